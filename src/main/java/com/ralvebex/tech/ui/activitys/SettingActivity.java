/*
 * Settings screen that shows the image cache size and app version, and links to password change,
 * logout, cache clearing, rating and an info screen. Cache work runs on background threads, which
 * post results to a Handler so the label is updated on the main thread. Password and logout rows
 * are wired only for a logged-in user, and their section is hidden otherwise. onDestroy interrupts
 * the size thread.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.utils.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.utils.LoginHelper;
import com.ralvebex.tech.utils.LogoutDialogUtils;

import java.text.DecimalFormat;

public class SettingActivity extends BaseSwipeDismissActivity implements View.OnClickListener{

    /**
     * Message codes that the worker threads send to handler.
     */
    public static final int MSG_CACHE_CLEARED = 0;
    public static final int MSG_CACHE_SIZE = 1;
    private double cacheSize;
    private TextView cacheSizeView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so messages are handled there and can touch views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_CLEARED:
                    // This shows the fixed text "(0.0M)" rather than measuring the cache again.
                    cacheSizeView.setText("(" + 0.0 + "M" + ")");
                      showToastRes(R.string.delete_cache_success);
                    break;
                case MSG_CACHE_SIZE:
                    if (msg.obj != null) {
                        // obj is the boxed Double from calculateCacheSize, and it prints through
                        // Double.toString. For example, 4.0 shows as "(4.0M)".
                        Double size = (Double) msg.obj;
                        cacheSizeView.setText("(" + size + "M)");
                    }
                    break;
            }
        }
    };

    private void initViews() {
        setTitleWithColor(R.string.title_setting,getResources().getColor(R.color.black));
        initTitleBar();

        cacheSizeView = (TextView) findViewById(R.id.tv_cache);

        // When logged out, the whole login-only section is hidden and its two rows get no
        // listener.
        if (!UserManager.getInstance(this).isLoggedIn()) {
            findViewById(R.id.layout_need_login).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_login_pw).setOnClickListener(this);
            findViewById(R.id.exit).setOnClickListener(this);
        }
        findViewById(R.id.clean_cache).setOnClickListener(this);
        findViewById(R.id.give_me_kiss).setOnClickListener(this);
        findViewById(R.id.little_msg).setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.tv_version);
        // The version text is read once, when the screen is built.
        versionView.setText(ClipboardUtils.getVersionName(this).toString());
        try {
            calculateCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void  start2(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login_pw:
                // Password change needs a bound phone or email, and either one is enough. With
                // neither, only a toast is shown.
                if (TextUtils.isEmpty(UserManager.getInstance(this).getPhone2()) && TextUtils.isEmpty(UserManager.getInstance(this).getEmail2())) {
                    showToast("您还未绑定手机和邮箱,请联系客服绑定手机或邮箱");
                } else {
                    ForgetPassWordActivity.start(this, 0);
                }
                break;
            case R.id.exit:
                LogoutDialogUtils.showLogoutConfirm(this);
                break;
            case R.id.little_msg:
            {
                startActivity(new Intent(this,EmptyStub.class));
                break;
            }
            case R.id.clean_cache:
                clearCache();
                break;
            case R.id.give_me_kiss:
                LoginHelper.rateApp(this);
                break;
        }
    }

    void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The disk, all-cache and memory-cache clears run in sequence. An exception in
                    // any of them skips the rest and is only logged.
                    Fresco.getImagePipeline().clearDiskCaches();
                    Fresco.getImagePipeline().clearCaches();
                    Fresco.getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                // This is sent after the try block, so the label resets to zero and the success
                // toast shows even when clearing failed.
                handler.sendEmptyMessage(MSG_CACHE_CLEARED);
            }
        }).start();
    }

    private Thread sizeThread;

    void calculateCacheSize() throws Exception {
        sizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache is trimmed before measuring, so the size shown reflects the cache
                    // after trimming.
                    Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
                    // Long division truncates toward zero. For example, 5,000,000 bytes / 1000 =
                    // 5000, and 5000 / 1024 = 4, so the value is always a whole number.
                    long kbSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize() / 1000 / 1024;
                    // Formatting a whole long gives text such as "4.00", which parses back to 4.0.
                    // The two decimal places never hold a fraction here.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    cacheSize = Double.parseDouble(df.format(kbSize));
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_CACHE_SIZE;
                    msg.obj = cacheSize;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        });
        // As a daemon, this thread does not keep the process alive.
        sizeThread.setDaemon(true);
        sizeThread.start();
    }

    @Override
    public void onDestroy() {
        // interrupt only sets the thread's interrupt flag. Dropping the reference also makes
        // repeated destroy calls do nothing.
        if (sizeThread != null) {
            sizeThread.interrupt();
            sizeThread = null;
        }
        super.onDestroy();
    }
}
