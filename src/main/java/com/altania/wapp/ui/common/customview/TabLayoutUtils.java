/*
 * Replaces a TabLayout's tabs with custom views built from title strings, styles the first tab as
 * selected, and attaches a listener that swaps text size, colour and a tinted indicator image when
 * the selection changes. The many setSelectTextStatus overloads fill in default sizes (18 and 14
 * sp) and default colours, then reach one of the four full versions. Each full version rebuilds
 * the tabs through addTab before it adds its listener. The overload taking only a
 * TabChangeListener remembers its listener in a view tag and removes the previous one; the other
 * full versions add a new listener on each call. autoSetTabWeight separately shares the screen
 * width among the tabs in proportion to their title lengths.
 */
package com.altania.wapp.ui.common.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabLayoutUtils {
    private static final String TAG = TabLayoutUtils.class.getSimpleName();

    /**
     * Loop state for autoSetTabWeight, kept in static fields and so shared by every call.
     */
    private static int len;
    private static int currentIndex;

    /**
     * Colour resource ids, not colour values; they are resolved through ContextCompat.getColor
     * wherever they are used.
     */
    private static final int default_normalTextColor = R.color.nx_single_station_survey_04040f;
    private static final int default_selectTextColor = R.color.nx_single_station_survey_007aff;

    public static void setSelectTextStatus(Context context, ViewPager viewPager, int tablayout_id, String[] mTitles) {
        // context must be an Activity for this cast. The layout is bound to the pager first, and
        // the tabs that binding creates are then replaced by the custom ones.
        TabLayout tabLayout = (TabLayout) ((Activity) context).findViewById(tablayout_id);
        tabLayout.setupWithViewPager(viewPager);
        setSelectTextStatus(context, tabLayout, mTitles);
    }

    public static void setSelectTextStatus(final Context context, final ViewPager viewPager, final TabLayout tabLayout, final String[] mTitles) {
        tabLayout.setupWithViewPager(viewPager);
        setSelectTextStatus(context, tabLayout, mTitles);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles) {
        // TextView.setTextSize(float) reads these numbers as sp: 18 for the selected tab, 14 for
        // the others.
        setSelectTextStatus(context, tabLayout, mTitles, 18, 14);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles,
            TabChangeListener listener) {
        setSelectTextStatus(context, tabLayout, mTitles, 18, 14, listener);
    }

    public static void setSelectTextStatus(Context context, TabLayout tabLayout, int selectTextColor, int normalTextColor,
            String[] mTitles) {
        setSelectTextStatus(context, tabLayout, mTitles, 18, 14, selectTextColor, normalTextColor);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, List<String> titleList) {
        // Converts the list to an array so all overloads share the array path.
        String[] mTitles = titleList.toArray(new String[titleList.size()]);
        setSelectTextStatus(context, tabLayout, mTitles);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, int selectTextColor, int normalTextColor,
            String[] mTitles, boolean isShowIndicator) {
        setSelectTextStatus(context, tabLayout, mTitles, 18, 14, selectTextColor, normalTextColor, isShowIndicator);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, int selectTextSize,
            int normalTextSize) {
        setSelectTextStatus(context, tabLayout, mTitles, selectTextSize, normalTextSize, default_selectTextColor, default_normalTextColor);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, int selectTextSize,
            int normalTextSize, TabChangeListener listener) {
        setSelectTextStatus(context, tabLayout, mTitles, selectTextSize, normalTextSize, default_selectTextColor, default_normalTextColor,
                listener);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, final int selectTextSize,
            final int normalTextSize, final int selectTextColor, final int normalTextColor) {

        // Clearing first means a repeated call replaces the tabs rather than appending duplicates.
        tabLayout.removeAllTabs();

        // A zero-height built-in indicator hides it; the ImageView inside each custom tab view
        // acts as the indicator.
        tabLayout.setSelectedTabIndicatorHeight(0);

        final WeakReference<Context> weakReference = new WeakReference<>(context);
        // The reference is read right after it is made, so contexts is the same object as context
        // here.
        final Context contexts = weakReference.get();

        // addTab selects tab 0 before the listener below is attached, so the first tab's look
        // comes from addTab itself, not from onTabSelected.
        addTab(contexts, tabLayout, mTitles, selectTextSize, normalTextSize, selectTextColor, normalTextColor, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(context, selectTextSize, selectTextColor, true, tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab, normalTextSize, normalTextColor, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, final int selectTextSize,
            final int normalTextSize, final int selectTextColor, final int normalTextColor, final TabChangeListener listener) {

        // The tag slot keyed by R.id.tab_item_indicator holds the listener from the last call of
        // this overload. Removing it keeps repeated calls from stacking listeners, which would all
        // restyle tabs and call listener again.
        Object previousListener = tabLayout.getTag(R.id.tab_item_indicator);
        if (previousListener instanceof TabLayout.OnTabSelectedListener) {
            tabLayout.removeOnTabSelectedListener((TabLayout.OnTabSelectedListener) previousListener);
        }

        tabLayout.removeAllTabs();

        tabLayout.setSelectedTabIndicatorHeight(0);

        final WeakReference<Context> weakReference = new WeakReference<>(context);
        final Context contexts = weakReference.get();

        addTab(contexts, tabLayout, mTitles, selectTextSize, normalTextSize, selectTextColor, normalTextColor, true);

        final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is restyled before the caller's listener runs, so the callback sees the
                // new look.
                changeTabSelect(context, selectTextSize, selectTextColor, true, tab);
                if (listener != null) {
                    listener.selectTab(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab, normalTextSize, normalTextColor, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Stored before adding so the next call of this overload can find and remove it.
        tabLayout.setTag(R.id.tab_item_indicator, tabListener);
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, final int selectTextSize,
            final int normalTextSize, final int selectTextColor, final int normalTextColor, final TabChangeListener listener,
            final boolean showSmiley) {

        tabLayout.removeAllTabs();

        tabLayout.setSelectedTabIndicatorHeight(0);

        final WeakReference<Context> weakReference = new WeakReference<>(context);
        final Context contexts = weakReference.get();

        // showSmiley is passed through so each indicator shows the smiley image instead of the
        // tinted bar.
        addTab(contexts, tabLayout, mTitles, selectTextSize, normalTextSize, selectTextColor, normalTextColor, true, showSmiley);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(context, selectTextSize, selectTextColor, true, tab);
                if (listener != null) {
                    listener.selectTab(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab, normalTextSize, normalTextColor, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void setSelectTextStatus(final Context context, final TabLayout tabLayout, final String[] mTitles, final int selectTextSize,
            final int normalTextSize, final int selectTextColor, final int normalTextColor, final boolean isShowIndicator) {

        tabLayout.removeAllTabs();

        tabLayout.setSelectedTabIndicatorHeight(0);

        final WeakReference<Context> weakReference = new WeakReference<>(context);
        final Context contexts = weakReference.get();

        // With isShowIndicator false, the indicator is GONE in both the selected and the normal
        // state.
        addTab(contexts, tabLayout, mTitles, selectTextSize, normalTextSize, selectTextColor, normalTextColor, isShowIndicator);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(context, selectTextSize, selectTextColor, isShowIndicator, tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab, normalTextSize, normalTextColor, isShowIndicator);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private static void addTab(Context context, TabLayout tabLayout, String[] mTitles, int selectTextSize, int normalTextSize) {
        addTab(context, tabLayout, mTitles, selectTextSize, normalTextSize, default_selectTextColor, default_normalTextColor, true);
    }

    private static void addTab(Context context, TabLayout tabLayout, String[] mTitles, int selectTextSize, int normalTextSize,
            int selectTextColor, int normalTextColor, boolean isShowIndicator) {
        addTab(context, tabLayout, mTitles, selectTextSize, normalTextSize, selectTextColor, normalTextColor, isShowIndicator, false);
    }

    public static String getTabItemText(TabLayout.Tab tab) {
        // Returns null when the tab, its custom view or its text view is missing; otherwise
        // returns the displayed title.
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
                if (textView != null) {
                    return textView.getText().toString();
                }
            }
        }
        return null;
    }

    private static void addTab(final Context context, final TabLayout tabLayout, final String[] mTitles, final int selectTextSize,
            final int normalTextSize, final int selectTextColor, final int normalTextColor, final boolean isShowIndicator,
            final boolean showSmiley) {
        // One tab per title in array order. An empty array adds no tabs.
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();

            tab.setCustomView(R.layout.nx_tablayout_item);

            TextView tabItemTextview = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabItemTextview.setText(mTitles[i]);

            ImageView mImageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_item_indicator);
            // The indicator drawable is tinted with the selected text colour via SRC_IN, so the
            // bar matches the selected title.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ce_tablayout_indicator);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, selectTextColor), PorterDuff.Mode.SRC_IN));
                mImageView.setBackground(drawable);
            }

            if (showSmiley) {
                // A white background replaces the tinted drawable and the smiley is drawn as the
                // image, so showSmiley takes priority over the tint.
                mImageView.setBackgroundResource(R.color.color_white);
                mImageView.setImageResource(R.drawable.ce_smileyface);
            }

            // The first tab gets the selected style. The others use INVISIBLE rather than GONE
            // while an indicator is shown, so they keep their space and the tab height does not
            // change on selection.
            if (i == 0) {
                tabItemTextview.setTextSize(selectTextSize);
                tabItemTextview.setTextColor(ContextCompat.getColor(WApplication.getContext(), selectTextColor));
                mImageView.setVisibility(isShowIndicator ? View.VISIBLE : View.GONE);
            } else {
                tabItemTextview.setTextSize(normalTextSize);
                tabItemTextview.setTextColor(ContextCompat.getColor(WApplication.getContext(), normalTextColor));
                mImageView.setVisibility(isShowIndicator ? View.INVISIBLE : View.GONE);
            }

            // The width is measured with a throwaway TextView at the selected size, so the title
            // still fits when it grows on selection. A 60 px bound gives a width of 80 px, the +20
            // being pixels.
            Rect bounds = new Rect();
            TextView textView = new TextView(context);
            textView.setText(mTitles[i]);
            textView.setTextSize(selectTextSize);
            Paint paint = textView.getPaint();
            paint.getTextBounds(mTitles[i], 0, mTitles[i].length(), bounds);

            // 按选中字号测量文字宽度并设置width，使文字能完全显示
            tabItemTextview.setWidth(bounds.width() + 20);
            tabLayout.addTab(tab);
        }
        // Selects the first tab. With no titles, getTabAt(0) is null and nothing is selected.
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    private static void changeTabSelect(Context context, int selectTextSize, int selectTextColor, boolean isShowIndicator, TabLayout.Tab tab) {
        // Requires the tab to carry the custom view built by addTab; both ids are looked up inside
        // it.
        TextView tabItemTextview = tab.getCustomView().findViewById(R.id.tab_item_textview);
        View mIndicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);

        if (isShowIndicator) {
            // A fresh tinted drawable is set on each selection, so the indicator colour follows
            // the selectTextColor of this listener.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ce_tablayout_indicator);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, selectTextColor), PorterDuff.Mode.SRC_IN));
                mIndicator.setBackground(drawable);
            }

            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }

        tabItemTextview.setTextColor(ContextCompat.getColor(WApplication.getContext(), selectTextColor));
        tabItemTextview.setTextSize(selectTextSize);
    }

    /**
     * Resets a tab to the normal style. INVISIBLE keeps the indicator's space when indicators are
     * on, and GONE removes it when they are off.
     */
    private static void changeTabNormal(TabLayout.Tab tab, int normalTextSize, int normalTextColor, boolean isShowIndicator) {
        TextView tabItemTextview = tab.getCustomView().findViewById(R.id.tab_item_textview);
        tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(isShowIndicator ? View.INVISIBLE : View.GONE);
        tabItemTextview.setTextColor(ContextCompat.getColor(WApplication.getContext(), normalTextColor));
        tabItemTextview.setTextSize(normalTextSize);
    }

    /**
     * size is a text size in sp used to estimate the width of one character. Example: screen 1080
     * px, size 14 sp at scaled density 3 gives 42 px. Titles of lengths 2 and 4 give a sum of 6,
     * or 252 px. That leaves a padding of (1080-252)/4 = 207 per side, and weights of 498 and 582.
     */
    public static void autoSetTabWeight(Context context, TabLayout tabLayout, int size) {
        // 思路：统计每个tab的文字个数，按 文字总数*字号像素 + tab个数*padding*2 = 屏幕宽度 算出padding，再据此设置每个tab的权重
        View childAt = tabLayout.getChildAt(0);
        // childAt is the TabLayout's first child, treated below as a LinearLayout holding one view
        // per tab.
        len = tabLayout.getTabCount();
        if (len < 1) {
            return;
        }
        int[] lengths = new int[len];
        currentIndex = 0;
        int lenSum = 0;
        for (; currentIndex < len; currentIndex++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(currentIndex);
            // A tab without a LinearLayout custom view, or without a first child, counts as length
            // 0. A first child that is not a TextView would fail the cast.
            if (tabAt != null && tabAt.getCustomView() instanceof LinearLayout) {
                LinearLayout customView = (LinearLayout) tabAt.getCustomView();
                if (customView != null) {
                    TextView childAt1 = (TextView) customView.getChildAt(0);
                    if (childAt1 != null) {
                        int length = childAt1.getText().length();
                        lengths[currentIndex] = length;
                        lenSum += length;
                    }
                }
            }
        }
        int dip2px = sp2px(context, size);
        // Integer division truncates. The value goes negative when the characters alone are wider
        // than the screen.
        int avgLen = (getScreenWidth(context) - lenSum * dip2px) / (len * 2);// 每个tab单侧的padding

        if (childAt instanceof LinearLayout) {
            currentIndex = 0;
            for (; currentIndex < len; currentIndex++) {
                View childAt1 = ((LinearLayout) childAt).getChildAt(currentIndex);
                int width = avgLen * 2 + lengths[currentIndex] * dip2px;
                // A width of 0 with a weight makes the strip split its width in proportion to the
                // weights.
                childAt1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, width));
            }
        }
    }

    /**
     * sp转px
     */
    private static int sp2px(Context context, float spValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 sp at 2.625 gives 36.75 +
        // 0.5 = 37.25, which becomes 37.
        final float fontScale = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取屏幕宽度，API 17 及以上取屏幕真实尺寸
     *
     * @return 屏幕宽度
     */
    private static int getScreenWidth(Context context) {
        // Without a WindowManager, the width comes from the resources' display metrics. Otherwise,
        // from API 17 the full physical display size is used, including system bars.
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            systemService.getDefaultDisplay().getRealSize(point);
        } else {
            systemService.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Called from onTabSelected after the tab has been restyled, only by the overloads that accept
     * a listener.
     */
    public interface TabChangeListener {
        void selectTab(TabLayout.Tab tab);
    }

}
