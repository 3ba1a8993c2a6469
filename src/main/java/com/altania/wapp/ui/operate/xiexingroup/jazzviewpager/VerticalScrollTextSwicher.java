/*
 * Cycles a list of PlayTurn records through two inflated item views, sliding the next one up into
 * place at a fixed interval. start installs the item factory and the slide animations, then starts
 * a Timer whose TurnTask picks the next record by turnIndex on the Timer thread and sends it to
 * TurnHandler. TurnHandler then calls showNext and setCurrentView on its Looper thread to fill the
 * incoming view. playTurns, turnIndex, mContext and handler are shared with those helper classes
 * at package level. setPlayTurns must supply a list before the first tick, and the duration
 * setters only matter if called before start.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.altania.wapp.R;
import com.altania.wapp.business.group.PlayTurn;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.List;
import java.util.Timer;

public class VerticalScrollTextSwicher extends ViewSwitcher {

    private List<String> texts;
    /**
     * Records rotated through the display; read directly by TurnTask, which skips a tick when the
     * list is empty.
     */
    List<PlayTurn> playTurns;
    // 切换间隔(毫秒)
    private int TEXT_DURATION = 1000;
    // 设置 自动切换动画时长
    private int ANIM_DURATION = 800;
    /**
     * Tick counter shared with TurnTask: the shown record is turnIndex modulo the list size, so
     * with three records and turnIndex 4 the second record (index 1) appears.
     */
    int turnIndex = 0;
    /**
     * Kept for ItemViewFactory, which inflates each item view from it.
     */
    Context mContext;
    private boolean isStart = false;
    private Timer timer;

    /**
     * TurnHandler is created with no Looper argument, so it delivers on the thread that constructs
     * this view; that thread must have a Looper, normally the UI thread, because TurnTask sends
     * here from the Timer thread.
     */
    Handler handler;
    public VerticalScrollTextSwicher(Context context) {
        super(context, null);
        mContext = context;
        handler = new TurnHandler(this);
    }

    public VerticalScrollTextSwicher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        handler = new TurnHandler(this);
    }

    /**
     * Fills the view currently shown with one record; a null view or null record leaves it
     * untouched. Type 2 shows a station with weather, temperature and radiation; type 1 shows a
     * domain with those hidden; any other type only makes the labels visible and keeps the old
     * texts. Because the two item views alternate, each branch sets visibility explicitly so a
     * previous record's state does not carry over.
     */
    final void setCurrentView(PlayTurn playTurn) {
        View view = getCurrentView();
        // The labels may have been hidden by setEmptyView, so they are shown again first.
        if (view != null && playTurn != null) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_jw_installedCapacity)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_jw_radiationIntensity)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_jw_powerfuhe)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_jw_today_power)).setVisibility(View.VISIBLE);
            TextView tv_jw_name = (TextView) view.findViewById(R.id.tv_jw_name);
            TextView tv_jw_weather = (TextView) view.findViewById(R.id.tv_jw_weather);
            TextView tv_jw_everTemp = (TextView) view.findViewById(R.id.tv_jw_everTemp);
            TextView tv_jw_radiationIntensity_value = (TextView) view.findViewById(R.id.tv_jw_radiationIntensity_value);
            TextView tv_jw_radiationIntensity_value_unit = (TextView) view.findViewById(R.id.tv_jw_radiationIntensity_value_unit);
            LinearLayout ll_jw_rad = (LinearLayout) view.findViewById(R.id.ll_jw_rad);
            TextView tv_jw_installedCapacity_value = (TextView) view.findViewById(R.id.tv_jw_installedCapacity_value);
            TextView tv_jw_installedCapacity_value_unit = (TextView) view.findViewById(R.id.tv_jw_installedCapacity_value_unit);
            TextView tv_jw_powerfuhe_value = (TextView) view.findViewById(R.id.tv_jw_powerfuhe_value);
            TextView tv_jw_powerfuhe_value_unit = (TextView) view.findViewById(R.id.tv_jw_powerfuhe_unit);
            TextView tv_jw_today_power_value = (TextView) view.findViewById(R.id.tv_jw_today_power_value);
            TextView tv_jw_today_power_value_unit = (TextView) view.findViewById(R.id.tv_jw_today_power_value_unit);

            if (playTurn.getType() == 2) {
                // 电站名称、天气与温度
                tv_jw_name.setText(playTurn.getStationName());
                tv_jw_weather.setVisibility(View.VISIBLE);
                tv_jw_everTemp.setVisibility(View.VISIBLE);
                ll_jw_rad.setVisibility(View.VISIBLE);
                tv_jw_weather.setText(playTurn.getWeather());
                // A temperature flagged by Utils.isDoubleMinValue is shown as blank rather than as
                // a number.
                if (Utils.isDoubleMinValue(playTurn.getTemperature())) {
                    tv_jw_everTemp.setText("");
                } else {
                    tv_jw_everTemp.setText(NumberFormatPresident.round(playTurn.getTemperature(), 0) + "℃");
                }

                // 当日发电量
                String[] strs = NumberFormatPresident.numberFormatArray(playTurn.getDayPower(), "###.00", getResources().getString(R.string.kWh_point));
                // numberFormatArray returns the value text at index 0 and its unit at index 1;
                // each unit is shown wrapped in parentheses.
                tv_jw_today_power_value.setText(strs[0]);
                tv_jw_today_power_value_unit.setText("(" + strs[1] + ")");

                // 功率
                String[] strings_power = Utils.handlePowerUnit2(playTurn.getDayPowerCurve());
                // A value of "N/A" is replaced by the localized invalid_value string, while the
                // unit is still shown.
                if ("N/A".equals(strings_power[0])) {
                    tv_jw_powerfuhe_value.setText(getResources().getString(R.string.invalid_value));
                    tv_jw_powerfuhe_value_unit.setText("(" + strings_power[1] + ")");
                } else {
                    tv_jw_powerfuhe_value.setText(strings_power[0]);
                    tv_jw_powerfuhe_value_unit.setText("(" + strings_power[1] + ")");
                }

                // 光照强度
                String[] strings_radia = NumberFormatPresident.numberFormatArray(playTurn.getRadiation(), "###.00",
                        getResources().getString(R.string.MJ_m2));
                tv_jw_radiationIntensity_value.setText(strings_radia[0]);
                tv_jw_radiationIntensity_value_unit.setText("(" + strings_radia[1] + ")");

                // 装机容量
                String[] strings_capa = Utils.handlePowerUnit3Two(playTurn.getInstalledCapacity());
                if ("N/A".equals(strings_capa[0])) {
                    tv_jw_installedCapacity_value.setText(getResources().getString(R.string.invalid_value));
                    tv_jw_installedCapacity_value_unit.setText("(" + strings_capa[1] + ")");
                } else {
                    tv_jw_installedCapacity_value.setText(strings_capa[0]);
                    tv_jw_installedCapacity_value_unit.setText("(" + strings_capa[1] + ")");
                }
            } else if (playTurn.getType() == 1) {
                // 区域名称
                tv_jw_name.setText(playTurn.getDomainName());
                // Weather and temperature become INVISIBLE and keep their space, whereas the
                // radiation row is GONE and collapses.
                tv_jw_weather.setVisibility(View.INVISIBLE);
                tv_jw_everTemp.setVisibility(View.INVISIBLE);
                ll_jw_rad.setVisibility(View.GONE);

                // 当日发电量
                String[] strs = NumberFormatPresident.numberFormatArray(playTurn.getDayPower(), "###.00", getResources().getString(R.string.kWh_point));
                tv_jw_today_power_value.setText(strs[0]);
                tv_jw_today_power_value_unit.setText("(" + strs[1] + ")");

                // 功率
                String[] strings_power = Utils.handlePowerUnit2(playTurn.getDayPowerCurve());
                if ("N/A".equals(strings_power[0])) {
                    tv_jw_powerfuhe_value.setText(getResources().getString(R.string.invalid_value));
                    tv_jw_powerfuhe_value_unit.setText("(" + strings_power[1] + ")");
                } else {
                    tv_jw_powerfuhe_value.setText(strings_power[0]);
                    tv_jw_powerfuhe_value_unit.setText("(" + strings_power[1] + ")");
                }
                // 装机容量
                String[] strings_capa = Utils.handlePowerUnit3Two(playTurn.getInstalledCapacity());
                if ("N/A".equals(strings_capa[0])) {

                    tv_jw_installedCapacity_value.setText(getResources().getString(R.string.invalid_value));
                    tv_jw_installedCapacity_value_unit.setText("(" + strings_capa[1] + ")");
                } else {
                    tv_jw_installedCapacity_value.setText(strings_capa[0]);
                    tv_jw_installedCapacity_value_unit.setText("(" + strings_capa[1] + ")");
                }
            }

        }
    }

    /**
     * Set true by start; no code here sets it back.
     */
    public boolean isStart() {
        return isStart;
    }

    /**
     * 设置第一项value内容为空
     */
    public void setEmptyView() {
        // Affects only the current child: labels are hidden with GONE and every value text is
        // blanked, while the other child of the switcher keeps its contents until setCurrentView
        // fills it.
        View view = getCurrentView();
        if (view != null) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_jw_installedCapacity)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_jw_radiationIntensity)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_jw_powerfuhe)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_jw_today_power)).setVisibility(View.GONE);

            TextView tv_jw_name = (TextView) view.findViewById(R.id.tv_jw_name);
            TextView tv_jw_weather = (TextView) view.findViewById(R.id.tv_jw_weather);
            TextView tv_jw_everTemp = (TextView) view.findViewById(R.id.tv_jw_everTemp);
            TextView tv_jw_radiationIntensity_value = (TextView) view.findViewById(R.id.tv_jw_radiationIntensity_value);
            TextView tv_jw_radiationIntensity_value_unit = (TextView) view.findViewById(R.id.tv_jw_radiationIntensity_value_unit);
            LinearLayout ll_jw_rad = (LinearLayout) view.findViewById(R.id.ll_jw_rad);
            TextView tv_jw_installedCapacity_value = (TextView) view.findViewById(R.id.tv_jw_installedCapacity_value);
            TextView tv_jw_installedCapacity_value_unit = (TextView) view.findViewById(R.id.tv_jw_installedCapacity_value_unit);
            TextView tv_jw_powerfuhe_value = (TextView) view.findViewById(R.id.tv_jw_powerfuhe_value);
            TextView tv_jw_powerfuhe_value_unit = (TextView) view.findViewById(R.id.tv_jw_powerfuhe_unit);
            TextView tv_jw_today_power_value = (TextView) view.findViewById(R.id.tv_jw_today_power_value);
            TextView tv_jw_today_power_value_unit = (TextView) view.findViewById(R.id.tv_jw_today_power_value_unit);

            tv_jw_name.setText("");
            tv_jw_weather.setText("");
            tv_jw_everTemp.setText("");
            tv_jw_radiationIntensity_value.setText("");
            tv_jw_radiationIntensity_value_unit.setText("");
            tv_jw_installedCapacity_value.setText("");
            tv_jw_installedCapacity_value_unit.setText("");
            tv_jw_powerfuhe_value.setText("");
            tv_jw_powerfuhe_value_unit.setText("");
            tv_jw_today_power_value.setText("");
            tv_jw_today_power_value_unit.setText("");


        }
    }

    /**
     * Guards setFactory so ItemViewFactory is installed only once; ViewSwitcher.setFactory adds
     * two new child views on each call.
     */
    boolean isFactory = false;

    /**
     * Ignores any factory passed in: only the first call with null installs ItemViewFactory, and
     * later calls and all non-null factories do nothing.
     */
    @Override
    public void setFactory(ViewFactory factory) {
        if (factory == null && !isFactory) {
            super.setFactory(new ItemViewFactory(this));
            isFactory = true;
        }
    }

    /**
     * A null argument is replaced by a slide-up entry animation lasting ANIM_DURATION, starting
     * one own height below and ending at the top; fillAfter keeps the view at its end position.
     */
    @Override
    public void setInAnimation(Animation inAnimation) {
        if (inAnimation == null) {
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            inAnimation.setDuration(ANIM_DURATION);
            inAnimation.setFillAfter(true);
            super.setInAnimation(inAnimation);
        }
        super.setInAnimation(inAnimation);
    }

    /**
     * A null argument is replaced by an exit animation that moves the outgoing view up by one
     * parent height over ANIM_DURATION.
     */
    @Override
    public void setOutAnimation(Animation outAnimation) {
        if (outAnimation == null) {
            outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_PARENT, -1f);
            outAnimation.setDuration(ANIM_DURATION);
            super.setOutAnimation(outAnimation);
        }
        super.setOutAnimation(outAnimation);
    }

    /**
     * A null list is ignored and the previous list kept; a non-null list is stored by reference,
     * so later changes to it show up in the rotation.
     */
    public void setPlayTurns(List<PlayTurn> playTurns) {
        if (playTurns != null) {
            this.playTurns = playTurns;
        }
    }

    /**
     * Only has effect if called before start, since the value is read when the Timer is scheduled.
     */
    public void setTextDuration(int duration) {
        TEXT_DURATION = duration;
    }

    /**
     * The factory must be installed before scheduling, since TurnTask sends nothing while
     * getCurrentView is null. Each call creates a new Timer with zero delay, so the first record
     * appears at once and then every TEXT_DURATION milliseconds.
     */
    public void start() {
        // 初始化视图
        setFactory(null);
        // 初始化进入动画
        setInAnimation(null);
        // 初始化离开动画
        setOutAnimation(null);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("start");
        isStart=true;
        timer.schedule(new TurnTask(this), 0, TEXT_DURATION);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStart && timer == null) {
            timer = new Timer("start");
            timer.schedule(new TurnTask(this), 0, TEXT_DURATION);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

}
