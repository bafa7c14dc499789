/*
 * Splash screen that opens the main screen only after three separate things are done: city address
 * data loaded, the host lookup reported success through StatusManager, and a fade-in of the launch
 * image finished. Each completion sets its own flag, and enterMain, posted through handler, checks
 * all three before calling goToMain, which starts MainActivity and finishes the splash. enterMain
 * is first posted when the animation ends and sets delayPassed, after which the city and host
 * callbacks post it again themselves, so whichever completes last triggers the switch. An instance
 * that is not the task root finishes at once without starting any of this.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.manager.StatusManager;
import com.ralvebex.tech.R;
import com.ralvebex.tech.service.HostParseService;
import com.ralvebex.tech.ui.views.widget.citypick.AddressDatabase;

public class WelcomeActivity extends BaseActivity {
    private ImageView launchImage;
    private boolean   delayPassed;
    /**
     * Created with the activity on the main thread, so each post of enterMain runs it there,
     * whatever thread a completion callback arrives on.
     */
    private Handler   handler              = new Handler();
    private Runnable  enterMain            = new Runnable() {
        @Override public void run() {
            // Only enterMain sets this. The first one is posted at animation end, and the later
            // completions re-post it. Once the splash is finishing (the main screen opened, or the
            // user left) a queued run opens nothing.
            delayPassed = true;
            if (cityDataLoaded && hostsReady && animationEnded && !isFinishing()) {
                goToMain();
            }
        }
    };
    private boolean   cityDataLoaded;
    private boolean   hostsReady;
    private boolean   animationEnded;


    private StatusManager.OnStatusChangedListener hostListener = new StatusManager.OnStatusChangedListener() {
        @Override public void onStatusChanged(boolean isSuccess) {
            if (isSuccess) {
                hostsReady = true;
                // Before the animation has ended the flag alone is enough, since enterMain's first
                // run will see it.
                if (delayPassed) {
                    handler.post(enterMain);
                }
            }
            else {
                // A later failure clears readiness again, so the switch waits for the next success
                // report.
                hostsReady = false;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot() == false) {
            finish();
        }
        else {

            loadCityData();

            setContentView(R.layout.activity_welcome);

            StatusManager.getInstance(this).addListener(hostListener);

            findLaunchImage();

            playLaunchAnimation();

            startHostParseService();


        }
    }

    private void startHostParseService() {
        startService(new Intent(this, HostParseService.class));
    }

    private void findLaunchImage() {
        launchImage = (ImageView) findViewById(R.id.img_luncher);
    }

    private void loadCityData() {
        AddressDatabase.initDatabase(this, new Runnable() {
            @Override public void run() {
                cityDataLoaded = true;
                if (delayPassed) {
                    handler.post(enterMain);
                }
            }
        });
    }

    private void goToMain() {
        MainActivity.start(this);
        // Called right after starting MainActivity and before finish so the fade pair applies to
        // this switch.
        overridePendingTransition(R.anim.anim_luncher_alpha_enter_common, R.anim.anim_luncher_alpha_exit_common);
        finish();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so StatusManager stops calling into this finished
        // activity.
        StatusManager.getInstance(this).removeListener(hostListener);
    }

    private void playLaunchAnimation() {
        // After 50 ms the image fades from alpha 0.1 to 1.0 over 2000 ms, and fillAfter keeps the
        // final alpha once it ends.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(2000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {
                        launchImage.setAlpha(1.0f);
                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        animationEnded = true;
                        handler.post(enterMain);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                });
                launchImage.startAnimation(animation);
            }
        }, 50);
    }
}
