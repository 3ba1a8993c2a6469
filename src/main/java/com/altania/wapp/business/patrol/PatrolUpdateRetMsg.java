package com.altania.wapp.business.patrol;

/**
 * 
 * This  class is used to patrol task update.
 */
public class PatrolUpdateRetMsg extends PatrolUniformRetMsg
{
    /**
     * These keys are declared here, but parsing is inherited, so only updataTime is read.
     */
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_TASK_STATUS = "taskStatus";

	@Override
	public String toString()
	{
		return "PatrolUpdateRetMsg [mRetCode=" + mRetCode
				+ ", mUpdataTime=" + mUpdataTime 
				+ "]";
	}
	
}
