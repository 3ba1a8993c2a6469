/*
 * Hosts up to three station report pages (radiation, power loss and failure rate) in a ViewPager,
 * with one dot for each page and a share button. Which pages appear depends on entries in
 * SvrVarietyLocalData and on the "type" intent extra. initPoint and initData apply the same tests
 * in the same order, so the number of visible dots matches the number of pages. Swiping updates
 * the dots and mCurrentIndex. setPrimaryItem tracks the page on show and sets the title, and the
 * share button captures that page's scroll view.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StationReportActivity extends FragmentActivity implements View.OnClickListener
{
    
    /**
     * The pages are created up front; instantiateItem may replace them with instances the
     * FragmentManager restores.
     */
    private PowerStationReportFragment mPowerStationReportFragment = new PowerStationReportFragment();
    
    private RadiationFragment mRadiationFragment = new RadiationFragment();
    
    private StationFaultFragment mStationFaultFragment = new StationFaultFragment();
    
    /**
     * Holds only the permitted pages, in the order radiation, power loss, fault; the ViewPager
     * positions follow this order.
     */
    private List<Fragment> mFragments ;
    
    private Fragment mCurrentFragment;
    
    /**
     * Starts at 0 and is updated only by onPageSelected; onClick uses it to pick the page to
     * share.
     */
    int mCurrentIndex;
    
    private ViewPager mViewPager;
    
    private SvrVarietyLocalData mLocalData;
    
    private ImageView mBack;
    
    private TextView mStationName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kpi_station_report);
        MobclickAgent.openActivityDurationTrack(false);
        mLocalData = SvrVarietyLocalData.getInstance();
        mStationName = (TextView) findViewById(R.id.id_top_title);
        mBack = (ImageView) findViewById(R.id.ivTitlebarBack);
        // Must be read before initPoint and initData, which both test it; a missing extra gives 2,
        // and only 1 enables the power-loss page.
        mType = getIntent().getIntExtra("type", 2);
        mPoints[0] = (ImageView) findViewById(R.id.onepoint);
        mPoints[1] = (ImageView) findViewById(R.id.twopoint);
        mPoints[2] = (ImageView) findViewById(R.id.threepoint);
        // All dots start hidden; initPoint then shows the first count of them.
        for (int i = 0;i < mPoints.length ;i++ ) {
            mPoints[i].setVisibility(View.INVISIBLE);
        }
        initPoint();
        ImageView imageView = (ImageView)findViewById( R.id.head_menu);
        imageView.setBackgroundResource(R.drawable.icon_share_whitecolor);
        imageView.setOnClickListener(this);
        initData();
        mBack.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.station_vp);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // With at most three pages, this keeps every page alive while swiping, so none loses its
        // view or data.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int index)
            {
                try
                {
                    // Every dot is set to unselected first, then only the dot at the new index is
                    // marked.
                    resetPoint();
                    mCurrentIndex = index;
                    for (int i = 0; i < mPoints.length; i++)
                    {
                        if (i == index)
                        {
                            mPoints[i].setImageResource(R.drawable.slice_choosed);
                        }
                    }
                    
                }
                catch (Exception e)
                {
                    Log.e("StationReportActivity", "getEqmRetMsg is error", e);
                }
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }
    
    private void setTitle()
    {
        // The tests compare instances, so the fields must point to the pager's own fragments,
        // which instantiateItem ensures; if nothing matches, the title stays as it was.
        if (mCurrentFragment.equals(mPowerStationReportFragment))
        {
            mStationName.setText(getResources().getString(R.string.plant_loss));
        }
        if (mCurrentFragment.equals(mRadiationFragment))
        {
            mStationName.setText(getResources().getString(R.string.plant_radiation));
            
        }
        if (mCurrentFragment.equals(mStationFaultFragment))
        {
            mStationName.setText(getResources().getString(R.string.plant_fault));
            
        }
    }
    
    /**
     * Counted once by initPoint; it equals the page count that initData builds.
     */
    private int count = 0;
    
    /**
     * 初始化底下的点
     */
    private void initPoint(){
        // An empty WAPP_APP_CHD_NEW_VERSION entry selects the older set of permission keys,
        // otherwise the _NEW keys are used. hasOldOptAuth grants any of the pages, and power loss
        // also needs mType == 1.
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION))){
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))|| mLocalData.hasOldOptAuth()) {
                count++;
            }
            if (mType == 1 && (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))||mLocalData.hasOldOptAuth())) {
                count++;
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))||mLocalData.hasOldOptAuth()) {
                count++;
            }
            // Dots are shown only when there is more than one page. Example: radiation and fault
            // allowed with type 2 gives a count of 2, so dots 0 and 1 are shown. The count can
            // reach at most 3, which matches mPoints.
            if (count > 1){
                for (int i = 0;i < count ;i++ ) {
                    mPoints[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))|| mLocalData.hasOldOptAuth()) {
                count++;
            }
            if (mType == 1 && (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW))||mLocalData.hasOldOptAuth())) {
                count++;
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))||mLocalData.hasOldOptAuth()) {
                count++;
            }
            if (count > 1){
                for (int i = 0;i < count ;i++ ) {
                    mPoints[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    ImageView[] mPoints = new ImageView[3];
    
    private void initData(){
        // Must run the same checks in the same order as initPoint, so that mFragments.size()
        // equals count and the dot indices match the page positions.
        mFragments = new ArrayList<Fragment>();
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION))){
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))|| mLocalData.hasOldOptAuth()) {
                mFragments.add(mRadiationFragment);
            }
            if (mType == 1 && (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))||mLocalData.hasOldOptAuth())) {
                mFragments.add(mPowerStationReportFragment);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))||mLocalData.hasOldOptAuth()) { 
                mFragments.add(mStationFaultFragment);
            }
        }else{
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))|| mLocalData.hasOldOptAuth()) {
                mFragments.add(mRadiationFragment);
            }
            if (mType == 1 && (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW))||mLocalData.hasOldOptAuth())) {
                mFragments.add(mPowerStationReportFragment);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))||mLocalData.hasOldOptAuth()) {
                mFragments.add(mStationFaultFragment);
            }
        }
    }
    
    private int mType;
    
    void resetPoint()
    {
        for (int i = 0; i < mPoints.length; i++)
        {
            mPoints[i].setImageResource(R.drawable.slice_nochoosed);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            
            case R.id.ivTitlebarBack:
                finish();
                break;
            case R.id.head_menu:
                // 图表截屏分享界面
                View sharemenuWindow = findViewById( R.id.id_top);
                // Captures the sl_scrollview of the page at mCurrentIndex, so each page's layout
                // needs a view with that id.
                Utils.showShareDialog(StationReportActivity.this,
                        sharemenuWindow,
                        (ScrollView)mFragments.get(mCurrentIndex).getView().findViewById(R.id.sl_scrollview));
                break;
            default:
                break;
        }
    }
    
    private class ViewPagerAdapter extends FragmentPagerAdapter
    {
        
        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // After a restore the FragmentManager returns its own instances, so the list and the
            // fields are pointed at them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Because initData rebuilds the list in the same order, each position still holds the
            // same kind of page as the restored fragment.
            mFragments.set(position, fragment);
            if (fragment instanceof PowerStationReportFragment)
            {
                mPowerStationReportFragment = (PowerStationReportFragment) fragment;
            }
            else if (fragment instanceof RadiationFragment)
            {
                mRadiationFragment = (RadiationFragment) fragment;
            }
            else if (fragment instanceof StationFaultFragment)
            {
                mStationFaultFragment = (StationFaultFragment) fragment;
            }
            return fragment;
        }
        
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // The ViewPager calls this when the shown page settles, so the title follows the page
            // on show.
            mCurrentFragment = (Fragment)object;
            setTitle();
            super.setPrimaryItem(container, position, object);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when it finds no fragment for the position in
            // the FragmentManager.
            return mFragments.get(position);
        }
        
        @Override
        public int getCount()
        {
            // The page count depends on the permissions, so it can be 1 to 3, or 0 if nothing is
            // granted.
            return mFragments.size();
        }
        
    }
}
