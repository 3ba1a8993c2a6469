/*
 * Groups integer and string constants into static nested classes by topic (inverter, station,
 * patrol state and results, domain/station kind, patrol task status) together with server address
 * and version strings, so callers write Constant.X.Y instead of bare literals.
 */
package com.altania.wapp.business.common;

public class Constant
{
    public static final class InverterType
    {
        //组串式
        public static final int STRING = 1;

        //集中式
        public static final int CENTRALIZED = 2;

        //混合式
        public static final int HYBRID = 3;
    }

    public static final class StationType
    {
        //地面电站
        public static final int GROUND = 1;

        //分布式电站
        public static final int DISTRIBUTION = 2;
    }

    /**
     * PATROLLING_SAVE is a fourth value, separate from PATROLLING, so a check for "in progress"
     * written against PATROLLING alone will not match it.
     */
    public static final class PatrolStatus
    {
        // 待巡视
        public static final int TO_BE_PATROL = 1;

        // 巡视中
        public static final int PATROLLING = 2;

        // 已巡视
        public static final int PATROLLED = 3;
        
        //巡视中，巡视项保存数据到服务端的状态
        public static final int PATROLLING_SAVE = 4;
    }

    /**
     * PatrolResult and StepCode hold the same two values (1 and 2), so a bare int cannot tell
     * which set it came from; the context must say which is meant.
     */
    public static final class PatrolResult
    {
        public static final int COMPLETE = 1;

        public static final int ABORT = 2;
    }

    /**
     * 巡视项巡视结果
     */
    public static final class PatrolItemResult
    {
        public static final int NORMAL = 1;

        public static final int ABNORMAL = 2;
    }

    public static final class StepCode
    {
        public static final int COMPLETE = 1;

        public static final int ABORT = 2;
    }

    /**
     * 区域电站类型
     */
    public static final class DomainStationType
    {
        /**
         * These values are Strings, unlike the other groups, so compare them with equals rather
         * than ==.
         */
        public static final String DOMAIN = "1";

        public static final String STATION = "2";
    }

    public static final class PatrolTaskStatus
    {
        //待巡检
        public static final int ONGOING = 1;

        //已巡检
        public static final int FINISH = 2;
    }

    // 客户服务器IP
    public static final String JINKO_IP = "203.0.113.10";

    public static final String PATROL_TASK_FROM_SERVER_VERSION = "ePMS710V100R003C00SPC100";

    public static final String MAINTAIN_IMPROVE_SERVER_VERSION = "eSCS910V100R003C00SPC200";

    /**
     * This shares the leading characters of MAINTAIN_IMPROVE_SERVER_VERSION without its trailing
     * part; both are held as exact strings, and nothing here parses or orders them.
     */
    public static final String MAINTAIN_IMPROVE_SERVER_VERSION_NEW = "eSCS910V100R003C00";
}
