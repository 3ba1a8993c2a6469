/*
 * Process-wide application object. onCreate sets up a shared OkHttp client and stores this object
 * in the AppHolder singleton so that static getContext() can return it. It then initializes the
 * business managers, the crash handler and analytics, and finally installs activity-lifecycle
 * tracking. The lifecycle callbacks keep a list of live activities and a count of started
 * activities, which sets the background flag and clears the launcher badge on return. closeApp
 * uses that list to finish every activity before stopping the background services, and
 * getResources pins the font scale to 1.0.
 */
package com.altania.wapp.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.patrol.PatrolMgrImpl;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.UpLoadLogMgr;
import com.altania.wapp.platform.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;

/**
 * Class Name: WApplication <br/>
 */
public class WApplication extends MultiDexApplication {

    /**
     * TAG
     */
    public static final String TAG = "WApplication";

    /**
     * 时间间隔（毫秒）
     */
    public static final int PEROID = 5 * 60 * 1000;

    /**
     * 是否使用友盟统计
     */
    public static boolean useStatistic = false;

    /**
     * 应用程序是否在后台运行
     */
    private boolean isRunInBackground;
    /**
     * 应用程序内Activite的计数
     */
    private int appCount;

    /**
     * 存放所有activity的List
     */
    private List<Activity> activityList;


    /**
     * 桌面角标计数
     */
    private int badgerCount = 0;
    /**
     * 桌面维护引导图
     */
    private View matainView;
    /**
     * 桌面总览引导图
     */
    private View overView;

    /**
     * Holds the launcher badge number kept by the application; each activity resume and each
     * return from background resets it to 0.
     */
    public int getBadgerCount() {
        return badgerCount;
    }

    public void setBadgerCount(int count) {
        this.badgerCount = count;
    }

    public View getMatainView() {
        return matainView;
    }

    public void setMatainView(View view) {
        this.matainView = view;
    }

    /**
     * Returns the view stored by setOverView, not the one stored by setMatainView; both are plain
     * references and stay null until set.
     */
    public View getContentView() {
        return overView;
    }

    public void setOverView(View view) {
        this.overView = view;
    }

    /**
     * 单例模式,持有WApplication实例
     */
    public static class AppHolder {
        private WApplication mInstance;

        /**
         * Private so that the only instance is the one created by InstanceHolder.
         */
        private AppHolder() {
        }

        /**
         * 在内部类初始化本类AppHolder
         * @return AppHolder 返回WApplication内部类AppHolder
         */
        public static AppHolder getAppHolder() {
            // InstanceHolder is a nested class, so the JVM creates the AppHolder only on the first
            // call here, and class initialization makes that creation happen once even when first
            // calls are concurrent.
            return InstanceHolder.mAppHolderInstance;
        }

        public WApplication getAppInstance() {
            // Returns null until onCreate has called setAppInstance, so getContext() and
            // everything built on it yields null before that point.
            return mInstance;
        }

        public void setAppInstance(WApplication application) {
            this.mInstance = application;
        }

        private static class InstanceHolder {
            public static final AppHolder mAppHolderInstance = new AppHolder();
        }
    }

    /**
     * 获取全局Contex
     * @return Context 返回全局context
     */
    public static Context getContext() {
        // 使用方法WApplication.getContext()
        return AppHolder.getAppHolder().getAppInstance();
    }

    /**
     * 取消后台异步任务
     */
    // The callers use these names for the same cancel.
    public static void cancelAllBackgroundTasks() { cancelAllBackgroundTask(); }
    public static void d() { cancelAllBackgroundTask(); }
    public static void onAppExit() { cancelAllBackgroundTask(); }
    public static void exitApp() { cancelAllBackgroundTask(); }

    /**
     * Cancels pending work in the same eleven managers that onCreate initializes (all of them
     * except CrashHandler), in a different order. A manager added to onCreate needs a matching
     * call here to be cancelled by the four alias methods.
     */
    public static void cancelAllBackgroundTask() {
        Log.i(TAG, "cancelAllBackgroundTask");
        AuthMgr.getInstance().cancelAllTask();
        OperationMgr.getInstance().cancelAllTask();
        GroupKpiProvider.getInstance().cancelAllTask();
        AlarmMgrImpl.getInstance().cancelAllTask();
        PlantInfoProviderImpl.getInstance().cancelAllTask();
        AssetMgrImpl.getInstance().cancelAllTask();
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
        UpLoadLogMgr.getInstance().cancelAllTask();
        PatrolMgrImpl.getInstance().cancelAllTask();
        HouseholdKpiProvider.getInstance().cancelAllTask();
        DefectMgrImpl.getInstance().cancelAllTask();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both the connect and read timeouts are 30000 ms (30 s). The client is handed to
        // OkHttpUtils, so requests made through that library share it.
        OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS).build();
        OkHttpUtils.initClient(client);
        WappDevice.init();
        // The instance is published after WappDevice.init but before the manager init calls, so
        // any of those that reads getContext() gets this object rather than null.
        AppHolder.getAppHolder().setAppInstance(this);
        AuthMgr.getInstance().init();
        OperationMgr.getInstance().init();
        Elec2TypeTicketMgrImpl.getInstance().init();
        AlarmMgrImpl.getInstance().init();
        PlantInfoProviderImpl.getInstance().init();
        AssetMgrImpl.getInstance().init();
        GroupKpiProvider.getInstance().init();
        UpLoadLogMgr.getInstance().init();
        PatrolMgrImpl.getInstance().init();
        DefectMgrImpl.getInstance().init();
        CrashHandler.getInstance().init(this);
        HouseholdKpiProvider.getInstance().init();
        initUmengStat();
        // Lifecycle tracking is registered last, so activityList is null until this call; closeApp
        // depends on it having run.
        initActList();
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengStat() {
        // Passes false to Utils.setUmengStats while turning on the agent's debug mode. The
        // encryption call below runs only on API level 23 (M) and above.
        Utils.setUmengStats(false);
        MobclickAgent.setDebugMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MobclickAgent.enableEncrypt(true);
        }
    }
    /**
     *  获取版本号
     * @return String 返回版本号
     */
    public static String getVersionName() {
        // Starts as the empty string, which is what the method returns if anything below throws.
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = WApplication.getContext().getPackageManager();
            // getPackageName()是当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(WApplication.getContext().getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            // Any exception is logged and swallowed. This includes a NullPointerException when
            // getContext() is still null before onCreate, so callers get "" instead of a crash.
            Log.e(TAG, "Exception", e);
        }
        return version;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For a new font scale other than 1.0, getResources() is called only for its side effect
        // of resetting the scale before the superclass handles the change; its return value is
        // discarded.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 防止系统设置中的字体大小影响界面：
     * 只要用户设置中的字体不为默认的，都恢复为默认。
     * @return Resources
     */
    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        if (r != null) {
            // Example: a system font scale of 1.3 is replaced by 1.0 and applied with the current
            // display metrics, so sp-based text renders at default size. A scale already at 1.0
            // skips the update.
            if (r.getConfiguration().fontScale != 1.0f) {
                Configuration config = r.getConfiguration();
                config.fontScale = 1.0f;
                r.updateConfiguration(config, r.getDisplayMetrics());
            }
        }
        return r;
    }

    /**
     * initActList干了什么呢？ 他注册了监控应用生命周期的监听器， 当监听到后台时， 将变量 isRunInBackground 置为 true。
     */
    public void initActList(){
        // The synchronized wrapper makes each single add, remove and clear atomic. The list holds
        // each created activity until its onActivityDestroyed callback.
        activityList=Collections.synchronizedList(new ArrayList<Activity>());

        /**
         * 注册lifecycle的回调函数，包含生命周期每个状态的回调
         */
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            /**
             * 标记应用程序进入后台
             * @param _activity activity
             */
            private void leaveApp(Activity _activity) {
                // Set only when the started-activity count reaches zero, meaning no activity of
                // this app is started.
                isRunInBackground = true;
            }


            /**
             * 标记应用程序回到前台
             * @param _activity activity
             */
            private void back2App(Activity _activity) {
                isRunInBackground = false;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // appCount counts activities that have started but not stopped. Example: A starts
                // (1), A opens B so B starts (2) and A stops (1); pressing Home stops B (0) and
                // marks background; reopening B starts it (1) and, since the flag is true, returns
                // to foreground.
                appCount++;
                if (isRunInBackground) {
                    // Coming back from background clears the flag, then resets the stored badge
                    // count and the launcher icon badge to 0. The cast holds because getContext()
                    // returns this WApplication instance.
                    back2App(activity);
                    ((WApplication)WApplication.getContext()).setBadgerCount(0);
                    ShortcutBadger.applyCount(activity, 0);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ((WApplication)WApplication.getContext()).setBadgerCount(0);
                // Every resume, not only a return from background, clears the stored badge count
                // and the launcher badge.
                ShortcutBadger.applyCount(activity, 0);

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                // Zero means the last started activity has stopped; this is the only place the
                // background flag is set.
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing an activity that is no longer in the list, such as one already taken
                // out by closeApp, leaves the list unchanged.
                activityList.remove(activity);
            }
        });

    }

    /**
     * 关闭整个应用程序 主动终止应用程序
     */
    public void closeApp(){
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            // finish() only requests the close. The activity is removed from the list right away
            // through the iterator, so its later destroy callback finds nothing to remove.
            iterator.next().finish();
            // 将activity从集合中移除
            iterator.remove();
        }
        activityList.clear();
        // Services are stopped only after every listed activity has been asked to finish.
        stopSelfService();
    }

    /**
     * 关闭绑定服务
     */
    public void stopSelfService(){
        // 关闭运行在后台的服务
        Intent msgIntent = new Intent(getContext(), MessageService.class);
        // Each stopService call uses an explicit intent for one service class. Stopping a service
        // that is not running has no effect, so the four calls need no checks.
        getContext().stopService(msgIntent);

        Intent intent = new Intent(getContext(), PushService.class);
        getContext().stopService(intent);

        Intent locIntent = new Intent(getContext(), LocationService.class);
        getContext().stopService(locIntent);

        Intent push20Intent = new Intent(getContext(), XiexinPushService.class);
        getContext().stopService(push20Intent);

    }
}
