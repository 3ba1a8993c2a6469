// Stand-in for the shared part of in.srain.cube.views.ptr.PtrClassicDefaultHeader/Footer (ultra-pull-to-refresh): a status text, a spinner and the last-update time, built in code.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class PtrClassicIndicator extends LinearLayout implements PtrUIHandler {

    private static final String SHARED_PREFERENCE_NAME = "cube_ptr_classic_last_update";

    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    private final ProgressBar mProgressBar;
    private String mLastUpdateTimeKey;
    private long mLastUpdateTime = -1;
    private boolean mReadyToRelease;

    PtrClassicIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.INVISIBLE);
        LayoutParams plp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plp.rightMargin = pad;
        addView(mProgressBar, plp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(14);
        mTitleTextView.setTextColor(0xff333333);
        texts.addView(mTitleTextView);
        mLastUpdateTextView = new TextView(context);
        mLastUpdateTextView.setTextSize(12);
        mLastUpdateTextView.setTextColor(0xff999999);
        mLastUpdateTextView.setVisibility(GONE);
        texts.addView(mLastUpdateTextView);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitleTextView.setText(pullText());
    }

    abstract String pullText();

    abstract String releaseText();

    abstract String loadingText();

    abstract String completeText();

    public void setLastUpdateTimeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mLastUpdateTimeKey = key;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The time text is set only on prepare and on begin. Unlike the library header, no timer
     * re-renders it while the header stays shown, so a header left open keeps the age it first
     * showed.
     */
    private void showLastUpdateTime() {
        if (TextUtils.isEmpty(mLastUpdateTimeKey)) {
            mLastUpdateTextView.setVisibility(GONE);
            return;
        }
        if (mLastUpdateTime < 0) {
            mLastUpdateTime = prefs().getLong(mLastUpdateTimeKey, -1);
        }
        if (mLastUpdateTime < 0) {
            mLastUpdateTextView.setVisibility(GONE);
            return;
        }
        long seconds = (System.currentTimeMillis() - mLastUpdateTime) / 1000;
        String when;
        if (seconds < 60) {
            when = Math.max(seconds, 0) + "秒前";
        } else if (seconds < 3600) {
            when = seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            when = seconds / 3600 + "小时前";
        } else {
            when = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(mLastUpdateTime));
        }
        mLastUpdateTextView.setText("上次更新：" + when);
        mLastUpdateTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(INVISIBLE);
        mReadyToRelease = false;
        mTitleTextView.setText(pullText());
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(INVISIBLE);
        mReadyToRelease = false;
        mTitleTextView.setText(pullText());
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(VISIBLE);
        mTitleTextView.setText(loadingText());
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(INVISIBLE);
        mTitleTextView.setText(completeText());
        if (!TextUtils.isEmpty(mLastUpdateTimeKey)) {
            mLastUpdateTime = System.currentTimeMillis();
            prefs().edit().putLong(mLastUpdateTimeKey, mLastUpdateTime).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset, int offsetToRefresh) {
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        boolean ready = offset >= offsetToRefresh;
        if (ready != mReadyToRelease) {
            mReadyToRelease = ready;
            mTitleTextView.setText(ready ? releaseText() : pullText());
        }
    }
}
