/*
 * Disables a view for one interval and then enables it again: a single cycle, not a repeating
 * blink.
 */
package com.ralvebex.tech.utils;

import android.os.Handler;
import android.view.View;

public class ViewBlinker {


    public static void startBlink(final View view,final long interval){
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A view that is already disabled is simply enabled at once.
                if(view.isEnabled()){
                    view.setEnabled(false);
                    view.postDelayed(this,interval);
                }else{
                    view.setEnabled(true);
                }
            }
        });
    }
}
