/*
 * Binds a Handler to the context's main looper when constructed. post may be called from any
 * thread; it always queues onDownloaded to run later on the main thread, never at once, and the
 * path it carries may be null.
 */
package com.ralvebex.tech.utils.image.callback;

import android.content.Context;
import android.os.Handler;

/**
 * Gets the local file of an image that ImageLoader downloaded, on the main thread of the context
 * given; the path is null when the download failed.
 */
public abstract class ImageDownloadCallback {

    private Handler handler;

    public ImageDownloadCallback(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public abstract void onDownloaded(String filePath);

    public final void post(final String filePath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDownloaded(filePath);
            }
        });
    }
}
