/*
 * Builds a base screen that puts the subclass layout into a shared frame, drops touches that come
 * too soon after the last one, and can hide the soft keyboard or a chosen view when the keyboard
 * opens. onCreate runs in a fixed order: the pre-content hook, the base layout, intent and extras
 * handling, the subclass layout, then initViewAndData. The network fields stay null until a
 * subclass calls initNetworkRequest. The keyboard listener is added in onResume and removed in
 * onPause, and only while a view below the scroll view has been set.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

public abstract class JytBaseActivity extends FragmentActivity {

    protected Context mContext;

    protected Activity mActivity;

    // 界面：加载子类布局的容器
    protected FrameLayout viewContainer;

    protected FrameLayout content;
    protected ImageView ivBack;
    protected TextView tvTitle;

    // 網絡：界面网络请求的地址和网络请求类的对象。
    protected String url;
    protected GroupKpiProvider mGroupKpiProvider;
    protected CustomProgressDialogManager mCustomProgressDialogManager;
    //最后一次有效触摸时间
    private long lastValidTouchTime = Long.MIN_VALUE;
    //一次连续触摸中 后一次触摸到前一次触摸的时间间隔阈值
    private long intervalNextVaildTouch = 256;
    /**
     * When false, no down event is ever dropped, whatever intervalNextVaildTouch holds.
     */
    private boolean addIntervalBettweenTouch = true;

    /**
     * handleIntent runs for any non-null intent, and handleBundle runs only when extras exist.
     * Both run in onCreate before mContext is set and before the subclass layout exists, so
     * overrides must not touch views or mContext.
     */
    protected void handleArguments () {
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
            if (intent.getExtras() != null) {
                handleBundle(intent.getExtras());
            }
        }
    }

    protected void handleIntent (Intent intent) {
    }

    protected void handleBundle (Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hook runs before the base layout is set on the window.
        setBeforeSetContentView();
        setContentView(R.layout.activity_jyt_base);
        handleArguments();

        mContext = this;
        mActivity = this;

        // This is the window's own content frame, which holds the whole base layout.
        content = (FrameLayout) findViewById(android.R.id.content);

        // 界面具体布局
        viewContainer = (FrameLayout) findViewById(R.id.fl_base);
        // A layout id of 0 skips inflation and findViewsInternal, so ivBack and tvTitle stay null.
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), viewContainer);
            findViewsInternal();
        }

        initViewAndData(savedInstanceState);
    }

    /**
     * The lookups search the whole window, which means the base layout plus the inflated subclass
     * layout. A nonzero layout id therefore needs the title view present, because setFocusable is
     * called on it directly.
     */
    private void findViewsInternal() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.jyt_activity_title);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);

    }
    // setContentView之前调用，子类按需重写
    protected void setBeforeSetContentView() {

    }

    /**
     * please return layout id for activity layout
     */
    protected abstract int getLayoutId();

    protected abstract void initViewAndData(Bundle mSaveInstanceState);

    /**
     *网络请求前初始化参数，由子类决定。
     * */
    protected void initNetworkRequest(){
        // The address comes from locally stored server data, the provider is a shared instance,
        // and the dialog manager is bound to this activity.
        url = SvrVarietyLocalData.getInstance().getGroupIP();
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);
    }

    private View viewBelowScrollView;
    private boolean viewVisible;

    // 键盘隐藏布局
    private void hideViewBelowScrollView() {
        if (viewBelowScrollView != null) {
            // Each resume adds a listener, and onPause removes it again.
            KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    // With viewVisible false the listener leaves the view exactly as it is.
                    if (!viewVisible) {
                        return;
                    }
                    // A reported height above 200 counts as the keyboard being open. For example,
                    // 600 hides the view, and 0 shows it again.
                    if (height > 200) {
                        viewBelowScrollView.setVisibility(View.GONE);
                    } else {
                        viewBelowScrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void setViewBelowScrollView(View viewBelowScrollView) {
        setViewBelowScrollView(viewBelowScrollView, true);
    }


    /**
     * Both values are read only when the listener is added or fires, so they must be set before
     * onResume to have any effect.
     */
    public void setViewBelowScrollView(View viewBelowScrollView, boolean viewVisible) {
        this.viewBelowScrollView = viewBelowScrollView;
        this.viewVisible = viewVisible;
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideViewBelowScrollView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewBelowScrollView != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 与上一次事件间隔过短的按下事件直接丢弃，避免快速重复点击
        if (ev.getAction() == MotionEvent.ACTION_DOWN && addIntervalBettweenTouch
                && Math.abs(ev.getEventTime() - lastValidTouchTime) < intervalNextVaildTouch) {
            // Returning true consumes the down event, so no child view receives it.
            return true;
        }
        // Every event that gets through, including move and up, resets the reference time. For
        // example, a down at 1000 ms, an up at 1100 and a down at 1300 gives 1300 − 1100 = 200 <
        // 256, so the second down is dropped.
        lastValidTouchTime = ev.getEventTime();

        if(hideSoftInputOutOfEditText) {
            // 点击空白处时,隐藏键盘.
            // 获得当前得到焦点的View
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                // Only a focused EditText touched outside its bounds triggers hiding.
                if (isShouldHideKeyboard(v, ev)) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        // The window token of the focused field identifies which input window is
                        // closed.
                        manager.hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This is off by default, so subclasses opt in through the setter.
     */
    private boolean hideSoftInputOutOfEditText = false;

    public boolean isHideSoftInputOutOfEditText() {
        return hideSoftInputOutOfEditText;
    }

    public void setHideSoftInputOutOfEditText(boolean hideSoftInputOutOfEditText) {
        this.hideSoftInputOutOfEditText = hideSoftInputOutOfEditText;
    }

    public long getIntervalNextVaildTouch() {
        return intervalNextVaildTouch;
    }

    /**
     * This value is in milliseconds, the same unit as MotionEvent event times.
     */
    public void setIntervalNextVaildTouch(long intervalNextVaildTouch) {
        this.intervalNextVaildTouch = intervalNextVaildTouch;
    }

    public boolean isAddIntervalBettweenTouch() {
        return addIntervalBettweenTouch;
    }

    public void setAddIntervalBettweenTouch(boolean addIntervalBettweenTouch) {
        this.addIntervalBettweenTouch = addIntervalBettweenTouch;
    }

    /**
     * Both the touch point and getLocationInWindow use window coordinates, and the edges count as
     * outside. For example, a field at left 100, top 300, size 200×50 keeps the keyboard for a
     * touch at (150, 320) but hides it for one at (150, 400) or at exactly (100, 320).
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        final boolean ret;
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 触点落在输入框范围之外时隐藏键盘
            ret = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        } else ret = false;
        return ret;
    }
}
