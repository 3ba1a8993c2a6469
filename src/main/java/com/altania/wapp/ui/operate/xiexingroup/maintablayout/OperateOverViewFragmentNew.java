/*
 * Drives a group-level home screen: a map fragment with a grid list of sub-domains and stations,
 * headline totals, a rolling ticker, and a column of removable module cards. The card order comes
 * from a stored comma string, filtered by the user's rights. initMapData performs a full reload:
 * it cancels tagged pending requests, sends a batch of KPI requests through GroupKpiProvider,
 * rebuilds the module list with initData, and lets addItemViews build each card and request its
 * data. Replies arrive as messages to mHandler, which switches on msg.what and passes each result
 * object to a setter that fills its card, using placeholder data when the reply failed. Drilling
 * into sub-domains pushes ids onto bigScreenLevelInfoList and onBack pops them; each step calls
 * initMapData for the new current domain.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerCurve;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.business.group.PlayTurn;
import com.altania.wapp.business.group.StationPowerProductPerRatio;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.group.StationTemperature;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.business.xiexingroup.CustomScrollView;
import com.altania.wapp.business.xiexingroup.StationInfoComparator;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MarqueeText;
import com.altania.wapp.ui.household.SingleStationActivity;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.AMapFragment;
import com.altania.wapp.ui.operate.xiexingroup.BarsView;
import com.altania.wapp.ui.operate.xiexingroup.BaseMenuPopupWindow;
import com.altania.wapp.ui.operate.xiexingroup.DoubleVerticalProgress;
import com.altania.wapp.ui.operate.xiexingroup.EnviromentActivity;
import com.altania.wapp.ui.operate.xiexingroup.GroupDaySendPower;
import com.altania.wapp.ui.operate.xiexingroup.HorizontalBar;
import com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress;
import com.altania.wapp.ui.operate.xiexingroup.MapGridViewAdapter;
import com.altania.wapp.ui.operate.xiexingroup.ModuleSelectActivity;
import com.altania.wapp.ui.operate.xiexingroup.PageWidget;
import com.altania.wapp.ui.operate.xiexingroup.PlantPRActivity;
import com.altania.wapp.ui.operate.xiexingroup.PowerPlanApprochActivityForGcl;
import com.altania.wapp.ui.operate.xiexingroup.StatisticsMainActivity;
import com.altania.wapp.ui.operate.xiexingroup.ThreePartCircle;
import com.altania.wapp.ui.operate.xiexingroup.jazzviewpager.VerticalScrollTextSwicher;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmMessageBoxActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport.SimpleReportNewListViewAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click, grid item-click, touch, scroll and page-change listener, so the
 * shared onClick and onItemClick methods below tell their sources apart by view tag or id.
 * BackToOperateOverViewFragmentNew supplies backToOverView, which drops every drill-down level.
 */
public class OperateOverViewFragmentNew extends Fragment implements View.OnClickListener, CustomScrollView.ScrollViewListener, AdapterView.OnItemClickListener,
        View.OnTouchListener, ViewPager.OnPageChangeListener, BackToOperateOverViewFragmentNew {

    /**
     * Tag for every Log call in this class.
     */
    private static final String TAG = "OperateOverViewActivityNew";
    /**
     * Extra key for the scroll offset. jumpDetail writes it into detail intents, and onResume and
     * the refresh listener read it back from the activity intent to restore mScrollViewY.
     */
    public static final String SCROLLVIEWY = "scrollviewy";
    /**
     * Extra key that carries the comma-joined module order from showRules into
     * ModuleSelectActivity.
     */
    public static final String MODULEORDER = "moduleOrder";
    /**
     * Used both as the argument key in newInstance and as the extra key that hands the current
     * domain to detail activities.
     */
    public static final String DOMAINID = "domainId";
    /**
     * Module ids 1 to 6. Their string forms ("1".."6") are what mRules, mOldRules and allRules
     * hold, what the stored order string lists, and what setDeleteClick puts as the tag on each
     * card's close button.
     */
    public static final int DAY_GRID_POWER = 1;
    public static final int POWER_RATE = 2;
    public static final int STATION_PR = 3;
    public static final int STATION_STATISTICS = 4;
    public static final int STATION_ENVIR = 5;
    public static final int SIMPLE_REPORT = 6;
    /**
     * Fragment tag that initFragment uses to find an existing AMapFragment, so a recreated
     * fragment manager reuses the map instead of adding a second one.
     */
    private String mAMapTag = "amapTag";
    /**
     * Read once when the fragment is constructed. Every GroupKpiProvider request, the message-box
     * request and the household intent use this base address.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    private GridView maplist;
    private CustomScrollView sv;
    private FrameLayout mapContainer;
    private PageWidget mPageWidget;
    public LinearLayout mMapGridList;
    private SearchView mSearchView;
    private ImageView mapSwitch;

    /**
     * Receives the replies of GroupKpiProvider, of the message-box request and of LogUploadHelper.
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment. Each case checks the object type before casting, so a message with an unexpected
     * obj only reaches the shared code after the switch.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Level-info reply. Both lists are emptied first, so each reply replaces the
                // previous grid content instead of appending to it.
                case 2626:// 地区列表
                    if (msg.obj instanceof BigScreenLevelInfo) {
                        mNormal.clear();
                        mStationList.clear();
                        BigScreenLevelInfo bigScreenLevelInfo = (BigScreenLevelInfo) msg.obj;
                        // On success both title views show the domain name, and a ServerInfoItem
                        // pairing the current time, server address and that name is stored in the
                        // app database.
                        if (ServerRet.OK == bigScreenLevelInfo.getRetCode()) {
                            mTitle.setText(bigScreenLevelInfo.getDomainName());
                            mDomainTitle.setText(bigScreenLevelInfo.getDomainName());
                            AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), bigScreenLevelInfo.getDomainName()));
                            Log.i(TAG, "parse StationInfoList start");

                            mNormal.addAll(Arrays.asList(bigScreenLevelInfo.getSubDomainArray()));
                            isAddBigScreenLevelInfoList = false;
                            // Back arrow and business-segment button are mutually exclusive. When
                            // opened without a sub-domain, the arrow shows only once at least one
                            // level has been drilled into (stack size 1 or more) and the segment
                            // button shows at the top level. When opened for a sub-domain, the
                            // arrow is shown in every case.
                            if (TextUtils.isEmpty(formSubDomainId)) {
                                if (bigScreenLevelInfoList.size() >= 1) {
                                    mBack.setVisibility(View.VISIBLE);
                                    businessSegment.setVisibility(View.INVISIBLE);
                                } else {
                                    mBack.setVisibility(View.INVISIBLE);
                                    businessSegment.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mBack.setVisibility(View.VISIBLE);
                                businessSegment.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            // A failed reply shows the invalid placeholder in both titles but
                            // applies the same back-arrow rule as the success path.
                            mTitle.setText(R.string.invalid_value);
                            mDomainTitle.setText(R.string.invalid_value);
                            if (TextUtils.isEmpty(formSubDomainId)) {
                                if (bigScreenLevelInfoList.size() >= 1) {
                                    mBack.setVisibility(View.VISIBLE);
                                    businessSegment.setVisibility(View.INVISIBLE);
                                } else {
                                    mBack.setVisibility(View.INVISIBLE);
                                    businessSegment.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mBack.setVisibility(View.VISIBLE);
                                businessSegment.setVisibility(View.INVISIBLE);
                            }


                        }

                    }
                    // The grid and the map are rebuilt from mNormal, sorted in descending
                    // comparator order. Servers that report no version, or a version below the
                    // threshold, rebuild on every level reply.
                    if (SvrVarietyLocalData.getInstance().getSrvVersion() != null) {
                        // The version is compared number by number: "IES3.1.0" passes
                        // and "IES2.9.9" does not. For such servers, when mapLoadingFlag is false
                        // this response does not rebuild the map and grid; it only sets the flag
                        // so the next response does.
                        if (Utils.srvVersionCompare(SvrVarietyLocalData.getInstance().getSrvVersion(), "IES3.0.0") >= 0) {
                            if (mapLoadingFlag) {
                                listDescSort(mNormal);
                                mStationList.addAll(mNormal);
                                setMapMaker(mStationList);
                            } else {
                                mapLoadingFlag = true;
                            }
                        } else {
                            listDescSort(mNormal);
                            mStationList.addAll(mNormal);
                            setMapMaker(mStationList);
                        }
                    } else {
                        listDescSort(mNormal);
                        mStationList.addAll(mNormal);
                        setMapMaker(mStationList);
                    }

                    break;
                // PR reply. A failed reply is replaced by an empty list from generatorEmptyData,
                // so the PR rows are still redrawn rather than left showing old values.
                case 2608: // 电站PR
                    if (msg.obj instanceof StationPowerProductPerRatioList) {
                        StationPowerProductPerRatioList stationPowerProductPerRatioList = (StationPowerProductPerRatioList) msg.obj;
                        if (ServerRet.OK == stationPowerProductPerRatioList.getRetCode()) {
                            setPowerProductPerRatio(stationPowerProductPerRatioList);
                        } else {
                            StationPowerProductPerRatioList stationPowerProductPerRatioList2 = new StationPowerProductPerRatioList();
                            stationPowerProductPerRatioList2.generatorEmptyData();
                            setPowerProductPerRatio(stationPowerProductPerRatioList2);
                        }
                    }
                    break;
                // Completion-rate reply. On failure the double progress view gets empty plan and
                // actual arrays, and the failure flag is raised through setToastShow.
                case 2629: // 发电完成情况
                    if (msg.obj instanceof BigScreenPowerKpi) {

                        BigScreenPowerKpi bigScreenPowerKpi = (BigScreenPowerKpi) msg.obj;
                        if (ServerRet.OK == bigScreenPowerKpi.getRetCode()) {
                            setScreenPowerKpiData(bigScreenPowerKpi);
                        } else {
                            BigScreenPowerKpi bigScreenPowerKpi2 = new BigScreenPowerKpi();
                            bigScreenPowerKpi2.generatorEmptyData();
                            setScreenPowerKpiData(bigScreenPowerKpi2);
                            Log.i(TAG, "request BigScreenPowerKpi failed");
                            setToastShow();
                        }
                    }
                    break;
                // Energy-saving reply. Failure draws the values of createEmptyData rather than
                // leaving the card blank.
                case 2633:// 节能减排
                    if (msg.obj instanceof BigScreenSocialCon) {
                        BigScreenSocialCon BigScreenSocialCon = (BigScreenSocialCon) msg.obj;
                        if (ServerRet.OK == BigScreenSocialCon.getRetCode()) {
                            if (BigScreenSocialCon != null && BigScreenSocialCon.toString() != null) {
                                setXiexinEnvironmentData(BigScreenSocialCon);
                            } else {
                                Log.i(TAG, "request groupkpi  result null");
                            }
                        } else {
                            BigScreenSocialCon bigScreenSocialCon = new BigScreenSocialCon();
                            bigScreenSocialCon.createEmptyData();
                            setXiexinEnvironmentData(bigScreenSocialCon);
                        }
                    }
                    break;
                // Both codes share the message-box branch. The icon only changes on an OK reply:
                // at least one listed message selects the has-message icon, an empty list selects
                // the no-message icon.
                case 612:
                case 2804:// 消息盒子
                    if (msg.obj instanceof NewMessageBoxBean) {
                        NewMessageBoxBean message = (NewMessageBoxBean) msg.obj;
                        if (ServerRet.OK == message.getServerRet() && message != null) {
                            if (message.getList().size() > 0) {
                                messageBox.setImageResource(R.drawable.ic_get_message);
                            } else {
                                messageBox.setImageResource(R.drawable.ic_no_message);
                            }
                        }
                    }
                    break;
                // Maintenance-ticket reply. Failure passes zero for all nine counters, so the
                // ring, bars and labels show zeros.
                case 2635:// 返回两级域工单信息

                    Log.d(TAG, "handleMessage: GROUP_MSG_GET_TICKET");

                    if (msg.obj instanceof BigScreenTicket) {
                        BigScreenTicket groupTicket = (BigScreenTicket) msg.obj;
                        if (ServerRet.OK == groupTicket.getRetCode()) {
                            if (groupTicket != null && groupTicket.toString() != null) {
                                setXiexinMaintainData(groupTicket);
                            } else {
                                Log.i(TAG, "parse GroupTicket == null");
                            }
                        } else {
                            initTicketViewData(0, 0, 0, 0, 0, 0, 0, 0, 0);
                            Log.i(TAG, "request GroupTicket failed");
                            setToastShow();
                        }
                    }
                    break;
                // Simple-report reply. Failure or an empty result passes a fresh
                // GroupSimpleReport, so the card is rebuilt with its defaults.
                case 2638:// 简报
                    if (msg.obj instanceof GroupSimpleReport) {
                        GroupSimpleReport groupSimpleReport = (GroupSimpleReport) msg.obj;
                        if (ServerRet.OK == groupSimpleReport.getRetCode()) {
                            if (groupSimpleReport != null && groupSimpleReport.toString() != null) {
                                setXiexinSimpleReportData(groupSimpleReport);
                            } else {
                                Log.i(TAG, "request groupkpi  result null");
                                setXiexinSimpleReportData(new GroupSimpleReport());
                            }
                        } else {
                            setXiexinSimpleReportData(new GroupSimpleReport());
                        }
                    }
                    break;
                // Ticker reply. A failed or empty reply uses fillEmptyData, so setPlayTurn still
                // runs and can switch the ticker to its empty view.
                case 2637:// 轮播
                    if (msg.obj instanceof BigScreenPlayTurn) {
                        BigScreenPlayTurn bigScreenPlayTurn = (BigScreenPlayTurn) msg.obj;
                        if (ServerRet.OK == bigScreenPlayTurn.getRetCode()) {
                            if (bigScreenPlayTurn != null && bigScreenPlayTurn.toString() != null) {
                                setPlayTurn(bigScreenPlayTurn);
                            } else {
                                Log.i(TAG, "数据返回为空");
                                BigScreenPlayTurn bigScreenPlayTurn2 = new BigScreenPlayTurn();
                                bigScreenPlayTurn2.fillEmptyData();
                                setPlayTurn(bigScreenPlayTurn2);
                            }
                        } else {
                            BigScreenPlayTurn bigScreenPlayTurn2 = new BigScreenPlayTurn();
                            bigScreenPlayTurn2.fillEmptyData();
                            setPlayTurn(bigScreenPlayTurn2);
                        }
                    }
                    break;
                // Today's power reply. isAdded() skips the updates that read resources through
                // mContext while the fragment is not attached to its activity.
                case 2621: // 发电量
                    if (msg.obj instanceof BigScreenPower) {
                        BigScreenPower bigScreenPower = (BigScreenPower) msg.obj;
                        if (ServerRet.OK == bigScreenPower.getRetCode()) {
                            if (bigScreenPower != null && bigScreenPower.toString() != null) {
                                if (isAdded()) {
                                    setBigScreenPowerData(bigScreenPower);
                                }

                                if (isAdded()) {

                                    // The array is read as value text at index 0 and unit text at
                                    // index 1. The group total uses three decimals here, while
                                    // today's figure in setBigScreenPowerData uses two.
                                    String[] sty = NumberFormatPresident.numberFormatArray(bigScreenPower.getDomainProductPower(), "###.000", mContext.getResources().getString(R.string.kWh_point));
                                    allPowerValue.setText(sty[0]);
                                    allPowerValueUnit.setText(sty[1]);
                                }

                            } else {
                                // Any OK reply without usable content resets all three headline
                                // fields to the invalid placeholder with kWh units.
                                allPowerValue.setText(R.string.invalid_value);
                                allPowerValueUnit.setText(R.string.kwh);
                                tvTodayProductPower.setText(R.string.invalid_value);
                                tvTodayProductPowerUnit.setText(R.string.kwh);
                                tvStationUseRate.setText(R.string.invalid_value);


                                Log.i(TAG, "数据返回为空");
                            }
                        } else {
                            allPowerValue.setText(R.string.invalid_value);
                            allPowerValueUnit.setText(R.string.kwh);
                            tvTodayProductPower.setText(R.string.invalid_value);
                            tvTodayProductPowerUnit.setText(R.string.kwh);
                            tvStationUseRate.setText(R.string.invalid_value);
                        }

                    }
                    break;
                // Scan-info reply. Run days are rounded to zero decimals and appended to "" to
                // make a String. Capacities go through setOnlineCapacityData.
                case 2620:// 运行天数、装机容量
                    if (msg.obj instanceof BigScreenScanInfo) {
                        BigScreenScanInfo bigScreenScanInfo = (BigScreenScanInfo) msg.obj;
                        if (ServerRet.OK == bigScreenScanInfo.getRetCode()) {
                            if (bigScreenScanInfo != null && bigScreenScanInfo.toString() != null) {
                                runDaysValue.setText(NumberFormatPresident.round(bigScreenScanInfo.getRunDay(), 0) + "");
                                setOnlineCapacityData(bigScreenScanInfo);
                            } else {
                                Log.i(TAG, "数据返回为空");
                            }
                        } else {
                            // On failure both capacity units fall back to MW, matching the unit
                            // numberFormatArray uses for invalid values.
                            runDaysValue.setText(R.string.invalid_value);
                            tvInstalledCapacity.setText(R.string.invalid_value);
                            tvInstalledCapacityUnit.setText("MW");
                            tvOnlineCapacity.setText(R.string.invalid_value);
                            tvOnlineCapacityUnit.setText("MW");
                        }
                    }
                    break;
                // No retCode check here: setProductPower handles both success and failure itself.
                case 2627:// 当日上网电量
                    if (msg.obj instanceof BigScreenProductPower) {
                        BigScreenProductPower bigScreenProductPower = (BigScreenProductPower) msg.obj;
                        setProductPower(bigScreenProductPower);
                    }
                    break;
                // Real-time load reply. A non-OK reply leaves the chart as it was.
                case 2622:// 实时负载
                    if (msg.obj instanceof BigScreenPowerCurve) {
                        BigScreenPowerCurve bigScreenPowerCurve = (BigScreenPowerCurve) msg.obj;
                        if (ServerRet.OK == bigScreenPowerCurve.getRetCode()) {
                            if (bigScreenPowerCurve != null && bigScreenPowerCurve.toString() != null) {
                                setHomeRealTimeLoadViewData(bigScreenPowerCurve);
                            } else {
                                setHomeRealTimeLoadViewData(new BigScreenPowerCurve());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // The back arrow is disabled when tapped and enabled again by the next message of any
            // kind this handler handles, so back taps are paced by incoming replies.
            if (!mBack.isEnabled()) {
                mBack.setEnabled(true);
            }
            // Decrements the shared progress counter once per reply to a request that made a
            // plus(). Other messages sent to this handler, such as message-box replies or log
            // upload messages, leave the counter alone.
            if (mHttpsTags.contains(msg.what) || msg.what == 2638) {
                mCustomProgressDialogManager.decrease();
            }
        }
    };
    /**
     * 模块显示规则
     */
    private List<String> mRules = new ArrayList<>();
    /**
     * 模块容器
     */
    private LinearLayout mHomePagerItemContent;
    /**
     * 实时负载区域视图
     */
    private RealTimeLoadView homeRealTimeLoadView;

    /**
     * 发电完成情况容器
     */
    private LinearLayout rateContainer;
    /**
     * Energy-saving card and its ring chart, both built in generateEnviromentView.
     * setXiexinEnvironmentData and drawStart feed the ring.
     */
    private LinearLayout envirContainer;
    private CustomProgressBar envirBar;

    /**
     * Popup shown from the header menu at the top level when the fragment was not opened for a
     * sub-domain; baseMenuPopupWindow covers the other cases.
     */
    private MainMenuPopupWindow mMainPopupWindow;
    /**
     * 计划发电量数据数组
     */
    double[] planData;
    /**
     * 实际发电量数据数组
     */
    double[] actData;

    /**
     * Top bar layout handed to mMainPopupWindow as its view group.
     */
    private RelativeLayout relativeLayoutTop;

    private ImageView mRealTimeLoadIcon;
    /**
     * Cards are built lazily by their generate methods on first use and reused afterwards. null
     * means the card has not been built yet.
     */
    private LinearLayout groupProductPowerContainer, prContainer, statisticContainer, simpleReportContainer;

    /**
     * List inside the simple-report card. setXiexinSimpleReportData returns early while it is
     * still null.
     */
    private NoScrollListView simpleReeportLv;
    private SimpleReportNewListViewAdapter simpleReportNewListViewAdapter;

    /**
     * Row container of the PR card. drawStart uses its screen position to decide when to redraw
     * the PR bars.
     */
    private LinearLayout mPlantPRs;

    /**
     * 运维统计相关：环形图，工单完成率，二方完成率，故障完成率，工单数量，二方数量，故障数量
     */
    private ThreePartCircle mThreePartCircle;
    /**
     * Closed-ratio bars for work tickets, operation tickets and faults, fed from ticketRate,
     * operateRate and flawRate.
     */
    private HorizontalBar mWorkTickerBar, mOperatorTickerBar, mFaultTickerBar;
    /**
     * Percent labels show closed/total; number labels show closed/open counts, as written by
     * initTicketViewData.
     */
    private TextView mWokerPercent, mOperatorPercent, mFaultPercent, mWokerNumber, mOperatorNumber, mFaultNumber;

    /**
     * Close button taken from the header inflated in findView; that header is not added to the
     * layout there.
     */
    private ImageView mImageViewClose;

    /**
     * Toggle that expands and collapses the map grid list; switchMapMode clicks it to collapse
     * before switching modes.
     */
    private ImageView mIvScreen;

    /**
     * Replaced by a new adapter in each setMapMaker; the search listener swaps its data without
     * replacing it.
     */
    private MapGridViewAdapter mapGridViewAdapter;

    /**
     * Current grid and map entries, ordered online, building, then others. Starts null and is set
     * by setMapMaker; searches with empty text restore this list.
     */
    private List<BigScreenLevelInfo.SubDomain> mArr2List;
    /**
     * These three header fields are reassigned by each generate method, so after building cards
     * they point into the header of the last card built.
     */
    private ImageView mImageCloseIcon;
    private ImageView mImageViewIcon;
    private TextView mTextheadTitle;
    /**
     * Headline group total energy and its unit.
     */
    private TextView allPowerValue;
    private TextView allPowerValueUnit;
    /**
     * Headline run days.
     */
    private TextView runDaysValue;
    private TextView stationsNumValue;
    /**
     * Fragment manager used to find or add the map fragment.
     */
    private FragmentManager mFragmentManager;
    /**
     * Map child fragment. Its map object supplies screenshots for the page-turn effect and
     * receives the grid data.
     */
    public AMapFragment mAMapFragment;
    /**
     * Installed and online capacity headline values and their unit labels, written by
     * setOnlineCapacityData.
     */
    private TextView tvInstalledCapacity, tvInstalledCapacityUnit, tvOnlineCapacity, tvOnlineCapacityUnit;
    /**
     * Today's energy, its unit, and the station use rate, written by setBigScreenPowerData.
     */
    private TextView tvTodayProductPower, tvTodayProductPowerUnit, tvStationUseRate;
    /**
     * Header view, reinflated for the daily-power card.
     */
    private View mComomHead;

    /**
     * The hosting activity. findView, initView and other methods cast it to MainTabLayoutActivity,
     * so the fragment only runs inside that activity.
     */
    private Context mContext;
    /**
     * Header menu button; its click opens one of the two popups.
     */
    private ImageView mPlantMenu;
    /**
     * Pull-to-refresh container. onScrollChanged enables it only while the scroll view is at the
     * top.
     */
    public MySwipeRefreshLayout mSwipeRefresh;
    /**
     * 记录滚动高度
     */
    private int mScrollViewY;
    /**
     * Header title, set from the level-info reply.
     */
    private TextView mTitle;
    /**
     * Sort order for grid entries and search results; listDescSort switches it to descending
     * before each sort.
     */
    private StationInfoComparator comparator = new StationInfoComparator();
    private StationTemperature[] mStationTemperatures = new StationTemperature[0];
    /**
     * Snapshot of mRules after the previous initData. Comparing with it tells which modules were
     * added since then.
     */
    private List<String> mOldRules = new ArrayList<>();

    //当日发电量
    private boolean addDayGridPowerRules = false;
    //发电完成情况
    private boolean addPowerRateRules = false;
    //电站PR
    private boolean addPrRules = false;

    //节能减排
    private boolean addEnvirRules = false;
    //运维统计
    private boolean addStatisticsRules = false;
    /**
     * Back arrow. Its visibility follows the drill-down stack and its enabled state is paced by
     * mHandler.
     */
    private ImageView mBack;
    /**
     * Domain title view. findView resolves it to the same view id as mTextheadTitle.
     */
    private TextView mDomainTitle;

    /**
     * Raw stored module order. The literal string "null" selects the default order in initData.
     */
    private String mModuleOrder;

    /**
     * 工单闭环比例
     */
    float operateArc;
    /**
     * Closed-to-total ratios behind the percent labels, recomputed by initTicketViewData.
     */
    float flautArc;
    float ticketArc;
    /**
     * 图例中 运维、告警、工单的完成比例
     */
    float operateRate;
    /**
     * Closed-to-total ratios fed to the three bars. They are kept so drawStart can redraw the bars
     * later.
     */
    float flawRate;
    float ticketRate;


    /**
     * 环形图中 “运维”占比
     */
    private float operatorPartRate;
    /**
     * 环形图中 “告警”占比
     */
    private float flawPartRate;
    /**
     * 环形图中 “工单”占比
     */
    private float ticketPartRate;

    /**
     * PR模块 显示数据
     */
    private StationPowerProductPerRatio[] stationPRArray;
    /**
     * Eight figure views of the simple-report header. They are found in the first header inflated
     * and reused afterwards.
     */
    private TextView tvContent1, tvContent2, tvContent3, tvContent4, tvContent5, tvContent6, tvContent7, tvContent8;
    /**
     * Date view of the simple-report header, found once and reused.
     */
    private TextView mSimpleReportDateTV;
    /**
     * Shared card layout: full width, wrapped height, and a 10 dp bottom margin when initView runs
     * while attached.
     */
    private LinearLayout.LayoutParams paramsLL;

    /**
     * Set when the fragment is constructed and renewed by each initMapData reload.
     */
    private String staticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
    /**
     * Daily-energy bar chart with its date picker.
     */
    private BarsView mSendPowerBars;
    /**
     * Selected bar index; -1 means none. setProductPower falls back to the last valid day when
     * this is outside the valid range.
     */
    private int mPosition = -1;
    /**
     * Number of PR rows in use, at most 5. setPowerProductPerRatio sets it and drawStart reads it.
     * It starts at 0, so drawStart draws no PR rows before the first reply.
     */
    int length;
    /**
     * Name labels of the five fixed PR rows, found lazily in prContainer.
     */
    TextView mLabel1;
    TextView mLabel2;
    TextView mLabel3;
    TextView mLabel4;
    TextView mLabel5;
    /**
     * Progress bars of the five fixed PR rows.
     */
    HorizontalProgress mHorProgress1;
    HorizontalProgress mHorProgress2;
    HorizontalProgress mHorProgress3;
    HorizontalProgress mHorProgress4;
    HorizontalProgress mHorProgress5;
    /**
     * Row containers hidden and shown by setPowerProductPerRatio to match the number of entries.
     */
    LinearLayout llLabel1;
    LinearLayout llLabel2;
    LinearLayout llLabel3;
    LinearLayout llLabel4;
    LinearLayout llLabel5;
    /**
     * 本月天数
     */
    private int dayOfMon = Utils.getCurrentMonthDay();
    /**
     * Plan-versus-actual progress view of the completion card. It also shows the yearly energy
     * text set in setProductPower.
     */
    private DoubleVerticalProgress mDvp;

    /**
     * 节能减排各项占比
     */
    double[] datas;

    /**
     * 环保模块，
     */
    private TextView co2, forest, coal;
    /**
     * Unit label under the tree figure. It shows either a planted-tree unit or a volume unit.
     */
    TextView forestUnit;

    /**
     * Request map shared by requestEnvirData, requestXiexinMaintain and initGroupDaySendPowerData.
     * Only initGroupDaySendPowerData clears it first; the other two add to whatever keys are
     * already there.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Progress counter owned by MainTabLayoutActivity. Each sent request calls plus(), and each
     * counted reply or unsent request calls decrease().
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * Server-variety data. A non-empty IP for an AuthRightType is treated as that right being
     * granted.
     */
    private SvrVarietyLocalData mLocalData;
    /**
     * 大数据界面的域Id
     */
    private String homepagerDomainId;

    /**
     * 手机屏幕高
     */
    private int screnHeight;
    /**
     * 手机屏幕宽
     */
    private int screenWidth;
    /**
     * 是否 发电完成情况模块 重画
     */
    private boolean isFrDraw = true;
    /**
     * 是否 电站PR模块 重画
     */
    private boolean isPrDraw = true;

    /**
     * 是否 节能减排模块 重画
     */
    private boolean isEvDraw = true;
    /**
     * 是否 运维模块 重画
     */
    private boolean isYwDraw = true;

    /**
     * Drill-down stack of domain ids. The last element is the domain on screen; empty means the
     * top level or the sub-domain the fragment was opened for.
     */
    public List<String> bigScreenLevelInfoList = new ArrayList<String>();
    private ArrayList<String> showBackList = new ArrayList<String>();
    /**
     * True until the first onResume, which does the full load; later resumes only re-add cards.
     */
    private boolean isFirstLoadData = true;
    /**
     * Set true on each domain drill-down and false after each level reply.
     */
    private boolean isAddBigScreenLevelInfoList = true;
    /**
     * Sub-domains from the latest level reply, before sorting.
     */
    private List<BigScreenLevelInfo.SubDomain> mNormal = new ArrayList<>();
    /**
     * Sorted entries passed to setMapMaker.
     */
    private List<BigScreenLevelInfo.SubDomain> mStationList = new ArrayList<>();
    /**
     * Set true by onBack and reset by initMapData.
     */
    private boolean isMapBack = false;
    /**
     * Lets newer servers skip one map rebuild, as described in mHandler.
     */
    private boolean mapLoadingFlag = true;
    private boolean mIsAll = false;
    /**
     * Reply codes filled by addOkHttpTag. initMapData cancels their pending requests, and mHandler
     * lowers the counter when one of them arrives.
     */
    private List<Integer> mHttpsTags = new ArrayList<>();
    /**
     * Copies of the latest entries, made by copyStationInfos2MapInfos.
     */
    private BigScreenLevelInfo.SubDomain[] mStationInfosMap;
    /**
     * Id and name of the sub-domain last drilled into.
     */
    private String nowDomainId;
    private String nowDomainName = "控股中心";
    /**
     * Sub-domain the fragment was created for; empty for the group top level.
     */
    private String formSubDomainId;

    /**
     * True while a sub-domain is shown. It keeps the simple-report card out and is passed to
     * ModuleSelectActivity.
     */
    private boolean isDomainCenter = false;

    /**
     * Fixed at creation from formSubDomainId. It decides whether backing past the first level
     * finishes the activity.
     */
    private boolean isFormSubDomain;
    //是否按地图模式显示，默认按地图显示
    private boolean isMapShow = true;
    /**
     * Latest map screenshot, used as the first page of the page-turn effect.
     */
    private Bitmap mMapBitmap = null;
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
    /**
     * Ensures setAmapFirstPosition runs only on the first initMapData.
     */
    private boolean isLocationed = false;

    private int versioncode;
    private GroupKpiProvider mGroupKpiProvider;
    /**
     * Time of the last accepted map-switch tap, for the 500 ms debounce.
     */
    private long lastClickTime;

    /**
     * Receives the yesterday-energy request from initMapData. An OK reply changes no view; only a
     * failed reply writes placeholders. Every message it receives lowers the progress counter
     * once.
     */
    private Handler mYestodayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2621: // 发电量
                    if (msg.obj instanceof BigScreenPower) {
                        BigScreenPower bigScreenPower = (BigScreenPower) msg.obj;
                        if (ServerRet.OK == bigScreenPower.getRetCode()) {
                            if (bigScreenPower != null && bigScreenPower.toString() != null) {
                            } else {
                                Log.i(TAG, "数据返回为空");
                            }
                        } else {
                            allPowerValue.setText(R.string.invalid_value);
                            allPowerValueUnit.setText(R.string.kwh);
                        }

                    }
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Bounds for dragging the floating settings button, set in onResume.
     */
    private int containerHeight, containerWidth;
    /**
     * Grid list height recorded on the first expand and restored on each collapse.
     */
    private int mMapGridListInitHeight;
    private MarqueeText mMarqueeTextView;
    private List<PlayTurn> playTurns;
    /**
     * Latest ticker data, kept by setPlayTurn.
     */
    private BigScreenPlayTurn bigScreenPlayTurn;
    private VerticalScrollTextSwicher verticalScrollTextSwicher;
    private ImageView businessSegment;
    /**
     * True until the first expand records the initial grid height.
     */
    private boolean isFirstOpen = true;

    boolean settintImteIsMove = false;


    /**
     * Creates the fragment with the domain id as an argument. An empty or null id makes
     * initFragmentView treat the instance as the group top level.
     */
    public static OperateOverViewFragmentNew newInstance(String domainId) {
        OperateOverViewFragmentNew operateOverViewFragmentNew = new OperateOverViewFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString(DOMAINID, domainId);
        operateOverViewFragmentNew.setArguments(bundle);
        return operateOverViewFragmentNew;
    }

    /**
     * Flattens the ticker data into one list, domains first with type 1 and then stations with
     * type 2. For example, two domain turns and three station turns give five entries, domains at
     * positions 0 and 1. Each entry stays 5000 ms. The switcher is started only if it is not
     * already running, so repeated replies just swap its list. An empty list selects the empty
     * view.
     */
    private void setPlayTurn(BigScreenPlayTurn bigScreenPlayTurn) {
        playTurns = new ArrayList<>();
        this.bigScreenPlayTurn = bigScreenPlayTurn;
        BigScreenPlayTurn.DomainTurn[] domainTurns = bigScreenPlayTurn.getDomainTurns();
        if (domainTurns != null && domainTurns.length > 0) {
            for (BigScreenPlayTurn.DomainTurn domainTurn : domainTurns) {
                PlayTurn playTurn = new PlayTurn();
                playTurn.setDomainId(domainTurn.getDomainId());
                playTurn.setDomainName(domainTurn.getDomainName());
                playTurn.setInstalledCapacity(domainTurn.getInstalledCapacity());
                playTurn.setDayPower(domainTurn.getDayPower());
                playTurn.setDayPowerCurve(domainTurn.getDayPowerCurve());
                playTurn.setType(1);
                playTurns.add(playTurn);
            }
        }
        BigScreenPlayTurn.StationTurn[] stationTurns = this.bigScreenPlayTurn.getStationTurns();
        if (stationTurns != null && stationTurns.length > 0) {
            for (BigScreenPlayTurn.StationTurn stationTurn : stationTurns) {
                PlayTurn playTurn = new PlayTurn();

                playTurn.setStationName(stationTurn.getStationName());
                playTurn.setStationId(stationTurn.getStationId());
                playTurn.setRadiation(stationTurn.getRadiation());
                playTurn.setDayPowerCurve(stationTurn.getDayPowerCurve());
                playTurn.setInstalledCapacity(stationTurn.getInstalledCapacity());
                playTurn.setTemperature(stationTurn.getTemperature());
                playTurn.setDayPower(stationTurn.getDayPower());
                playTurn.setHigh(stationTurn.getHigh());
                playTurn.setLow(stationTurn.getLow());
                playTurn.setType(2);
                playTurn.setWeather(stationTurn.getWeather());
                playTurns.add(playTurn);
            }
        }
        verticalScrollTextSwicher.setTextDuration(5000);
        verticalScrollTextSwicher.setPlayTurns(playTurns);
        if (!verticalScrollTextSwicher.isStart()) {
            verticalScrollTextSwicher.start();
        }
        if (playTurns.size() == 0) {
            verticalScrollTextSwicher.setEmptyView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.xin_jw_homepage_fragment, null);
        initFragmentView(view);
        // Asks for the location permissions the map uses.
        PermissionUtils.checkPermissions(OperateOverViewFragmentNew.this, PermissionUtils.locationPermissions);
        return view;
    }

    /**
     * Order matters: mContext and mFragmentManager are set before findView and initView, because
     * findView inflates with mContext and casts it, and initView looks up the map fragment through
     * mFragmentManager. addOkHttpTag runs before any request so the tag list is ready for the
     * first initMapData.
     */
    private void initFragmentView(View view) {
        Utils.addGroupHomeActivity(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LocalData.getInstance().setJoinMaintainCenter(false);
        addOkHttpTag();
        screnHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        mIvScreen = (ImageView) view.findViewById(R.id.iv_screen);
        mGroupKpiProvider = GroupKpiProvider.getInstance();

        mLocalData = SvrVarietyLocalData.getInstance();
        mContext = getActivity();
        mFragmentManager = getFragmentManager();
        findView(view);

        initView();
        // Read after initView. A non-empty id marks the instance as opened for a sub-domain, which
        // sets both flags.
        formSubDomainId = getArguments().getString(DOMAINID);
        if (TextUtils.isEmpty(formSubDomainId)) {
            isDomainCenter = false;
            isFormSubDomain = false;
        } else {
            isDomainCenter = true;
            isFormSubDomain = true;
        }
        // Expand toggle of the grid list. The first expand records the current height; each expand
        // sets 1.5 times the current height and each collapse restores the recorded one. With 400
        // px recorded, expand gives 600 px and collapse returns to 400 px, so repeated cycles stay
        // at 600.
        mIvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpen) {
                    hideKeyboard();
                    isOpen = true;
                    int height = mMapGridList.getHeight();
                    if (isFirstOpen) {
                        mMapGridListInitHeight = height;
                        isFirstOpen = false;
                    }
                    ((RelativeLayout.LayoutParams) mMapGridList.getLayoutParams()).height = (int) (height * 1.5);
                    mMapGridList.requestLayout();
                    mIvScreen.setImageResource(R.drawable.icon_arrow_up);
                    sv.addFocusView(maplist);
                } else {
                    isOpen = false;
                    int i = mMapGridList.getHeight();
                    ((RelativeLayout.LayoutParams) mMapGridList.getLayoutParams()).height = mMapGridListInitHeight;
                    mMapGridList.requestLayout();
                    mIvScreen.setImageResource(R.drawable.icon_arrow_down);
                    sv.addFocusView(maplist);
                }
                sv.setAMapView(mMapGridList);
            }
        });
        // Log-upload messages go to mHandler as well.
        new LogUploadHelper(getActivity(), LocalData.getInstance(), mHandler).logUploadExec();
        final ImageView imageView = (ImageView) view.findViewById(R.id.setting_item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingItem(v);//跳转到模块选择页面

            }
        });
        // Drag handling for the floating settings button. Returning true consumes every event, so
        // the view's own click handling does not run and a tap is detected on ACTION_UP instead.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();

                        mTouchStartX = event.getRawX();
                        mTouchStartY = event.getRawY();

                        break;
                    //手指松开，移动距离很小时视为点击
                    case MotionEvent.ACTION_UP:
                        float stopX = event.getRawX();
                        float stopY = event.getRawY();
                        // A tap is a release within 5 px of the press on both axes. A press at
                        // (100, 200) released at (104, 197) opens module selection; released at
                        // (110, 200) it counts as a drag only.
                        if (Math.abs(stopX - mTouchStartX) <= 5 && Math.abs(stopY - mTouchStartY) <= 5) {
                            settingItem(v);
                        }

                        break;
                    //手指移动，根据偏移量设置悬浮球坐标
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are previous minus current, so a finger moving 12 px right gives
                        // -12 and nowX becomes x + 12.
                        float tlastX = lastX - event.getRawX();
                        float tlastY = lastY - event.getRawY();
                        float mapY = imageView.getY();
                        float nowY = mapY - tlastY;
                        float mapX = imageView.getX();
                        float nowX = mapX - tlastX;

                        // Clamps the button inside the container. With containerHeight 1800 and a
                        // 120 px button, a target y of 1750 becomes 1680, and a negative target
                        // becomes 0.
                        if (nowY < 0) {
                            nowY = 0;
                        } else if (nowY > containerHeight - imageView.getHeight()) {
                            nowY = containerHeight - imageView.getHeight();
                        }
                        if (nowX < 0) {
                            nowX = 0;
                        } else if (nowX > containerWidth - imageView.getWidth()) {
                            nowX = containerWidth - imageView.getWidth();
                        }
                        // A zero-duration animator set places the view at the new x and y at once.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "y", imageView.getY(), nowY);
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "x", imageView.getX(), nowX);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorX, animator);
                        animatorSet.setDuration(0);
                        animatorSet.start();
                        // The reference point moves with every MOVE event, so each step applies
                        // only the latest finger delta.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                return true;
            }
        });
    }


    private float lastX;//上一个位置X
    private float lastY;//上一个位置Y
    private float mTouchStartX = 0;
    private float mTouchStartY = 0;

    /*
     * 记录需要在重新请求前取消的请求标记
     * */
    private void addOkHttpTag() {
        mHttpsTags.add(2621);
        mHttpsTags.add(2626);
        mHttpsTags.add(2620);
        mHttpsTags.add(2621);
        mHttpsTags.add(2637);
        mHttpsTags.add(2629);
        mHttpsTags.add(2608);
        mHttpsTags.add(2622);
        mHttpsTags.add(2633);
        mHttpsTags.add(2635);
        mHttpsTags.add(2627);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds mRules from the stored order, keeping only permitted modules, and flags each module
     * that was not in mOldRules so addItemViewsOnResume requests data only for newly shown cards.
     * A null mRules ends the call at once.
     */
    private void initData() {
        if (mRules == null) {
            return;
        }
        // All add flags are cleared first, so a flag is only true for modules newly added in this
        // call.
        addDayGridPowerRules = false;
        addEnvirRules = false;
        addPrRules = false;
        addPowerRateRules = false;
        addStatisticsRules = false;

        // initAllRules appends to allRules without clearing it, so repeated calls add repeated
        // entries; the contains() checks below give the same answers either way.
        initAllRules();
        mRules.clear();
        mModuleOrder = LocalData.getInstance().getShowModuleOrder();
        // With no stored order, every permitted module is shown in id order. This branch sets no
        // add flag.
        if ("null".equals(mModuleOrder)) {
            // 按allRules 规则制定显示的条目
            if (allRules.contains(String.valueOf(1))) {
                mRules.add(String.valueOf(1));
            }
            if (allRules.contains(String.valueOf(2))) {
                mRules.add(String.valueOf(2));
            }
            if (allRules.contains(String.valueOf(3))) {
                mRules.add(String.valueOf(3));
            }
            if (allRules.contains(String.valueOf(4))) {
                mRules.add(String.valueOf(4));
            }
            if (allRules.contains(String.valueOf(5))) {
                mRules.add(String.valueOf(5));
            }
            if (allRules.contains(String.valueOf(6))) {
                mRules.add(String.valueOf(6));
            }
        } else {
            // Example: stored "3,1,5" with all three permitted gives mRules ["3","1","5"]. If
            // mOldRules was ["1","5"], only addPrRules becomes true. A stored empty string splits
            // to [""], which ends the call before mOldRules is updated. A non-numeric entry makes
            // parseInt throw NumberFormatException.
            String[] str = mModuleOrder.split(",");
            if ("".equals(str[0])) {
                return;
            }
            for (String s : str) {
                switch (Integer.parseInt(s)) {
                    case DAY_GRID_POWER:
                        if (allRules.contains(String.valueOf(1))) {
                            mRules.add(String.valueOf(1));
                            if (!mOldRules.contains(String.valueOf(1))) {
                                addDayGridPowerRules = true;
                            }
                        }
                        break;
                    case POWER_RATE:
                        if (allRules.contains(String.valueOf(2))) {
                            mRules.add(String.valueOf(2));
                            if (!mOldRules.contains(String.valueOf(2))) {
                                addPowerRateRules = true;
                            }
                        }
                        break;
                    case STATION_PR:
                        if (allRules.contains(String.valueOf(3))) {
                            mRules.add(String.valueOf(3));
                            if (!mOldRules.contains(String.valueOf(3))) {
                                addPrRules = true;
                            }
                        }
                        break;
                    case STATION_STATISTICS:
                        if (allRules.contains(String.valueOf(4))) {
                            mRules.add(String.valueOf(4));
                            if (!mOldRules.contains(String.valueOf(4))) {
                                addStatisticsRules = true;
                            }
                        }
                        break;
                    case STATION_ENVIR:
                        if (allRules.contains(String.valueOf(5))) {
                            mRules.add(String.valueOf(5));
                            if (!mOldRules.contains(String.valueOf(5))) {
                                addEnvirRules = true;
                            }
                        }
                        break;
                    // Simple report sets no add flag, so addItemViewsOnResume never requests its
                    // data.
                    case SIMPLE_REPORT:
                        if (allRules.contains(String.valueOf(6))) {
                            mRules.add(String.valueOf(6));
                        }
                        break;
                    default:
                        break;
                }
            }

        }
        // The snapshot is taken only after a successful parse, so an early return keeps the
        // previous snapshot.
        mOldRules.clear();
        mOldRules.addAll(mRules);
    }


    /**
     * Finds and wires the views. The posted runnable restores mScrollViewY once the scroll view
     * has been laid out.
     */
    private void findView(View view) {
        sv = (CustomScrollView) view.findViewById(R.id.sv);
        sv.post(new Runnable() {
            public void run() {
                sv.scrollTo(0, mScrollViewY);
                sv.smoothScrollTo(0, mScrollViewY);
            }
        });
        relativeLayoutTop = (RelativeLayout) view.findViewById(R.id.id_top);
        mapContainer = (FrameLayout) view.findViewById(R.id.flty_content);
        if (sv instanceof CustomScrollView) {
            // The map container gets its touch events handed to the scroll view, as described by
            // the comment on the next line.
            sv.addFocusView(mapContainer);//让地图获取滑动常规事件
        }
        mHomePagerItemContent = (LinearLayout) view.findViewById(R.id.homepage_item_content);
        mComomHead = LayoutInflater.from(mContext).inflate(R.layout.xin_jw_item_head, null);
        mImageViewClose = (ImageView) mComomHead.findViewById(R.id.item_close);

        // mImageCloseIcon and mImageViewIcon start on the page views and are reassigned by each
        // generate method.
        mImageCloseIcon = (ImageView) view.findViewById(R.id.item_close);
        mImageViewIcon = (ImageView) view.findViewById(R.id.item_head_icon);
        mTextheadTitle = (TextView) view.findViewById(R.id.item_head_title);
        // Same view id as mTextheadTitle, so the two fields start on one view. mDomainTitle stays
        // on it after the generate methods move mTextheadTitle.
        mDomainTitle = (TextView) view.findViewById(R.id.item_head_title);
        mPlantMenu = (ImageView) view.findViewById(R.id.head_menu);
        mPlantMenu.setVisibility(View.VISIBLE);
        mPlantMenu.setImageResource(R.drawable.icon_page_options);
        mPlantMenu.setOnClickListener(this);
        // Two popups: mMainPopupWindow at the top level and baseMenuPopupWindow, marked as group,
        // for sub-domains.
        mMainPopupWindow = new MainMenuPopupWindow(getActivity());
        baseMenuPopupWindow = new BaseMenuPopupWindow(getActivity());
        baseMenuPopupWindow.setIsGroup(true);
        mTitle = (TextView) view.findViewById(R.id.head_title);
        mBack = (ImageView) view.findViewById(R.id.head_back_arrow);
        mBack.setVisibility(View.INVISIBLE);
        mBack.setOnClickListener(this);
        messageBox = (ImageView) view.findViewById(R.id.head_message_box);

        // The message box is shown and clickable only when the activity reports the new alarm
        // version; otherwise it keeps its layout visibility.
        if (((MainTabLayoutActivity) mContext).isNewAlarmVersion()) {
            messageBox.setVisibility(View.VISIBLE);
            messageBox.setOnClickListener(this);
            messageBox.setImageResource(R.drawable.ic_no_message);
        }

        businessSegment = (ImageView) view.findViewById(R.id.business_segment);
        businessSegment.setVisibility(View.VISIBLE);
        businessSegment.setOnClickListener(this);
        mMarqueeTextView = (MarqueeText) view.findViewById(R.id.tv_marquee);
        //搜索
        mSearchView = (SearchView) view.findViewById(R.id.sv_station_search);
        //开关地图和地图列表
        mapSwitch = (ImageView) view.findViewById(R.id.switch_maplist);
        //底部的翻页效果
        mPageWidget = (PageWidget) view.findViewById(R.id.pagewidget);
        //地图列表
        maplist = (GridView) view.findViewById(R.id.gv_group_maplist);
        //地图列表的容器
        mMapGridList = (LinearLayout) view.findViewById(R.id.ll_group_maplist);
        //竖向滚动榜
        verticalScrollTextSwicher = (VerticalScrollTextSwicher) view.findViewById(R.id.tv_marquee_jazzviewpager);
        mapSwitch.setOnClickListener(this);
        allPowerValue = (TextView) view.findViewById(R.id.tv_power_value);
        allPowerValueUnit = (TextView) view.findViewById(R.id.tv_power_value_unit);
        runDaysValue = (TextView) view.findViewById(R.id.run_daily_value);
        stationsNumValue = (TextView) view.findViewById(R.id.station_number_value);
        tvInstalledCapacity = (TextView) view.findViewById(R.id.tv_installed_capacity);
        tvInstalledCapacityUnit = (TextView) view.findViewById(R.id.tv_installed_capacity_unit);
        tvOnlineCapacity = (TextView) view.findViewById(R.id.tv_online_capacity);
        tvOnlineCapacityUnit = (TextView) view.findViewById(R.id.tv_online_capacity_unit);
        tvStationUseRate = (TextView) view.findViewById(R.id.tv_station_userate);
        tvTodayProductPower = (TextView) view.findViewById(R.id.tv_today_productpower);
        tvTodayProductPowerUnit = (TextView) view.findViewById(R.id.tv_today_productpower_unit);
        homeRealTimeLoadView = (RealTimeLoadView) view.findViewById(R.id.home_real_time_load_view);
        mRealTimeLoadIcon = (ImageView) view.findViewById(R.id.item_realtimeload_icon);

        mSwipeRefresh = (MySwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // The spinner is stopped at once, and progress is shown by the shared dialog instead. The
        // reload target is the top of the stack; with an empty stack it is the sub-domain the
        // fragment was opened for, or null for the group top level.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.setRefreshing(false);
                int size = bigScreenLevelInfoList.size();
                if (size < 1) {
                    if (TextUtils.isEmpty(formSubDomainId)) {
                        initMapData(null);
                    } else {
                        initMapData(formSubDomainId);
                    }
                } else {
                    initMapData(bigScreenLevelInfoList.get(size - 1));
                }
                // Restores the scroll offset from the activity intent, keeping the current value
                // when the extra is missing.
                mScrollViewY = getActivity().getIntent().getIntExtra(SCROLLVIEWY, mScrollViewY);
                sv.setScrollViewListener(OperateOverViewFragmentNew.this);
            }
        });
        // The scroll view receives both the refresh layout and the map container.
        sv.setSwipeRefreshLayout(mSwipeRefresh);
        sv.setAMapView(mapContainer);
    }

    /**
     * Requires the activity to be MainTabLayoutActivity, since the shared progress manager is
     * taken from it and dismissed. The first adapter is built with mArr2List, which is still null
     * until the first setMapMaker.
     */
    private void initView() {
        mCustomProgressDialogManager = ((MainTabLayoutActivity) mContext).mCustomProgressDialogManager;
        mCustomProgressDialogManager.dismiss();
        mapGridViewAdapter = new MapGridViewAdapter<>(mContext, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        mTitle.setText("控股中心");
        // The top-level title is stored in the server info table before any reply, and the
        // level-info reply stores the real name later.
        AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), "控股中心"));
        mImageCloseIcon.setVisibility(View.GONE);
        mImageViewIcon.setImageResource(R.drawable.center_xin);
        mRealTimeLoadIcon.setImageResource(R.drawable.home_realtimeload_icon);
        mDomainTitle.setText("控股中心");
        // Fills allRules once here. initData and settingItem call it again later.
        initAllRules();
        initFragment();
        setDefaultFragment();
        // Starts with an empty drill-down stack.
        bigScreenLevelInfoList = new ArrayList<String>();
        paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp margin is converted with the display density and applied only while attached;
        // otherwise cards share layout params without a bottom margin.
        if (isAdded()) {
            int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics());
            paramsLL.setMargins(0, 0, 0, dimension);
        }

        if (isAdded()) {
            initSearch();
        }
    }

    /**
     * 实时负载视图
     *
     * @param bigScreenPowerCurve
     */
    private void setHomeRealTimeLoadViewData(BigScreenPowerCurve bigScreenPowerCurve) {
        if (bigScreenPowerCurve == null) {
            return;
        }
        homeRealTimeLoadView.setMaxPowerValue(bigScreenPowerCurve.getMaxPowerValue());
        homeRealTimeLoadView.setPowerValue(bigScreenPowerCurve.getPowerValue(), bigScreenPowerCurve.getEndLength());
        homeRealTimeLoadView.setPowerTimeTemps(bigScreenPowerCurve.getPowerTimeStamp());

        homeRealTimeLoadView.setOnRealTimeLoadTouchListener(new RealTimeLoadView.OnRealTimeLoadTouchListener() {
            @Override
            public void onTouch(String power, String time, boolean isShow) {
                if (isShow) {
                    Utils.toast(getActivity(), power + "," + time);
                } else {
                    Utils.toast(getActivity(), "没有数据");
                }
            }
        });
    }


    /**
     * 用户权限控制
     */
    private ArrayList<String> allRules = new ArrayList<>();

    /**
     * Alias for initItem.
     */
    private void initAllRules() {
        initItem();
    }

    /**
     * Grants modules 1 to 5 from the user's rights. Each module is allowed by its own right or by
     * APP_CENTRALIZED. With only the PR right, allRules gains "3"; with APP_CENTRALIZED it gains
     * "1" to "5". Module "6" is not added here.
     */
    private void initItem() {
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER)) || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(1));
        }
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(2));
        }
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PR)) || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(3));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TICKET)) || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(4));
        }
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT)) || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(5));
        }
    }

    /**
     * Reuses a map fragment already registered under mAMapTag, otherwise creates one;
     * setDefaultFragment then attaches it.
     */
    private void initFragment() {
        Fragment amapFragment = mFragmentManager.findFragmentByTag(mAMapTag);
        if (amapFragment != null) {
            mAMapFragment = (AMapFragment) amapFragment;
        } else {
            mAMapFragment = new AMapFragment();
        }
    }

    /**
     * Adds the map fragment into the map container if it is not added yet, otherwise just shows
     * it.
     */
    private void setDefaultFragment() {
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        if (!mAMapFragment.isAdded()) {
            mTransaction.add(R.id.flty_content, mAMapFragment, mAMapTag).show(mAMapFragment);
        } else {
            mTransaction.show(mAMapFragment);
        }
        mTransaction.commit();
    }

    /**
     * Makes a hidden card visible again, since a removed card was only set to GONE. If the card
     * still has a parent, every child of that parent is removed in layout, not just the card,
     * before the card is appended to the module column.
     */
    private void addItemView(View view, String linkage) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }
        mHomePagerItemContent.addView(view);
    }

    /**
     * Rebuilds the module column in mRules order and sends each card's request for domainId, so
     * every shown card reloads. The simple-report card is skipped while a sub-domain is shown.
     */
    private void addItemViews(List<String> view, String domainId) {
        if (view == null) {
            return;
        }
        mHomePagerItemContent.removeAllViews();
        for (String moduleValue : view) {
            switch (Integer.parseInt(moduleValue)) {
                case DAY_GRID_POWER:
                    if (groupProductPowerContainer == null) {
                        groupProductPowerContainer = (LinearLayout) generateGroupProductPoweView(domainId);
                    }
                    addItemView(groupProductPowerContainer, moduleValue);
                    initGroupDaySendPowerData(domainId);//发电量接口
                    break;
                case POWER_RATE:
                    if (rateContainer == null) {
                        rateContainer = (LinearLayout) generateFinishRateView(domainId);
                    }
                    addItemView(rateContainer, moduleValue);
                    requestFinishRate(domainId);//发电完成情况接口
                    break;
                case STATION_PR:
                    if (prContainer == null) {
                        prContainer = (LinearLayout) generatePRView();
                    }

                    addItemView(prContainer, moduleValue);
                    requestPRData();//电站PR接口
                    break;
                case STATION_STATISTICS:
                    if (statisticContainer == null) {
                        statisticContainer = (LinearLayout) generateStatisticView(domainId);
                    }
                    addItemView(statisticContainer, moduleValue);
                    requestXiexinMaintain(domainId);//运维统计接口
                    break;
                case STATION_ENVIR:
                    if (envirContainer == null) {
                        envirContainer = (LinearLayout) generateEnviromentView(domainId);
                    }
                    addItemView(envirContainer, moduleValue);
                    requestEnvirData(domainId);//节能减排接口
                    break;
                case SIMPLE_REPORT:
                    if (!isDomainCenter) {
                        if (simpleReportContainer == null) {
                            simpleReportContainer = (LinearLayout) generateSimpleReportView();
                        }
                        addItemView(simpleReportContainer, moduleValue);
                        requestSimpleReport();//简报接口
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void hideItemView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 当日上网电量
     */
    private View generateGroupProductPoweView(String domainId) {
        // The daily-power card is built in code: a new header followed by a BarsView created with
        // 80. Clicks open GroupDaySendPower, and the close button carries DAY_GRID_POWER.
        mSendPowerBars = new BarsView(mContext, 80);
        mSendPowerBars.setCanDrawDelta(false);
        groupProductPowerContainer = new LinearLayout(mContext);
        groupProductPowerContainer.setBackgroundResource(R.drawable.moudle_bg);
        mComomHead = LayoutInflater.from(mContext).inflate(R.layout.xin_jw_item_head, null);
        groupProductPowerContainer.setLayoutParams(paramsLL);
        groupProductPowerContainer.setOrientation(LinearLayout.VERTICAL);
        mImageViewIcon = (ImageView) mComomHead.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.days_power_xin);
        mTextheadTitle = (TextView) mComomHead.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("当日上网电量");
        // Clears the new container before adding the header and the chart, so the card holds
        // exactly these two children.
        groupProductPowerContainer.removeAllViews();
        groupProductPowerContainer.addView(mComomHead);
        groupProductPowerContainer.addView(mSendPowerBars);
        homepagerItemOnclick(groupProductPowerContainer, 1, domainId);
        setDeleteClick(groupProductPowerContainer, DAY_GRID_POWER);
        return groupProductPowerContainer;
    }

    /**
     * 集团发电完成情况
     */
    private View generateFinishRateView(String domainId) {
        // Inflated without attaching. The header fields are pointed at this card's header.
        rateContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.finish_rate_new, null, false);
        setDeleteClick(rateContainer, POWER_RATE);
        mImageViewIcon = (ImageView) rateContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.station_rate_xin);
        mTextheadTitle = (TextView) rateContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("发电量完成情况");
        mDvp = (DoubleVerticalProgress) rateContainer.findViewById(R.id.dvp);
        homepagerItemOnclick(rateContainer, 2, domainId);
        rateContainer.setLayoutParams(paramsLL);
        return rateContainer;
    }


    /**
     * Stores the module id as the close button's tag. onClick treats any tagged view as a close
     * button and any untagged one as a header button.
     */
    private void setDeleteClick(View view, int removeId) {
        mImageCloseIcon = (ImageView) view.findViewById(R.id.item_close);
        mImageCloseIcon.setOnClickListener(this);
        mImageCloseIcon.setTag(removeId);
    }


    /**
     * 电站PR
     */
    private View generatePRView() {
        // The PR card passes "" as domain; the detail click reads homepagerDomainId when tapped
        // anyway.
        prContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.include_group_plant_pr_top5_layout_xiexin, null, false);
        setDeleteClick(prContainer, STATION_PR);
        mPlantPRs = (LinearLayout) prContainer.findViewById(R.id.ll_plant_pr);
        mImageViewIcon = (ImageView) prContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.station_pr_xin);
        mTextheadTitle = (TextView) prContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("电站PR");
        homepagerItemOnclick(prContainer, 3, "");
        prContainer.setLayoutParams(paramsLL);
        return prContainer;
    }

    /**
     * 统计
     */
    private View generateStatisticView(String domainId) {
        // Finds the ring, the three bars and six labels that initTicketViewData and drawStart
        // write.
        statisticContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.statistics_main_new, null, false);
        setDeleteClick(statisticContainer, STATION_STATISTICS);
        mImageViewIcon = (ImageView) statisticContainer.findViewById(R.id.item_head_icon);
        mWorkTickerBar = (HorizontalBar) statisticContainer.findViewById(R.id.horizontalbarOne);
        mOperatorTickerBar = (HorizontalBar) statisticContainer.findViewById(R.id.horizontalbarTwo);
        mFaultTickerBar = (HorizontalBar) statisticContainer.findViewById(R.id.horizontalbarThree);
        mWokerPercent = (TextView) statisticContainer.findViewById(R.id.tv_workticker_percent);
        mOperatorPercent = (TextView) statisticContainer.findViewById(R.id.tv_operator_percent);
        mFaultPercent = (TextView) statisticContainer.findViewById(R.id.tv_fault_percent);
        mWokerNumber = (TextView) statisticContainer.findViewById(R.id.tv_workticker_number);
        mOperatorNumber = (TextView) statisticContainer.findViewById(R.id.tv_operator_number);
        mFaultNumber = (TextView) statisticContainer.findViewById(R.id.tv_fault_number);
        mImageViewIcon.setImageResource(R.drawable.statistics_xin);
        mTextheadTitle = (TextView) statisticContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("运维统计");

        mThreePartCircle = (ThreePartCircle) statisticContainer.findViewById(R.id.threePartCircle);
        homepagerItemOnclick(statisticContainer, 4, domainId);
        statisticContainer.setLayoutParams(paramsLL);
        return statisticContainer;
    }

    /**
     * 环保
     */
    private View generateEnviromentView(String domainId) {
        // Keeps the ring and the three figure views that setXiexinEnvironmentData fills.
        envirContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.enviroment_new, null, false);
        mImageViewIcon = (ImageView) envirContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.env_xin);
        mTextheadTitle = (TextView) envirContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("节能减排");

        envirBar = (CustomProgressBar) envirContainer.findViewById(R.id.device_alarm_circle);
        co2 = (TextView) envirContainer.findViewById(R.id.tv_envir_co2);
        forest = (TextView) envirContainer.findViewById(R.id.tv_envir_forest);
        forestUnit = (TextView) envirContainer.findViewById(R.id.tv_reduce_forest);

        coal = (TextView) envirContainer.findViewById(R.id.tv_envir_coal);
        homepagerItemOnclick(envirContainer, 5, domainId);
        TextView co2UnitTV = (TextView) envirContainer.findViewById(R.id.name_co2);
        co2UnitTV.setText(Utils.str2SubscriptSpan(
                "CO2减排量(万t)", 2, 3, 0.5f));
        setDeleteClick(envirContainer, STATION_ENVIR);
        envirContainer.setLayoutParams(paramsLL);
        return envirContainer;
    }

    /**
     * Row clicks hand the last stored report to jumpSimpreReportDetail.
     */
    private View generateSimpleReportView() {
        simpleReportContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.simple_report_new, null, false);
        mImageViewIcon = (ImageView) simpleReportContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.simple_report_xin);
        mTextheadTitle = (TextView) simpleReportContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("简报");
        setDeleteClick(simpleReportContainer, SIMPLE_REPORT);
        simpleReeportLv = (NoScrollListView) simpleReportContainer.findViewById(R.id.lv_new_simple_report);
        simpleReportContainer.setLayoutParams(paramsLL);
        simpleReeportLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpSimpreReportDetail(mGroupSimpleReport);
            }
        });
        return simpleReportContainer;
    }

    private GroupSimpleReport mGroupSimpleReport;

    /**
     * The report is stored before the null check, so it is kept even while the card is not built.
     * Each call inflates a new header; if the list then holds more than one header, the new one is
     * removed again. setTableTopTitleContent writes most values into views cached from the first
     * header, so the visible header still updates. Footers follow the same keep-the-first rule.
     */
    private void setXiexinSimpleReportData(GroupSimpleReport mGroupSimpleReport) {
        this.mGroupSimpleReport = null;
        this.mGroupSimpleReport = mGroupSimpleReport;
        if (simpleReeportLv == null) {
            return;
        }
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_simple_report_new_headerview, null, false);
        setTableTopTitleContent(view2, mGroupSimpleReport);
        simpleReeportLv.addHeaderView(view2);
        if (simpleReeportLv.getHeaderViewsCount() > 1) {
            simpleReeportLv.removeHeaderView(view2);
        }
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_simple_report_new_footerview, null, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSimpreReportDetail(OperateOverViewFragmentNew.this.mGroupSimpleReport);
            }
        });
        simpleReeportLv.addFooterView(footerView);
        if (simpleReeportLv.getFooterViewsCount() > 1) {
            simpleReeportLv.removeFooterView(footerView);
        }
        // A new adapter is set on every call, so the else branch below runs and calls
        // notifyDataSetChanged on it.
        simpleReportNewListViewAdapter = new SimpleReportNewListViewAdapter(mGroupSimpleReport.getProvinceList(), mContext);
        simpleReeportLv.setAdapter(simpleReportNewListViewAdapter);
        if (simpleReportNewListViewAdapter == null) {
            simpleReportNewListViewAdapter = new SimpleReportNewListViewAdapter(mGroupSimpleReport.getProvinceList(), mContext);
            simpleReeportLv.setAdapter(simpleReportNewListViewAdapter);
        } else {
            simpleReportNewListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty formatted date shows "N/A". Without company data only the date and the left title
     * are set. The numbers 1, 2 and 3 passed to the formatter match capacities, energies and
     * ratios in that order.
     */
    private void setTableTopTitleContent(View view2, GroupSimpleReport mGroupSimpleReport) {
        GroupSimpleReport.Company companyList = mGroupSimpleReport.getCompanyList();
        String date = Utils.getFormatTimeYYMMDD(mGroupSimpleReport.getDate());
        if (TextUtils.isEmpty(date)) {
            date = "N/A";
        }
        if (mSimpleReportDateTV == null) {
            mSimpleReportDateTV = (TextView) view2.findViewById(R.id.tv_simple_report_date);
        }
        mSimpleReportDateTV.setText(date);
        TextView mTitleTV = (TextView) view2.findViewById(R.id.tv_simple_report_left_title);
        mTitleTV.setText("控股公司");

        if (companyList == null) {
            return;
        }
        if (tvContent1 == null) {
            tvContent1 = (TextView) view2.findViewById(R.id.tv_content_1);
        }
        if (tvContent2 == null) {
            tvContent2 = (TextView) view2.findViewById(R.id.tv_content_2);
        }
        if (tvContent3 == null) {
            tvContent3 = (TextView) view2.findViewById(R.id.tv_content_3);
        }
        if (tvContent4 == null) {
            tvContent4 = (TextView) view2.findViewById(R.id.tv_content_4);
        }
        if (tvContent5 == null) {
            tvContent5 = (TextView) view2.findViewById(R.id.tv_content_5);
        }
        if (tvContent6 == null) {
            tvContent6 = (TextView) view2.findViewById(R.id.tv_content_6);
        }
        if (tvContent7 == null) {
            tvContent7 = (TextView) view2.findViewById(R.id.tv_content_7);
        }
        if (tvContent8 == null) {
            tvContent8 = (TextView) view2.findViewById(R.id.tv_content_8);
        }
        tvContent1.setText(Utils.handlePowerUnitSimpleReport(companyList.getTotalCapacity(), 1));
        tvContent2.setText(Utils.handlePowerUnitSimpleReport(companyList.getEffectiveCapacity(), 1));
        tvContent3.setText(Utils.handlePowerUnitSimpleReport(companyList.getDayPower(), 2));
        tvContent4.setText(Utils.handlePowerUnitSimpleReport(companyList.getDayPerPowerRatio(), 3));
        tvContent5.setText(Utils.handlePowerUnitSimpleReport(companyList.getMonthPower(), 2));
        tvContent6.setText(Utils.handlePowerUnitSimpleReport(companyList.getMonthPerPowerRatio(), 3));
        tvContent7.setText(Utils.handlePowerUnitSimpleReport(companyList.getYearPower(), 2));
        tvContent8.setText(Utils.handlePowerUnitSimpleReport(companyList.getYearPerPowerRatio(), 3));
    }

    /**
     * The inner text view is found by the platform id android:id/search_src_text, and its style is
     * set only while attached.
     */
    private void initSearch() {
        //初始化为false
        mSearchView.setIconifiedByDefault(false);

        //设置搜索框文本的颜色和字号
        int textViewId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(textViewId);
        if (isAdded()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
            textView.setTextSize(15);
            textView.setHintTextColor(mContext.getResources().getColor(R.color.COLOR_737373));
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                //点击了搜索按钮响应的操作
                if (mSearchView != null) {
                    //点击了搜索button隐藏软键盘
                    hideKeyboard();
                    mSearchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Input is trimmed, so whitespace-only text restores the full list. Otherwise the
                // helper loaded in setMapMaker searches the text, and the hits are sorted like the
                // grid before being shown.
                newText = newText.trim();
                if (TextUtils.isEmpty(newText)) {
                    mapGridViewAdapter.setData(mArr2List);
                    mapGridViewAdapter.notifyDataSetChanged();
                } else {
                    //搜索后按照地区站组排序依次排列
                    ContactsHelperSubDomain.getInstance().parseQwertyInputSearchContacts(newText);
                    List<BigScreenLevelInfo.SubDomain> searchContacts = ContactsHelperSubDomain.getInstance().getSearchContacts();
                    listDescSort(searchContacts);
                    mapGridViewAdapter.setData(searchContacts);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Public reload of the group top level.
     */
    public void refreshOperateOverViewFragmentNew() {
        initMapData(null);
    }

    /**
     * Full reload of one domain; null means the group top level. Pending tagged requests are
     * cancelled first, so late replies for the old domain do not overwrite the new one. Then the
     * search text is cleared, the keyboard hidden and the page scrolled to the top. Each request
     * calls plus() after sending and decrease() if the send failed, keeping the counter balanced.
     */
    private void initMapData(String domainId) {
        for (Integer tag : mHttpsTags) {
            OkHttpUtils.getInstance().cancelTag(tag);//取消还没结束的请求
        }
        if (isAdded()) {
            int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) mSearchView.findViewById(id);
            textView.setText("");
        }
        hideKeyboard();//收起键盘，滑动到顶部
        HashMap<String, String> params = new HashMap<String, String>();
        // null becomes "" for the top level. isDomainCenter is reset only when the fragment was
        // not opened for a sub-domain.
        if (domainId == null) {
            if (!isFormSubDomain) {
                isDomainCenter = false;
            }
            domainId = "";//请求控股公司参数
        }

        if (!isLocationed) {
            mAMapFragment.setAmapFirstPosition();
            isLocationed = true;
        }
        // The domain is published to the activity and kept in homepagerDomainId for detail clicks
        // and on-resume requests.
        MainTabLayoutActivity.currentDomainId = domainId;
        homepagerDomainId = domainId;
        params.put("domainId", domainId);
        isMapBack = false;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, the time one day earlier converted to server time.
        String statisticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis() - 24 * 60 * 60 * 1000, LocalData.getInstance().getTimeZone()));
        params.put("statisticTime", statisticTime);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // 请求昨天的发电量
        boolean requestSuccess = true;
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCTPOWER, mYestodayHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }

        // staticTime is renewed here for the energy-saving and daily-power requests. The next line
        // replaces statisticTime in the same map for the four requests below.
        staticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        params.put("statisticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LEVELINFO, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_INFO, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCTPOWER, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PLAYTURN, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        //消息盒子接口
        requestMessage();
        // The power-curve request adds one to the counter and undoes it when it could not be sent.
        requestBigscreenPowerCurve(domainId);
        // Module rules are rebuilt after the headline requests, and addItemViews then sends one
        // request per shown card.
        initData();
        addItemViews(mRules, domainId);

    }

    private void requestMessage() {
        // Asks for one unread message dated within the last three days. The box icon only needs to
        // know whether one exists. No plus() is made for it, and its reply leaves the counter in
        // mHandler alone.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", LocalData.getInstance().getLoginUserName());
        params.put("page", "1");
        params.put("pageSize", "1");
        params.put("msgType", "");
        params.put("isRead", "0");
        // Only unread entries newer than three days ago are asked for.
        params.put("lastDate", getThreeDayAgo());
        mElec2TypeTicketMgr.getXiexinMessageScanInfo(mHandler, com.altania.wapp.ui.common.Utils.parseUrl(url), params);
    }

    /**
     * Three days back in the device's default time zone, formatted as "yyyy-MM-dd HH:mm:ss".
     * Calendar.add rolls over month boundaries, so three days before the 2nd falls in the previous
     * month.
     */
    private String getThreeDayAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        Date monday = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(monday);
    }

    /**
     * Completion-rate request with its own map and the current server time.
     */
    private void requestFinishRate(String domainId) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("domainId", domainId);
        String statisticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        params1.put("statisticTime", statisticTime);
        params1.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_POWER, mHandler, url, params1);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * The PR request sends no domain id, only time and business list.
     */
    private void requestPRData() { // PR
        HashMap<String, String> params1 = new HashMap<String, String>();
        String statisticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        params1.put("statisticTime", statisticTime);
        params1.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, url, params1);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Sends only the business list.
     */
    private void requestSimpleReport() {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SIMPLEREPORT, mHandler, url, params1);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Unlike the other requests, a failed send raises no failure flag here.
     */
    private void requestBigscreenPowerCurve(String domainId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("domainId", domainId);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        mCustomProgressDialogManager.plus();
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_POWER_CURVE, mHandler, url, params);
        if (!requestSuccess) {
            mCustomProgressDialogManager.decrease();
        }
    }

    private ImageView messageBox;

    /**
     * Type "1" entries give today's energy with two decimals; an "N/A" value forces the kWh unit.
     * Type "2" entries give the station use rate. A null or empty detail array leaves the views
     * unchanged.
     */
    private void setBigScreenPowerData(BigScreenPower bigScreenPower) {
        if (bigScreenPower == null || bigScreenPower.getBigScreenPowerDetail() == null || bigScreenPower.getBigScreenPowerDetail().length == 0) {
            return;
        }
        for (BigScreenPower.BigScreenPowerDetail bigScreenPowerDetail : bigScreenPower.getBigScreenPowerDetail()) {
            if (bigScreenPowerDetail.getType().equals("1")) {
                String[] sty = NumberFormatPresident.numberFormatArray(bigScreenPowerDetail.getProductPower(), "###.00", mContext.getResources().getString(R.string.kWh_point));
                tvTodayProductPower.setText(sty[0]);
                if (sty[0].equals("N/A")) {
                    tvTodayProductPowerUnit.setText("kWh");
                } else {
                    tvTodayProductPowerUnit.setText(sty[1]);
                }
            } else if (bigScreenPowerDetail.getType().equals("2")) {
                tvStationUseRate.setText(NumberFormatPresident.numberFormat(bigScreenPowerDetail.getStationUseRate(), "###.00"));
            }
        }
    }

    /**
     * Formats installed and online capacity. An "N/A" value keeps the MW unit.
     */
    private void setOnlineCapacityData(BigScreenScanInfo bigScreenScanInfo) {
        String[] sty = numberFormatArray(bigScreenScanInfo.getInstalledCap());
        tvInstalledCapacity.setText(sty[0]);
        if (sty[0].equals("N/A")) {
            tvInstalledCapacityUnit.setText("MW");
        } else {
            tvInstalledCapacityUnit.setText(sty[1]);
        }
        sty = numberFormatArray(bigScreenScanInfo.getOnlineCap());
        tvOnlineCapacity.setText(sty[0]);
        if (sty[0].equals("N/A")) {
            tvOnlineCapacityUnit.setText("MW");
        } else {
            tvOnlineCapacityUnit.setText(sty[1]);
        }
    }

    /**
     * Input is read as MW. An invalid marker gives "N/A" in MW. Values above 1000 are divided by
     * 1000 and shown in GW, so 2500 becomes 2.5 in GW while exactly 1000 stays in MW. Values are
     * formatted with three decimals.
     */
    private String[] numberFormatArray(double installedCap) {
        String[] sty = new String[2];
        if (Utils.isDoubleMinValue(installedCap)) {//为无效值
            sty[0] = "N/A";
            sty[1] = "MW";
        } else if (installedCap > 1000) {
            sty[0] = NumberFormatPresident.numberFormat(installedCap / 1000, "###.000");
            sty[1] = "GW";
        } else {
            sty[0] = NumberFormatPresident.numberFormat(installedCap, "###.000");
            sty[1] = "MW";
        }
        return sty;
    }

    /**
     * Uses the shared map and staticTime, the time of the last initMapData.
     */
    private void requestEnvirData(String domain) {
        params.put("domainId", domain);
        params.put("statisticTime", staticTime);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Keeps the plan and actual arrays and their common maximum in fields so drawStart can redraw
     * later. Any exception is logged, including the NullPointerException thrown when the
     * completion card has not been built and mDvp is null.
     */
    private void setScreenPowerKpiData(BigScreenPowerKpi bigScreenPowerKpi) {
        Log.i(TAG, "parse BigScreenPowerKpi start");
        try {
            planData = bigScreenPowerKpi.getPlanPower();
            actData = bigScreenPowerKpi.getProductPower();
            double maxPlanData = Utils.getMaxFromArray(planData);
            double maxData = Utils.getMaxFromArray(actData);
            max = maxPlanData > maxData ? maxPlanData : maxData;
            mDvp.setProgressData(planData, actData, max);
        } catch (Exception e) {
            Log.e(TAG, "parse BigScreenPowerKpi error", e);
        }
    }

    /**
     * Fills up to five PR rows in the order received. All rows are hidden first and then the used
     * ones shown, so three entries leave rows four and five hidden. It relies on prContainer
     * having been built.
     */
    private void setPowerProductPerRatio(StationPowerProductPerRatioList stationPowerProductPerRatioList) {
        Log.i(TAG, "parse StationPowerProductPerRatioList start");
        stationPRArray = stationPowerProductPerRatioList.getStationPRArray();
        if (stationPRArray == null) {
            stationPRArray = new StationPowerProductPerRatio[0];
        }
        length = stationPRArray.length < 5 ? stationPRArray.length : 5;

        llLabel1 = (LinearLayout) prContainer.findViewById(R.id.ll_plant_label_1);
        llLabel2 = (LinearLayout) prContainer.findViewById(R.id.ll_plant_label_2);
        llLabel3 = (LinearLayout) prContainer.findViewById(R.id.ll_plant_label_3);
        llLabel4 = (LinearLayout) prContainer.findViewById(R.id.ll_plant_label_4);
        llLabel5 = (LinearLayout) prContainer.findViewById(R.id.ll_plant_label_5);
        llLabel1.setVisibility(View.GONE);
        llLabel2.setVisibility(View.GONE);
        llLabel3.setVisibility(View.GONE);
        llLabel4.setVisibility(View.GONE);
        llLabel5.setVisibility(View.GONE);
        for (int i = 0; i < length; i++) {
            String name;
            double value;

            // When "no environment monitor" is flagged and the station has no instrument (value
            // not 1), the row gets a suffix and a zero bar. The suffix is added only while
            // attached.
            if (stationPRArray[i].getIsShowNoEnvironmental().equals("true")) {//show "no EV_monitor"
                if (stationPRArray[i].getHaveEnvironmentalInstrument() == 1) {
                    name = stationPRArray[i].getStationName();
                    value = stationPRArray[i].getPerformanceRatio();
                } else {
                    if (isAdded()) {
                        name = stationPRArray[i].getStationName() + "(" + mContext.getResources().getString(R.string.no_ev_monitorying) + ")";
                    } else {
                        name = stationPRArray[i].getStationName();
                    }
                    value = 0;
                }
            } else {
                name = stationPRArray[i].getStationName();
                value = stationPRArray[i].getPerformanceRatio();
            }

            // Each index maps to a fixed row; views are found lazily the first time a row is used.
            if (i == 0) {
                llLabel1.setVisibility(View.VISIBLE);
                if (mLabel1 == null || mHorProgress1 == null) {
                    mLabel1 = (TextView) prContainer.findViewById(R.id.tv_plant_label_1);
                    mHorProgress1 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_1);
                }

                mLabel1.setText(name);
                if (isAdded()) {
                    mHorProgress1.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    mHorProgress1.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                }
                mHorProgress1.setProgress(value);
            } else if (i == 1) {
                llLabel2.setVisibility(View.VISIBLE);
                if (mLabel2 == null || mHorProgress2 == null) {
                    mLabel2 = (TextView) prContainer.findViewById(R.id.tv_plant_label_2);
                    mHorProgress2 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_2);
                }

                mLabel2.setText(name);
                if (isAdded()) {
                    mHorProgress2.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    mHorProgress2.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                }
                mHorProgress2.setProgress(value);
            } else if (i == 2) {
                llLabel3.setVisibility(View.VISIBLE);
                if (mLabel3 == null || mHorProgress3 == null) {
                    mLabel3 = (TextView) prContainer.findViewById(R.id.tv_plant_label_3);
                    mHorProgress3 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_3);
                }

                mLabel3.setText(name);
                if (isAdded()) {
                    mHorProgress3.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    mHorProgress3.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                }
                mHorProgress3.setProgress(value);
            } else if (i == 3) {
                llLabel4.setVisibility(View.VISIBLE);
                if (mLabel4 == null || mHorProgress4 == null) {
                    mLabel4 = (TextView) prContainer.findViewById(R.id.tv_plant_label_4);
                    mHorProgress4 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_4);
                }

                mLabel4.setText(name);
                if (isAdded()) {
                    mHorProgress4.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    mHorProgress4.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                }
                mHorProgress4.setProgress(value);
            } else if (i == 4) {
                llLabel5.setVisibility(View.VISIBLE);
                if (mLabel5 == null || mHorProgress5 == null) {
                    mLabel5 = (TextView) prContainer.findViewById(R.id.tv_plant_label_5);
                    mHorProgress5 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_5);
                }

                mLabel5.setText(name);
                if (isAdded()) {
                    mHorProgress5.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    mHorProgress5.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                }
                mHorProgress5.setProgress(value);
            }
        }
    }

    /**
     * Sums six counters over domain and station entries. For example, a domain with flaws open 2
     * and closed 3 plus a station with open 1 and closed 4 gives open 3, closed 7 and total 10.
     * Exceptions are logged and leave the views as they were.
     */
    private void setXiexinMaintainData(BigScreenTicket groupTicket) {
        if (groupTicket == null) {
            return;
        }
        try {
            BigScreenTicket.DomainTicket[] domainTickets = groupTicket.getDomainTickets();
            BigScreenTicket.StationTicket[] stationTickets = groupTicket.getStationTickets();
            int flawOpenLoop = 0;
            int flawClosedLoop = 0;
            int opOpenLoop = 0;
            int opClosedLoop = 0;
            int workOpenLoop = 0;
            int workCloseLoop = 0;
            if (domainTickets != null) {
                for (BigScreenTicket.DomainTicket ticketNum : domainTickets) {
                    flawOpenLoop += ticketNum.getFlawOpenLoop();
                    flawClosedLoop += ticketNum.getFlawClosedLoop();
                    opOpenLoop += ticketNum.getOpOpenLoop();
                    opClosedLoop += ticketNum.getOpClosedLoop();
                    workOpenLoop += ticketNum.getWorkOpenLoop();
                    workCloseLoop += ticketNum.getWorkClosedLoop();
                }
            }
            if (stationTickets != null) {
                for (BigScreenTicket.StationTicket ticketNum : stationTickets) {
                    flawOpenLoop += ticketNum.getFlawOpenLoop();
                    flawClosedLoop += ticketNum.getFlawClosedLoop();
                    opOpenLoop += ticketNum.getOpOpenLoop();
                    opClosedLoop += ticketNum.getOpClosedLoop();
                    workOpenLoop += ticketNum.getWorkOpenLoop();
                    workCloseLoop += ticketNum.getWorkClosedLoop();
                }
            }
            initTicketViewData(flawOpenLoop, flawClosedLoop, flawClosedLoop + flawOpenLoop, opOpenLoop, opClosedLoop, opClosedLoop + opOpenLoop, workOpenLoop, workCloseLoop, workCloseLoop + workOpenLoop);
        } catch (Exception e) {
            Log.e(TAG, "GroupTicket error", e);
        }
    }

    /**
     * Fills the ring shares, the percent labels, the bars and the count labels. Shares divide each
     * kind's total by the sum of all three: faults 10, operations 5 and work 5 give 0.25
     * operations, 0.5 faults and 0.25 work.
     */
    private void initTicketViewData(int flawOpenLoop, int flawClosedLoop, int flawTotalLoop, int opOpenLoop, int opClosedLoop, int opTotalLoop, int workOpenLoop, int workClosedLoop, int workTotalLoop) {
        operatorPartRate = 0;
        flawPartRate = 0;
        ticketPartRate = 0;

        // A kind without data (Integer.MIN_VALUE) adds nothing to the total and takes no share.
        int flawCount = flawTotalLoop == Integer.MIN_VALUE ? 0 : flawTotalLoop;
        int opCount = opTotalLoop == Integer.MIN_VALUE ? 0 : opTotalLoop;
        int workCount = workTotalLoop == Integer.MIN_VALUE ? 0 : workTotalLoop;
        int total = flawCount + opCount + workCount;
        if (total <= 0) {
            mThreePartCircle.setData(0, 0, 0);
        } else {
            operatorPartRate = opCount * 1.0f / total;
            flawPartRate = flawCount * 1.0f / total;
            ticketPartRate = workCount * 1.0f / total;
            mThreePartCircle.setData(operatorPartRate, flawPartRate, ticketPartRate);
        }

        ticketArc = 0;
        operateArc = 0;
        flautArc = 0;
        if (total != 0) {
            if (workTotalLoop == Integer.MIN_VALUE) {
                mWokerPercent.setText(R.string.invalid_value);
                workTotalLoop = 0;
            } else {
                if (workTotalLoop == 0) {
                    ticketArc = 0;
                } else {
                    // Percent is closed divided by total. Work 3 closed of 5 gives 0.6, which is
                    // formatted as "(60.00%)".
                    ticketArc = workClosedLoop / (float) (workTotalLoop);
                }
                String ticketPer = NumberFormatPresident.numberFormat(ticketArc * 100, "###,##0.00", "%");
                mWokerPercent.setText("(" + ticketPer + ")");
            }

            if (opTotalLoop == Integer.MIN_VALUE) {
                mOperatorPercent.setText(R.string.invalid_value);
                opTotalLoop = 0;
            } else {
                if (opTotalLoop == 0) {
                    operateArc = 0;
                } else {
                    operateArc = opClosedLoop / (float) (opTotalLoop);
                }
                String operatePer = NumberFormatPresident.numberFormat(operateArc * 100, "###,##0.00", "%");
                mOperatorPercent.setText("(" + operatePer + ")");
            }

            if (flawTotalLoop == Integer.MIN_VALUE) {
                mFaultPercent.setText(R.string.invalid_value);
                flawTotalLoop = 0;
            } else {
                if (flawTotalLoop == 0) {
                    flautArc = 0;
                } else {
                    flautArc = (float) flawClosedLoop / (float) flawTotalLoop;
                }
                String flawPer = NumberFormatPresident.numberFormat(flautArc * 100, "###,##0.00", "%");
                mFaultPercent.setText("(" + flawPer + ")");
            }

        } else {
            // With no tickets at all the labels read "0.00%", without the parentheses used above.
            mWokerPercent.setText("0.00%");
            mOperatorPercent.setText("0.00%");
            mFaultPercent.setText("0.00%");
        }

        // Bar rates are recomputed from the totals and kept in fields for drawStart.
        ticketRate = 0;
        operateRate = 0;
        flawRate = 0;
        if (workTotalLoop != 0) {
            ticketRate = (float) workClosedLoop / (float) (workTotalLoop);
        }
        if (flawTotalLoop != 0) {
            flawRate = (float) flawClosedLoop / (float) flawTotalLoop;
        }
        if (opTotalLoop != 0) {
            operateRate = (float) opClosedLoop / (float) (opTotalLoop);
        }
        mWorkTickerBar.setData(ticketRate);
        mOperatorTickerBar.setData(operateRate);
        mFaultTickerBar.setData(flawRate);

        // Count labels read closed/open, so 3 closed and 2 open shows "(3/2)".
        mFaultNumber.setText("(" + flawClosedLoop + "/" + flawOpenLoop + ")");
        mWokerNumber.setText("(" + workClosedLoop + "/" + workOpenLoop + ")");
        mOperatorNumber.setText("(" + opClosedLoop + "/" + opOpenLoop + ")");
    }

    /**
     * Resets the ring's progress before asking for new data. ticketType "-1" is sent with the
     * shared map, and the ring must already exist, which addItemViews ensures.
     */
    private void requestXiexinMaintain(String domainId) {
        Log.i(TAG, "request groupkpi group_ticket");
        mThreePartCircle.setProgress(0);
        params.put("domainId", domainId);
        params.put("ticketType", "-1");
        String statisticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        params.put("statisticTime", statisticTime);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_TICKET, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless the activity reports the home fragment as current.
        if (!((MainTabLayoutActivity) getActivity()).currentFragmentIsHome) {
            return;
        }
        // On later resumes the map page-turn state is rebuilt from a fresh screenshot.
        if (!isFirstLoadData) {
            showMAmap();
        }
        ((MainTabLayoutActivity) getActivity()).onWindowFocusChanged(true);
        // The drag bounds use the activity's content height, falling back to screen height minus
        // 60 dp. If 60 dp converts to 180 px on a 1920 px screen, the bound is 1740.
        containerHeight = ((MainTabLayoutActivity) getActivity()).contentHeight;
        if (containerHeight == 0) {
            containerHeight = screnHeight - Utils.dip2px(getActivity(), 60);
        }
        containerWidth = screenWidth;
        //第一次进入或维护数据更新后，重新请求全部数据
        if (isFirstLoadData || LocalData.getInstance().getIsMaintenanceUpdate()) {
            LocalData.getInstance().setIsMaintenanceUpdate(false);
            isFirstLoadData = false;
            int size = bigScreenLevelInfoList.size();
            if (size < 1) {
                if (TextUtils.isEmpty(formSubDomainId)) {
                    initMapData(null);
                } else {
                    initMapData(formSubDomainId);
                }
            } else {
                initMapData(bigScreenLevelInfoList.get(size - 1));
            }

            mScrollViewY = getActivity().getIntent().getIntExtra(SCROLLVIEWY, mScrollViewY);
            sv.setScrollViewListener(this);
        } else {
            // Otherwise rules are rebuilt and cards re-added, with requests sent only for newly
            // added modules.
            initData();
            //只请求新增模块的数据
            int size = bigScreenLevelInfoList.size();
            if (size < 1) {
                if (TextUtils.isEmpty(formSubDomainId)) {
                    addItemViewsOnResume(mRules, null);
                } else {
                    addItemViewsOnResume(mRules, formSubDomainId);
                }
            } else {
                addItemViewsOnResume(mRules, bigScreenLevelInfoList.get(size - 1));
            }
            mScrollViewY = getActivity().getIntent().getIntExtra(SCROLLVIEWY, mScrollViewY);
            sv.setScrollViewListener(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-adds cards in mRules order. Cards are built with domainId, but requests use
     * homepagerDomainId, the domain of the last initMapData. The simple-report card is re-added
     * without a request.
     */
    private void addItemViewsOnResume(List<String> view, String domainId) {
        if (view == null) {
            return;
        }
        mHomePagerItemContent.removeAllViews();
        String moduleValue;
        for (int i = 0; i < view.size(); i++) {
            moduleValue = view.get(i);
            switch (Integer.parseInt(moduleValue)) {
                case DAY_GRID_POWER:
                    if (groupProductPowerContainer == null) {
                        groupProductPowerContainer = (LinearLayout) generateGroupProductPoweView(domainId);
                    }
                    addItemView(groupProductPowerContainer, moduleValue);
                    if (addDayGridPowerRules) {
                        initGroupDaySendPowerData(homepagerDomainId);
                    }
                    break;
                case POWER_RATE:
                    if (rateContainer == null) {
                        rateContainer = (LinearLayout) generateFinishRateView(domainId);
                    }
                    addItemView(rateContainer, moduleValue);
                    if (addPowerRateRules) {
                        requestFinishRate(homepagerDomainId);
                    }
                    break;
                case STATION_PR:
                    if (prContainer == null) {
                        prContainer = (LinearLayout) generatePRView();
                    }
                    addItemView(prContainer, moduleValue);
                    if (addPrRules) {
                        requestPRData();
                    }
                    break;
                case STATION_STATISTICS:
                    if (statisticContainer == null) {
                        statisticContainer = (LinearLayout) generateStatisticView(domainId);
                    }
                    addItemView(statisticContainer, moduleValue);
                    if (addStatisticsRules) {
                        requestXiexinMaintain(homepagerDomainId);
                    }
                    break;
                case STATION_ENVIR:
                    if (envirContainer == null) {
                        envirContainer = (LinearLayout) generateEnviromentView(domainId);
                    }
                    addItemView(envirContainer, moduleValue);
                    if (addEnvirRules) {
                        requestEnvirData(homepagerDomainId);
                    }
                    break;
                case SIMPLE_REPORT:
                    if (!isDomainCenter) {
                        if (simpleReportContainer == null) {
                            simpleReportContainer = (LinearLayout) generateSimpleReportView();
                        }
                        addItemView(simpleReportContainer, moduleValue);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Larger of the plan and actual maxima, shared by setScreenPowerKpiData and drawStart.
     */
    double max = 0;

    /**
     * Restores mScrollViewY after the next layout pass.
     */
    private void scrollToPosition() {
        Handler handler = new Handler();
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.scrollTo(0, mScrollViewY);
            }
        });
    }

    /**
     * 集团发电
     *
     * @param domainId
     */
    private void initGroupDaySendPowerData(String domainId) {
        mIsToastShow = false;
        if (mSendPowerBars == null) {
            return;
        }
        long timeInMillis = mSendPowerBars.getDatePicker().getHeadTime();
        mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(timeInMillis));

        // The shared map is cleared here, dropping keys left by the energy-saving and ticket
        // requests.
        params.clear();
        params.put("domainId", domainId);
        // staticTime is renewed by each initMapData. This request and requestEnvirData ask for the
        // moment of the last reload.
        params.put("statisticTime", staticTime);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        // 标记有效位置
        mSendPowerBars.setValidIndex(mPosition);
    }

    /**
     * 请求失败提示标记
     */
    private boolean mIsToastShow = false;

    /**
     * Only raises the failure flag; initGroupDaySendPowerData lowers it again.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * 设置当日发电的数据
     *
     * @param groudDaySendPower
     */
    public synchronized void setProductPower(BigScreenProductPower groudDaySendPower) {
        if (ServerRet.OK == groudDaySendPower.getRetCode()) {
            try {
                double[] productPower = groudDaySendPower.getProductPower();
                if (productPower != null) {
                    double productPowerMax = Utils.getMaxFromArray(productPower);
                    mSendPowerBars.setMaxInData(productPowerMax);

                    long timeInMillis = mSendPowerBars.getDatePicker().getFullMonth();
                    mSendPowerBars.setValidIndex(getValidIndex(timeInMillis));
                    mSendPowerBars.setIndex(mPosition >= 0 && mPosition <= getValidIndex(timeInMillis) ? mPosition : getValidIndex(timeInMillis));

                    double[] realData = Arrays.copyOf(productPower, dayOfMon);
                    mSendPowerBars.setData(realData);
                }

                if (mDvp != null) {
                    // The yearly total is written only when the completion card exists.
                    String[] sty = NumberFormatPresident.numberFormatArray(groudDaySendPower.getYearProductPower(), "###,##0.000", mContext.getResources().getString(R.string.kwh_with_point));
                    mDvp.setRightText(sty[0] + sty[1]);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse error", e);
            }
        } else {
            // A failed reply draws a zero array for the month and raises the failure flag.
            Log.i(TAG, "request failed");
            long timeInMillis = mSendPowerBars.getDatePicker().getFullMonth();
            mSendPowerBars.setValidIndex(getValidIndex(timeInMillis));
            double[] dData = new double[dayOfMon];
            mSendPowerBars.setData(dData);
            setToastShow();
        }
    }

    /**
     * Ring shares are CO2, coal, and either planted trees or saved trees. CO2 6, coal 3 and trees
     * 1 give 0.6, 0.3 and 0.1; the last share is 1 minus the others. A zero total leaves all
     * shares 0. The CO2 value is cast to float before dividing. Non-OK results change nothing.
     */
    private void setXiexinEnvironmentData(BigScreenSocialCon BigScreenSocialCon) {
        if (ServerRet.OK == BigScreenSocialCon.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            double co2Number;
            double coalNumber;
            double forestNumber;
            double forestNumber1;
            double totalNumber;
            try {
                co2Number = BigScreenSocialCon.getReduce_co2();
                coalNumber = BigScreenSocialCon.getReduce_coal();
                forestNumber = BigScreenSocialCon.getReduce_tree();
                forestNumber1 = BigScreenSocialCon.getPlanting_trees();

                if (BigScreenSocialCon.isHavePlantingTrees()) {
                    totalNumber = co2Number + coalNumber + forestNumber1;
                } else {
                    totalNumber = co2Number + coalNumber + forestNumber;
                }


                datas = new double[3];
                if (totalNumber != 0) {
                    datas[0] = (float) co2Number / totalNumber;
                    datas[1] = (float) coalNumber / totalNumber;
                    datas[2] = 1 - datas[0] - datas[1];
                }
                envirBar.setArrayData(datas);
                co2.setText(NumberFormatPresident.numberFormat(co2Number, "###,##0.000"));
                coal.setText(NumberFormatPresident.numberFormat(coalNumber, "###,##0.000"));
                // The tree figure is formatted even when the saved-tree branch below ignores it.
                String treeNumber[] = NumberFormatPresident.numberFormatPlantingTreeXiexin(forestNumber1, mContext.getResources().getString(R.string.trees));

                if (BigScreenSocialCon.isHavePlantingTrees()) {
                    forest.setText(treeNumber[0]);
                    forestUnit.setText(mContext.getResources().getString(R.string.planting) + "(" + treeNumber[1] + ")");
                } else {
                    forest.setText(NumberFormatPresident.numberFormat(forestNumber, "###,##0.000"));
                    forestUnit.setText(mContext.getResources().getString(R.string.unit_m3));
                }


            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
                return;
            }
        }
    }

    /**
     * Day of month minus one in the device calendar, so the 1st gives 0 and the 31st gives 30.
     */
    private int getValidIndex(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.DAY_OF_MONTH) - 1;
    }


    /**
     * Tagged views are card close buttons and open the removal dialog. Untagged views are routed
     * by id.
     */
    @Override
    public void onClick(View v) {// 模块删除按钮和标题栏按钮的点击事件
        if (v.getTag() != null) {
            switch ((int) v.getTag()) {
                case DAY_GRID_POWER:
                    createNoticeDialog(groupProductPowerContainer, String.valueOf(DAY_GRID_POWER));
                    break;
                case POWER_RATE:
                    createNoticeDialog(rateContainer, String.valueOf(POWER_RATE));
                    break;
                case STATION_PR:
                    createNoticeDialog(prContainer, String.valueOf(STATION_PR));
                    break;
                case STATION_STATISTICS:
                    createNoticeDialog(statisticContainer, String.valueOf(STATION_STATISTICS));
                    break;
                case STATION_ENVIR:
                    createNoticeDialog(envirContainer, String.valueOf(STATION_ENVIR));
                    break;
                case SIMPLE_REPORT:
                    createNoticeDialog(simpleReportContainer, String.valueOf(SIMPLE_REPORT));
                    break;
                default:
                    break;
            }
        } else {
            int id = v.getId();
            switch (id) {
                case R.id.business_segment:
                    ((MainTabLayoutActivity) getActivity()).showDrawerlayout();
                    break;
                case R.id.head_menu:
                    // At the group top level the main popup is used; after a drill-down, or when
                    // opened for a sub-domain, the base popup. The keyboard is hidden without
                    // scrolling.
                    if (bigScreenLevelInfoList.size() < 1) {
                        if (TextUtils.isEmpty(formSubDomainId)) {
                            mMainPopupWindow.setViewGroup(relativeLayoutTop);
                            mMainPopupWindow.setScrollView(sv);
                            mMainPopupWindow.show(mPlantMenu);
                        } else {
                            baseMenuPopupWindow.show(mPlantMenu);
                        }
                    } else {
                        baseMenuPopupWindow.show(mPlantMenu);
                    }
                    if (mSearchView != null) {
                        mSearchView.clearFocus();
                    }
                    hideKeyboard(false);
                    break;
                case R.id.head_back_arrow:
                    // Disabled until mHandler receives the next message, so repeated taps do not
                    // stack several onBack calls.
                    mBack.setEnabled(false);
                    onBack();
                    break;
                case R.id.head_message_box:
                    // The alarm box opens only with the station-alarm right; otherwise a toast
                    // says there is no alarm permission.
                    if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_STATION_ALARM))) {
                        Intent intent = new Intent(mContext, AlarmMessageBoxActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "无告警权限", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.switch_maplist:
                    // Taps within 500 ms of the last accepted one are ignored. switchMapMode reads
                    // isMapShow before it is flipped, so it acts on the mode being left.
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        switchMapMode();
                        isMapShow = !isMapShow;
                        lastClickTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the switch icon to match the current mode whenever the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isMapShow) {
                mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            } else {
                mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            }
        }
    }


    //use for activity back
    public void onBack() {
        isMapBack = true;
        int size = bigScreenLevelInfoList.size();
        if (size != 0) {
            bigScreenLevelInfoList.remove(size - 1);
        }
        if (size == 1) {//返回最开始的地区
            if (TextUtils.isEmpty(formSubDomainId)) {
                initMapData(null);
                ((MainTabLayoutActivity) getActivity()).isHideSimpleReport(false);

            } else {
                initMapData(formSubDomainId);
            }
        } else if (size == 0) {
            if (isFormSubDomain) {
                getActivity().finish();
            }
        } else {
            if (size != 0) {
                //返回上一级
                initMapData(bigScreenLevelInfoList.get(size - 2));
            }
        }
    }

    /**
     * Confirms removal of a card. Removal hides the card, drops its id from mRules and stores the
     * new order. The dialog is 8/9 of the screen width and 1/6 of its height, so 1080 x 1920 gives
     * 960 x 320, with 0.8 alpha and 0.5 dim.
     */
    private void createNoticeDialog(final LinearLayout container, final String moduleValue) {
        View remove = LayoutInflater.from(mContext).inflate(R.layout.dialog_remove_module, null);
        final Dialog dialog = new Dialog(mContext, R.style.dialog_remove_module);
        dialog.setContentView(remove);
        RelativeLayout cancel = (RelativeLayout) remove.findViewById(R.id.rl_cancel);
        RelativeLayout remove1 = (RelativeLayout) remove.findViewById(R.id.rl_remove);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        remove1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideItemView(container);
                mRules.remove(moduleValue);
                LocalData.getInstance().setShowModuleOrder(showRules());
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.alpha = 0.8f;
        params.width = width * 8 / 9;
        params.height = height * 1 / 6;
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 单个模块的Click跳转监听
     */
    public void homepagerItemOnclick(View view, int requestCode, String domainId) {
        switch (requestCode) {
            // 当日发电量
            case DAY_GRID_POWER:
                jumpDetail(view, GroupDaySendPower.class, homepagerDomainId);
                break;
            case POWER_RATE:
                jumpDetail(view, PowerPlanApprochActivityForGcl.class, homepagerDomainId);
                break;
            case STATION_PR:
                jumpDetail(view, PlantPRActivity.class, homepagerDomainId);
                break;
            // 运维统计
            case STATION_STATISTICS:
                jumpDetail(view, StatisticsMainActivity.class, homepagerDomainId);
                break;
            // 节能减排
            case STATION_ENVIR:
                jumpDetail(view, EnviromentActivity.class, homepagerDomainId);
                break;

            default:
                break;
        }
    }

    /**
     * 集团页面模块的点击
     *
     * @param view
     * @param clazz
     */
    private void jumpDetail(View view, Class clazz, String domainId) {
        final Class clazz1 = clazz;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), clazz1);
                intent.putExtra(DOMAINID, homepagerDomainId);
                mScrollViewY = sv.getScrollY();
                intent.putExtra(SCROLLVIEWY, mScrollViewY);
                LocalData.getInstance().setShowModuleOrder(showRules());
                startActivity(intent);
            }
        });
    }


    private BaseMenuPopupWindow baseMenuPopupWindow;//右上角弹出框

    /**
     * 设置按钮的点击事件，跳转到模块选择界面
     *
     * @param view
     */
    public void settingItem(View view) {
        Intent intent = new Intent(getActivity(), ModuleSelectActivity.class);
        allRules.clear();
        initAllRules();
        intent.putExtra(MODULEORDER, showRules());
        intent.putExtra("hide", hideRules());
        intent.putExtra("isDomainCenter", isDomainCenter);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.module_select_show, 0);
    }

    /**
     * Joins allRules with commas, with no trailing comma.
     */
    private String hideRules() {
        StringBuilder mhideRules = new StringBuilder();
        for (int i = 0; i < allRules.size(); i++) {
            if (i != allRules.size() - 1) {
                mhideRules.append(allRules.get(i) + ",");
            } else {
                mhideRules.append(allRules.get(i));
            }
        }
        return mhideRules.toString();
    }

    /**
     * 构造待显示的模块，格式：1,2,3
     *
     * @return String
     */
    private String showRules() {
        StringBuilder moduleOder = new StringBuilder();
        for (int i = 0; i < mRules.size(); i++) {//从allRules中移除mRules的值
            allRules.remove(mRules.get(i));
            if (i != mRules.size() - 1) {
                moduleOder.append(mRules.get(i) + ",");
            } else {
                moduleOder.append(mRules.get(i));
            }
        }
        return moduleOder.toString();
    }


    /**
     * Only clicks inside the map grid open an entry; the keyboard is hidden first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 地图列表的点击
        GridView mParents = (GridView) view.getParent();
        if (mParents.getId() == R.id.gv_group_maplist) {
            hideKeyboard();
            onclickStationJump((BigScreenLevelInfo.SubDomain) parent.getItemAtPosition(position));
        }
    }

    /**
     * 切换地图和列表模式
     */
    private void switchMapMode() {
        if (isOpen) {
            mIvScreen.performClick();
        }
        if (isMapShow) {
            final List<Bitmap> datas = new ArrayList<>();
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            sv.addFocusView(maplist);
            //用地图截图做翻页效果
            if (mAMapFragment.isVisible()) {
                mAMapFragment.mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        if (bitmap != null) {
                            mMapBitmap = bitmap;
                        } else {
                            return;
                        }
                        Bitmap viewBitmap = Utils.getViewBitmap(mMapGridList);
                        datas.add(mMapBitmap);
                        datas.add(viewBitmap);
                        mPageWidget.setBitmaps(datas);
                        mPageWidget.nextPage();
                        mMapGridList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                    }
                });
            }
        } else {
            sv.addFocusView(maplist);
            sv.setAMapView(mMapGridList);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            mPageWidget.prePage();
            mMapGridList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the page-turn bitmaps after a resume without the page animation. In list mode only
     * the icon changes.
     */
    private void showMAmap() {
        if (isMapShow) {
            final List<Bitmap> datas = new ArrayList<>();
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            sv.addFocusView(maplist);
            //用地图截图做翻页效果
            if (mAMapFragment.isVisible()) {
                mAMapFragment.mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        if (bitmap != null) {
                            mMapBitmap = bitmap;
                        } else {
                            return;
                        }
                        Bitmap viewBitmap = Utils.getViewBitmap(mMapGridList);
                        datas.add(mMapBitmap);
                        datas.add(viewBitmap);
                        mPageWidget.setBitmaps(datas);
                        mPageWidget.showMapPage();
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                    }
                });
            }
        } else {
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
        }
    }

    /**
     * Sorts in place in descending comparator order.
     */
    private void listDescSort(List<BigScreenLevelInfo.SubDomain> regions) {
        comparator.setDesc(true);
        Collections.sort(regions, comparator);
    }


    /**
     * Type "1" is a sub-domain to drill into. It cancels OperationMgr tasks, marks a sub-domain
     * view, reloads, shows the back arrow and pushes the id. initMapData runs after isDomainCenter
     * is set, so the simple-report card is left out.
     */
    public void onclickStationJump(BigScreenLevelInfo.SubDomain subDomain) {
        SvrVarietyLocalData ldInstance = SvrVarietyLocalData.getInstance();
        String type = subDomain.getDomainType();
        if ("1".equals(type)) {
            OperationMgr.getInstance().cancelAllTask();
            isAddBigScreenLevelInfoList = true;
            nowDomainId = subDomain.getSubDomainId();
            nowDomainName = subDomain.getSubDomainName();
            isDomainCenter = true;
            initMapData(nowDomainId);//初始化地图和模块
            mBack.setVisibility(View.VISIBLE);
            businessSegment.setVisibility(View.GONE);
            bigScreenLevelInfoList.add(nowDomainId);
            ((MainTabLayoutActivity) getActivity()).isHideSimpleReport(isDomainCenter);

        } else if ("2".equals(type)) {//域类型为2
            if (!subDomain.isHouseHold()) {//不为户用
                if (subDomain.getStationType() == 1) {
                    if (TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && !ldInstance.hasOldOptAuth()) {
                        Toast.makeText(mContext, R.string.non_auth_to_single_station, Toast.LENGTH_LONG).show();
                    } else {
                        //取消所有网络请求任务
                        OperationMgr.getInstance().cancelAllTask();

                        if (StationStateEnum.ONLINE == subDomain.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            //电站id
                            intent.putExtra("OPERATION_ID", subDomain.getSubDomainId());
                            //电站服务器地址
                            intent.putExtra("OPERATION_IP", subDomain.getStationIp());
                            intent.putExtra("type", subDomain.getStationType());
                            intent.putExtra("isGroup", true);
                            mContext.startActivity(intent);
                        }
                    }
                } else if (subDomain.getStationType() == 2) {
                    if (TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(ldInstance.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && !ldInstance.hasOldOptAuth()) {
                        Toast.makeText(mContext, R.string.non_auth_to_single_station, Toast.LENGTH_LONG).show();
                    } else {
                        OperationMgr.getInstance().cancelAllTask();
                        if (StationStateEnum.ONLINE == subDomain.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            intent.putExtra("OPERATION_ID", subDomain.getSubDomainId());
                            intent.putExtra("OPERATION_IP", subDomain.getStationIp());
                            intent.putExtra("type", subDomain.getStationType());
                            intent.putExtra("isGroup", true);
                            mContext.startActivity(intent);
                        }
                    }
                }

            } else { //户用种类
                OperationMgr.getInstance().cancelAllTask();
                if (StationStateEnum.ONLINE == subDomain.getStationState()) {
                    Intent intent = new Intent();
                    intent.putExtra("fromGroup", true);//标示从集团进入
                    intent.putExtra("householdId", subDomain.getSubDomainId());
                    intent.putExtra("householdUsername", LocalData.getInstance().getLoginUserName());
                    intent.putExtra("householdUrl", url);
                    intent.setClass(mContext, SingleStationActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    // 设置地图标记点和列表
    private void setMapMaker(List<BigScreenLevelInfo.SubDomain> stationListFinal) {
        BigScreenLevelInfo.SubDomain[] mArr = new BigScreenLevelInfo.SubDomain[stationListFinal.size()];
        stationListFinal.toArray(mArr);
        mStationInfosMap = copyStationInfos2MapInfos(mArr);
        mArr2List = arr2List(mStationInfosMap);
        mapGridViewAdapter = new MapGridViewAdapter<BigScreenLevelInfo.SubDomain>(mContext, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        mapGridViewAdapter.notifyDataSetChanged();
        try {
            if (mStationInfosMap != null) {
                if (isLastLevel(mArr2List)) {
                    mAMapFragment.setGridSize(50);
                } else {
                    mAMapFragment.setGridSize(0);
                }
                mAMapFragment.setData(mArr2List);
            }

        } catch (Exception e) {
            Log.e(TAG, "parse StationInfoList error", e);
        }
        //加载搜索用的数据
        ContactsHelperSubDomain.getInstance().startLoadContacts(mArr2List);
    }


    /**
     * Builds new SubDomain objects field by field, so the grid and map hold copies. A null input
     * gives an empty array.
     */
    private BigScreenLevelInfo.SubDomain[] copyStationInfos2MapInfos(BigScreenLevelInfo.SubDomain[] mStationInfos) {
        if (mStationInfos == null) {
            return new BigScreenLevelInfo.SubDomain[0];
        }

        BigScreenLevelInfo.SubDomain[] domains = new BigScreenLevelInfo.SubDomain[mStationInfos.length];
        for (int i = 0; i < mStationInfos.length; i++) {
            BigScreenLevelInfo.SubDomain domain = new BigScreenLevelInfo.SubDomain();
            domain.setSubDomainId(mStationInfos[i].getSubDomainId());
            domain.setSubDomainName(mStationInfos[i].getSubDomainName());
            domain.setType(mStationInfos[i].getType());
            domain.setLat(mStationInfos[i].getLat());
            domain.setLng(mStationInfos[i].getLng());
            domain.setRadius(mStationInfos[i].getRadius());
            domain.setInstalledCapacity(mStationInfos[i].getInstalledCapacity());
            domain.setStationIp(mStationInfos[i].getStationIp());
            domain.setStationState(mStationInfos[i].getMStationState());
            domain.setCurrentStationState(mStationInfos[i].getCurrentStationState());
            domain.setStationType(mStationInfos[i].getMStationType());
            domains[i] = domain;
        }
        return domains;
    }

    /**
     * 通过地图列表数据判断当前是否为最后一级（类型为1的不是最后一级）
     *
     * @param arr2List
     * @return
     */
    public boolean isLastLevel(List<BigScreenLevelInfo.SubDomain> arr2List) {
        for (BigScreenLevelInfo.SubDomain subDomain : arr2List) {
            if (subDomain.getDomainType().equals("1")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将对象数组排序：在线、在建、其他
     *
     * @param mStationInfos
     * @return
     */
    private List<BigScreenLevelInfo.SubDomain> arr2List(BigScreenLevelInfo.SubDomain[] mStationInfos) {
        if (mStationInfos == null) {
            return null;
        }
        List<BigScreenLevelInfo.SubDomain> list = new ArrayList<>();
        List<BigScreenLevelInfo.SubDomain> list1 = new ArrayList<>();
        List<BigScreenLevelInfo.SubDomain> list2 = new ArrayList<>();
        List<BigScreenLevelInfo.SubDomain> list3 = new ArrayList<>();
        for (BigScreenLevelInfo.SubDomain result : mStationInfos) {
            if (StationStateEnum.ONLINE == result.getStationState()) {
                list1.add(result);
            } else if (StationStateEnum.BUILDING == result.getStationState()) {
                list2.add(result);
            } else {
                list3.add(result);
            }
        }
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        return list;
    }


    /**
     * True while the grid list is expanded.
     */
    private boolean isOpen;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        int viewId = v.getId();
        if (viewId == R.id.gv_group_maplist) {
            hideKeyboard();
        }
        return false;
    }

    private void hideKeyboard() {
        hideKeyboard(true);
    }

    /**
     * Hides the soft keyboard of the search view's window. With isScroll the page scrolls to the
     * top after the next layout pass.
     */
    private void hideKeyboard(boolean isScroll) {
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }

        if (isScroll) {
            //滑动到最上方
            sv.post(new Runnable() {
                public void run() {
                    sv.scrollTo(0, 0);
                    sv.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Package-visible access to the entries on screen.
     */
    List<BigScreenLevelInfo.SubDomain> getData() {
        return mArr2List;
    }

    //Scroll滑动监听
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        if (y == 0)// 在最顶部时才允许下拉刷新
        {
            mSwipeRefresh.setEnabled(true);
        } else {
            mSwipeRefresh.setEnabled(false);
            mSwipeRefresh.setRefreshing(false);
        }
        drawStart();
    }

    /**
     * 重画
     */
    private void drawStart() {

        int[] envirs = new int[2];
        int[] ticketLoc = new int[2];
        int[] powerPlantPrLoc = new int[2];
        int[] dvpLoc = new int[2];
        if (mDvp != null) {
            mDvp.getLocationOnScreen(dvpLoc);
            if (dvpLoc[1] <= screnHeight) {//藏起的部分显示后，重画一次
                if (isFrDraw) {

                    try {
                        mDvp.setProgressData(planData, actData, max);
                    } catch (Exception e) {
                        Log.e(TAG, "BigScreenPowerKpi data error", e);
                    }
                    isFrDraw = false;
                }
            } else {
                if (dvpLoc[1] > screnHeight) {//显示部分又藏起来
                    isFrDraw = true;
                }
            }
            if (mPlantPRs != null) {
                mPlantPRs.getLocationOnScreen(powerPlantPrLoc);
                if (powerPlantPrLoc[1] <= screnHeight) {
                    if (isPrDraw) {
                        try {
                            for (int i = 0; i < length; i++) {
                                String name;
                                double value;
                                // Same naming rule as setPowerProductPerRatio but without the
                                // isAdded guard; exceptions here are logged.
                                if (stationPRArray[i].getIsShowNoEnvironmental().equals("true")) {//show "no EV_monitor"
                                    if (stationPRArray[i].getHaveEnvironmentalInstrument() == 1) {
                                        name = stationPRArray[i].getStationName();
                                        value = stationPRArray[i].getPerformanceRatio();
                                    } else {
                                        name = stationPRArray[i].getStationName() + "(" + mContext.getResources().getString(R.string.no_ev_monitorying) + ")";
                                        value = 0;
                                    }

                                } else {
                                    name = stationPRArray[i].getStationName();
                                    value = stationPRArray[i].getPerformanceRatio();
                                }

                                if (i == 0) {
                                    if (mLabel1 == null || mHorProgress1 == null) {
                                        mLabel1 = (TextView) prContainer.findViewById(R.id.tv_plant_label_1);
                                        mHorProgress1 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_1);
                                    }
                                    mLabel1.setText(name);
                                    if (isAdded()) {
                                        mHorProgress1.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                                        mHorProgress1.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                                    }
                                    mHorProgress1.setProgress(value);
                                } else if (i == 1) {
                                    if (mLabel2 == null || mHorProgress2 == null) {
                                        mLabel2 = (TextView) prContainer.findViewById(R.id.tv_plant_label_2);
                                        mHorProgress2 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_2);
                                    }

                                    mLabel2.setText(name);
                                    if (isAdded()) {
                                        mHorProgress2.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                                        mHorProgress2.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                                    }
                                    mHorProgress2.setProgress(value);
                                } else if (i == 2) {
                                    if (mLabel3 == null || mHorProgress3 == null) {
                                        mLabel3 = (TextView) prContainer.findViewById(R.id.tv_plant_label_3);
                                        mHorProgress3 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_3);
                                    }

                                    mLabel3.setText(name);
                                    if (isAdded()) {
                                        mHorProgress3.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                                        mHorProgress3.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                                    }
                                    mHorProgress3.setProgress(value);
                                } else if (i == 3) {
                                    if (mLabel4 == null || mHorProgress4 == null) {
                                        mLabel4 = (TextView) prContainer.findViewById(R.id.tv_plant_label_4);
                                        mHorProgress4 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_4);
                                    }

                                    mLabel4.setText(name);
                                    if (isAdded()) {
                                        mHorProgress4.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                                        mHorProgress4.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                                    }
                                    mHorProgress4.setProgress(value);
                                } else if (i == 4) {
                                    if (mLabel5 == null || mHorProgress5 == null) {
                                        mLabel5 = (TextView) prContainer.findViewById(R.id.tv_plant_label_5);
                                        mHorProgress5 = (HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_5);
                                    }

                                    mLabel5.setText(name);
                                    if (isAdded()) {
                                        mHorProgress5.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                                        mHorProgress5.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                                    }
                                    mHorProgress5.setProgress(value);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "StationPowerProductPerRatioList data error");
                        }
                        isPrDraw = false;
                    }
                } else {
                    if (powerPlantPrLoc[1] > screnHeight) {
                        isPrDraw = true;
                    }
                }
            }
            if (mThreePartCircle != null) {
                mThreePartCircle.getLocationOnScreen(ticketLoc);
                if (ticketLoc[1] <= screnHeight) {
                    if (isYwDraw) {
                        // Progress is reset before setting data so the ring draws from the start.
                        mThreePartCircle.setProgress(0);
                        try {
                            mThreePartCircle.setData(operatorPartRate, flawPartRate, ticketPartRate);
                            mWorkTickerBar.setData(ticketRate);
                            mOperatorTickerBar.setData(operateRate);
                            mFaultTickerBar.setData(flawRate);
                        } catch (Exception e) {
                            Log.e(TAG, "GroupTicket data error", e);
                        }
                        isYwDraw = false;
                    }
                } else {
                    if (ticketLoc[1] > screnHeight) {
                        isYwDraw = true;
                    }
                }
            }
            if (envirBar != null) {
                envirBar.getLocationOnScreen(envirs);
                if (envirs[1] <= screnHeight) {
                    if (isEvDraw) {
                        try {
                            envirBar.setArrayData(datas);

                        } catch (Exception e) {
                            Log.e(TAG, "GroupEnvironment data error", e);
                        }
                        isEvDraw = false;
                    }
                } else {
                    if (envirs[1] > screnHeight) {
                        isEvDraw = true;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the drill-down stack and reloads with "". Because "" is not null, initMapData leaves
     * isDomainCenter as it is. The simple report is shown again.
     */
    @Override
    public void backToOverView() {
        bigScreenLevelInfoList.clear();
        initMapData("");
        ((MainTabLayoutActivity) getActivity()).isHideSimpleReport(false);
    }

    private void jumpSimpreReportDetail(GroupSimpleReport groupSimpleReport) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

}
