/*
 * Builds and shows a drop-down menu for picking an alarm category, and reports the choice to a
 * caller-supplied OnSelectFinish callback as a display name plus an integer flag. The constructor
 * picks one of three builders: the ATeSi layout when SvrVarietyLocalData reports that version, a
 * three-row layout for alarmType 1, or a two-row layout for types 2 and 3. Each builder creates
 * mPopupWindow, looks up its rows and attaches click listeners. Row labels and reported names
 * switch on LocalData flags. The caller sets the callback, calls show with an anchor view, and
 * calls dissmiss itself, since no click handler here closes the window.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

/**
 * 告警类型PopupWindow
 * <p>
 * Description: 该PopupWindow用于选择告警类型
 */
public class AlarmTypePopupWindow
{
    /**
     * Row containers found in whichever layout is inflated; rows absent from the chosen variant
     * stay null, for example ll_overlimit_alarm and ll_risk_early_alarm in the two-row variant.
     */
    private LinearLayout ll_device_alarm, ll_overlimit_alarm, ll_inefficiency_alarm, ll_risk_early_alarm;
    private LinearLayout ll_history_alarm;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private OnSelectFinish onSelectFinish;
    private int pw_height;
    private TextView inefficientAlarmName, tvDeviceAlarmName;

    String svr = SvrVarietyLocalData.getInstance().getSrvVersion();

    /**
     * Set by the constructor before any builder runs; only the ATeSi builder reads it, to decide
     * whether the per-right checks on overlimit and online alarms apply.
     */
    private boolean isOldVersion = false;

    /**
     * 创建一个 告警类型PopupWindow
     * 
     * @param context 上下文
     * @param alarmType 告警类型 1:设备、超限、低效告警 2：设备及超限告警 3：设备及低效告警
     * @param isOldVersion 是否老版本
     */
    public AlarmTypePopupWindow(Context context, int alarmType, boolean isOldVersion)
    {
        super();
        mContext = context;
        this.isOldVersion = isOldVersion;

        // The ATeSi check comes first, so on that version alarmType is ignored. For an alarmType
        // outside 1 to 3 no builder runs and mPopupWindow stays null, which is why dissmiss and
        // isShowing test it for null.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
            initPopupWindwATeSi();
        }
        else if (alarmType == 1)
        {
            initPopupWindwThree();

        }
        else if (alarmType == 2 || alarmType == 3)
        {
            initPopupWindwTwo(alarmType);
        }
    }

    /**
     * Defaults isOldVersion to false, so in the ATeSi variant the per-right checks are applied.
     */
    public AlarmTypePopupWindow(Context context, int alarmType)
    {
        this(context, alarmType, false);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindwThree()
    {
        View view = null;
        String lang = Utils.getConfigLanguge(mContext);
        // The language value's suffix picks the layout: a value ending in "en" or "ja" gets its
        // own layout, and anything else gets the default one.
        if (lang.endsWith("en"))
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_en, null);
        }
        else if (lang.endsWith("ja"))
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_ja, null);
        }
        else
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow, null);
        }

        // Focusable with outside touch enabled; the empty ColorDrawable background is what lets
        // outside touches and the back key dismiss the window on older platform versions.
        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        pw_height = view.getHeight();
        ll_device_alarm = (LinearLayout) view.findViewById(R.id.ll_device_alarm);
        ll_overlimit_alarm = (LinearLayout) view.findViewById(R.id.ll_over_line_alarm);
        ll_inefficiency_alarm = (LinearLayout) view.findViewById(R.id.ll_inefficiency_alarm);
        inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm_name);
        tvDeviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm_name);

        // 630
        if (LocalData.getInstance().getIs630Node())
        {
            // When getIs630Node is true the first row is relabelled abnormal_alarm; the click
            // handler checks the same flag so the reported name matches the label.
            tvDeviceAlarmName.setText(mContext.getResources().getString(R.string.abnormal_alarm));
        }

        // getMaintainImproveIn chooses between online_diagnostic and inefficiency_alarm for the
        // third row's label; flag 3 is reported in both cases.
        if (LocalData.getInstance().getMaintainImproveIn())
        {
            inefficientAlarmName.setText(mContext.getString(R.string.online_diagnostic));
        }
        else
        {
            inefficientAlarmName.setText(mContext.getString(R.string.inefficiency_alarm));
        }

        // Each listener reads onSelectFinish at click time rather than build time, so
        // setOnSelectFinish may be called after construction; with no callback set a click does
        // nothing.
        ll_device_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    // The flag is read again on every click, so the reported name follows its
                    // current value rather than the value used to build the label.
                    if (LocalData.getInstance().getIs630Node())
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.abnormal_alarm), 1);
                    }
                    else
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.equipment_alarm), 1);
                    }
                }
            }
        });
        ll_overlimit_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (onSelectFinish != null)
                {
                    // Reports threshold_crossing_alert with flag 2; this row's visible label comes
                    // from the layout itself, as nothing here sets it.
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.threshold_crossing_alert), 2);
                }
            }

        });
        ll_inefficiency_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    if (LocalData.getInstance().getMaintainImproveIn())
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.online_diagnostic), 3);
                    }
                    else
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.inefficiency_alarm), 3);
                    }
                }
            }
        });

    }

    /**
     * Builds the two-row variant: the device row plus one second row whose meaning depends on
     * alarmType, 2 for overlimit and 3 for inefficiency or online diagnostic.
     */
    private void initPopupWindwTwo(int alarmType)
    {
        View view = null;
        String lang = Utils.getConfigLanguge(mContext);
        if (lang.endsWith("en"))
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_new, null);
        }
        else if (lang.endsWith("ja"))
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_new, null);
        }
        else
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_new, null);
        }

        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        pw_height = view.getHeight();
        ll_device_alarm = (LinearLayout) view.findViewById(R.id.ll_device_alarm);
        tvDeviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm_name);
        // The second row is held in ll_inefficiency_alarm and its label in inefficientAlarmName
        // whatever alarmType is; ll_overlimit_alarm stays null in this variant.
        ll_inefficiency_alarm = (LinearLayout) view.findViewById(R.id.ll_the_second_alarm);
        inefficientAlarmName = (TextView) view.findViewById(R.id.tv_the_second_name);

        // 630
        if (LocalData.getInstance().getIs630Node())
        {
            tvDeviceAlarmName.setText(mContext.getResources().getString(R.string.abnormal_alarm));
        }

        ll_device_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    if (LocalData.getInstance().getIs630Node())
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.abnormal_alarm), 1);
                    }
                    else
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.equipment_alarm), 1);
                    }
                }
            }
        });

        // 超限
        if (2 == alarmType)
        {
            // For type 2 the label shows over_line_alarm, while a click reports
            // threshold_crossing_alert with flag 2, the same as the overlimit row in the other
            // variants.
            inefficientAlarmName.setText(mContext.getResources().getString(R.string.over_line_alarm));
            ll_inefficiency_alarm.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    if (onSelectFinish != null)
                    {
                        onSelectFinish.selectItem(mContext.getResources()
                                .getString(R.string.threshold_crossing_alert), 2);
                    }
                }
            });
        }
        else if (3 == alarmType)
        {
            // Type 3 mirrors the third row of the three-row variant, including the
            // getMaintainImproveIn switch of both label and reported name.
            if (LocalData.getInstance().getMaintainImproveIn())
            {
                inefficientAlarmName.setText(mContext.getString(R.string.online_diagnostic));
            }
            else
            {
                inefficientAlarmName.setText(mContext.getString(R.string.inefficiency_alarm));
            }
            ll_inefficiency_alarm.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    if (onSelectFinish != null)
                    {
                        if (LocalData.getInstance().getMaintainImproveIn())
                        {
                            onSelectFinish.selectItem(mContext.getResources().getString(R.string.online_diagnostic), 3);
                        }
                        else
                        {
                            onSelectFinish.selectItem(mContext.getResources().getString(R.string.inefficiency_alarm), 3);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the ATeSi variant with five rows: device, overlimit, inefficiency, risk early warning
     * and history. The overlimit and inefficiency rows may be hidden by the licence and per-right
     * checks.
     */
    private void initPopupWindwATeSi()
    {
        Utils.getConfigLanguge(mContext);
        // A single ATeSi layout is used regardless of the configured language.
        View view = LayoutInflater.from(mContext).inflate(R.layout.alarm_type_popupwindow_atesi, null);

        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        pw_height = view.getHeight();
        ll_device_alarm = (LinearLayout) view.findViewById(R.id.ll_device_alarm);
        ll_overlimit_alarm = (LinearLayout) view.findViewById(R.id.ll_over_line_alarm);
        ll_inefficiency_alarm = (LinearLayout) view.findViewById(R.id.ll_inefficiency_alarm);
        ll_risk_early_alarm = (LinearLayout) view.findViewById(R.id.ll_risk_early_alarm);
        ll_history_alarm = (LinearLayout) view.findViewById(R.id.ll_history_alarm);
        inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm_name);
        tvDeviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm_name);

        // 630
        if (LocalData.getInstance().getIs630Node())
        {
            tvDeviceAlarmName.setText(mContext.getResources().getString(R.string.abnormal_alarm));
        }

        if (LocalData.getInstance().getMaintainImproveIn())
        {
            inefficientAlarmName.setText(mContext.getString(R.string.online_diagnostic));
        }
        else
        {
            inefficientAlarmName.setText(mContext.getString(R.string.inefficiency_alarm));
        }

        // 控制告警类型显示
        if (!ownLicense())
        {
            // Without a valid licence both analysis rows are hidden, whatever isOldVersion is.
            ll_inefficiency_alarm.setVisibility(View.GONE);
            ll_overlimit_alarm.setVisibility(View.GONE);
        }

        // On newer versions each analysis row also needs its own right. For example, when licensed
        // with an empty APP_ALARM_OVERLIMIT address, only the overlimit row is hidden, and the
        // inefficiency row stays if APP_ALARM_ONLINE has an address.
        if (!isOldVersion)
        {
            if (!ownAlarmAnalysis())
            {
                ll_inefficiency_alarm.setVisibility(View.GONE);
            }

            if (!ownAlarmOverlimit())
            {
                ll_overlimit_alarm.setVisibility(View.GONE);
            }
        }

        ll_device_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    if (LocalData.getInstance().getIs630Node())
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.abnormal_alarm), 1);
                    }
                    else
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.equipment_alarm), 1);
                    }
                }
            }
        });
        // Listeners are attached to hidden rows too; a GONE row cannot be clicked, so they only
        // fire while visible.
        ll_overlimit_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (onSelectFinish != null)
                {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.threshold_crossing_alert), 2);
                }
            }

        });
        ll_inefficiency_alarm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    if (LocalData.getInstance().getMaintainImproveIn())
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.online_diagnostic), 3);
                    }
                    else
                    {
                        onSelectFinish.selectItem(mContext.getResources().getString(R.string.inefficiency_alarm), 3);
                    }
                }
            }
        });

        // 跳转风险预警菜单

        ll_risk_early_alarm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    // Flag 5 reports risk_early_alarm; no row in this class produces flag 4.
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.risk_early_alarm), 5);
                }
            }
        });

        // 历史告警
        ll_history_alarm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (onSelectFinish != null)
                {
                    // Flag 6 reports history_alarm, the last of the five flags this variant can
                    // send.
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.history_alarm), 6);
                }
            }
        });

    }

    /**
     * 判断是否支持超限告警
     * 
     * @return boolean true:支持
     */
    private boolean ownAlarmOverlimit()
    {
        // A right counts as granted when SvrVarietyLocalData returns a non-empty address for it;
        // TextUtils.isEmpty treats null and "" alike as not supported.
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_OVERLIMIT);

        return !TextUtils.isEmpty(url);
    }

    /**
     * 判断是否支持实时告警
     * 
     * @return boolean true:支持
     */
    private boolean ownAlarmAnalysis()
    {
        // Same rule for APP_ALARM_ONLINE, which gates the inefficiency row.
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_ONLINE);

        return !TextUtils.isEmpty(url);
    }

    /**
     * 判断是否有效授权
     * 
     * @return boolean true:有授权
     */
    private boolean ownLicense()
    {
        // Only a licence status of exactly 1 counts as valid; any other value hides both analysis
        // rows.
        return (LicenseUtil.getLicenseStatus() == 1) ? true : false;
    }

    /**
     * 显示PopupWindow
     * 
     * @param v 绑定PopupWindow的View
     */
    public void show(View v)
    {
        // 设置popupWindow的位置
        View contentView = mPopupWindow.getContentView();
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the content reports its
        // natural width even before the window has ever been laid out.
        contentView.measure(0, 0);
        int pwWidth = contentView.getMeasuredWidth();
        // 居中对齐显示
        int x = (v.getWidth() - pwWidth)/2;
        // The x offset (anchor width - popup width) / 2 centres the menu under the anchor: a 600
        // px anchor and a 400 px popup give x = 100, and a popup wider than the anchor gives a
        // negative x that shifts it left.
        mPopupWindow.showAsDropDown(v, x, 0);
    }

    public void dissmiss()
    {
        // Only a window that exists and is currently showing is dismissed, so repeated calls are
        // harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing()
    {
        if (mPopupWindow != null)
        {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Called on a row click; name is the text of the row's string resource and flag is 1 device, 2
     * overlimit, 3 inefficiency or online diagnostic, 5 risk early warning, or 6 history.
     */
    public interface OnSelectFinish
    {
        /**
         * 当菜单选择完毕后，处理菜单对应的事情
         * 
         * @param name 菜单名称
         * @param flag 索引标志
         */
        void selectItem(String name, int flag);
    }

    /**
     * Replaces any earlier callback and may be called before or after show, because listeners read
     * the field at click time; passing null makes clicks do nothing.
     */
    public void setOnSelectFinish(OnSelectFinish onSelectFinish)
    {
        this.onSelectFinish = onSelectFinish;
    }
}
