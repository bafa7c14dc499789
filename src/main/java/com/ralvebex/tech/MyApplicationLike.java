/*
 * Runs as the application delegate that the Tinker loader creates from SampleApplication, so the
 * app's startup work happens here rather than in an Application subclass. onBaseContextAttached
 * installs MultiDex and then Bugly's Tinker hook. Later, onCreate publishes the static instance,
 * configures the environment and sets up Bugly's upgrade and crash reporting, including a custom
 * upgrade dialog. The static instance is shared process-wide and stays null until onCreate has
 * run.
 */
package com.ralvebex.tech;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.cc.common.utils.Logger;
import com.meituan.android.walle.WalleChannelReader;
import com.ralvebex.tech.config.AppConstants.BuglyConfig;
import com.ralvebex.tech.manager.AppConfigManager;
import com.ralvebex.tech.manager.AppConstants;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class MyApplicationLike extends DefaultApplicationLike {
    /**
     * Assigned only in onCreate, so getInstance returns null to anything that runs earlier, such
     * as a static initializer touched from onBaseContextAttached.
     */
    private static MyApplicationLike mInstance = null;

    /**
     * Held only in memory and never written by this class, so it reads 0 until a caller uses the
     * setter and resets when the process dies.
     */
    public long mCurrentOrderVilidateTime;

    public long getCurrentOrderVilidateTime() {
        return mCurrentOrderVilidateTime;
    }

    public void setCurrentOrderVilidateTime(long mCurrentOrderVilidateTime) {
        this.mCurrentOrderVilidateTime = mCurrentOrderVilidateTime;
    }

    /**
     * All arguments pass straight to DefaultApplicationLike; the loader builds this object from
     * the class-name string given in SampleApplication.
     */
    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context context) {
        // The super call comes first, then MultiDex, so secondary dex classes are loadable before
        // Bugly's Tinker hook runs ahead of onCreate.
        super.onBaseContextAttached(context);

        MultiDex.install(context);

        // 安装tinker
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks){
        // The delegate is not itself an Application, so registration is forwarded to the real
        // Application it wraps.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static MyApplicationLike getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the two calls below so that any code they reach can already use
        // getInstance.
        mInstance = this;
        AppConfigManager.getInstance(getApplication()).configureEnvironment();
        // Runs after configureEnvironment; the debugMode flag it reads comes from the manager
        // package's AppConstants, not the config one.
        initBugly();


    }

    /**
     * bugly初始化
     */
    private void initBugly(){
        // 设置启动时自动初始化升级模块
        Beta.autoInit = true;
        // 设置是否开启自动检查
        Beta.autoCheckUpgrade = false;
        // 设置启动延时为1s
        Beta.initDelay = 1 * 1000;
        // 设置通知栏大图标，largeIconId为项目中的图片资源
        Beta.largeIconId = R.mipmap.icon_logo;
        // 设置状态栏小图标
        Beta.smallIconId = R.mipmap.icon_logo;
        // 设置更新弹窗默认展示的banner
        Beta.defaultBannerId = R.mipmap.icon_logo;
        // 设置更新资源的存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Beta.showInterruptedStrategy = false;

        // 升级对话框可展示的页面集合
        Beta.canShowUpgradeActs.add(MainActivity.class);
        // 设置自定义升级对话框布局
        Beta.upgradeDialogLayoutId = R.layout.layout_upgrade_dialog;
        // 设置自定义升级对话框的生命周期监听
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>()
        {

            // Only this callback touches the dialog view; every other lifecycle callback just logs
            // its event.
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo)
            {
                bindUpgradeView(context, view, upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo)
            {
                logStart(context, view, upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo)
            {
                logResume(context, view, upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo)
            {
                logPause(context, view, upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo)
            {
                logStop(context, view, upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo info)
            {
                logDestroy(context, view, info);
            }

            public void bindUpgradeView(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Log.d("crashReport", "onCreate");
                // The custom dialog layout must contain R.id.imageview and views tagged "textview"
                // and "beta_title"; if any is absent, these lookups return null and the dialog's
                // onCreate throws NullPointerException.
                ImageView imageView = view.findViewById(R.id.imageview);
                imageView.setImageResource(R.mipmap.icon_logo);

                ((TextView) view.findViewWithTag("textview")).setText("OFF-SERVICE");
                ((TextView) view.findViewWithTag("beta_title")).setText(upgradeInfo.title);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // The start, resume, pause and stop callbacks log through the project Logger, while
            // create and destroy call android.util.Log directly.
            public void logStart(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Logger.debug("crashReport", "onStart");
            }

            public void logResume(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Logger.debug("crashReport", "onResume");
            }

            public void logPause(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Logger.debug("crashReport", "onPause");
            }

            public void logStop(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Logger.debug("crashReport", "onStop");
            }

            public void logDestroy(Context context, View view, UpgradeInfo upgradeInfo)
            {
                Log.d("crashReport", "onDestory");
            }
        };

        // 调试模式下设置为开发设备
        Bugly.setIsDevelopmentDevice(getApplication(), AppConstants.debugMode);
        //美团打包工具包
        String channel = WalleChannelReader.getChannel(getApplication());
        // The channel read by Walle from the installed APK is handed to Bugly, and both this call
        // and setIsDevelopmentDevice precede Bugly.init.
        Bugly.setAppChannel(getApplication(), channel);
        // 初始化Bugly
        Bugly.init(getApplication(), BuglyConfig.buglyAppId, AppConstants.debugMode);
    }
}
