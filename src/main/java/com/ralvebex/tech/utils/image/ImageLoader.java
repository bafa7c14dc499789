/*
 * Wraps Fresco's image pipeline, which UriFileHelper.init must have set up before any call. A URL
 * can go to a drawee view, either directly or through a controller with a listener. It can also be
 * fetched and decoded into a Bitmap handed over on the main thread. Or it can be prefetched into
 * the disk cache and mapped by CachedFileResolver to a file, whose path reaches the caller through
 * ImageDownloadCallback's main-thread handler.
 */
package com.ralvebex.tech.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralvebex.tech.utils.image.cache.CachedFileResolver;
import com.ralvebex.tech.utils.image.callback.BitmapCallback;
import com.ralvebex.tech.utils.image.callback.ImageDownloadCallback;

import java.io.File;

/**
 * Loads images through the image pipeline set up by UriFileHelper: into a view, as a bitmap, or
 * as a file on disk.
 */
public class ImageLoader {

    public static void load(SimpleDraweeView view, String url) {
        // The view builds its own controller for the Uri, so nothing outside hears of the load.
        view.setImageURI(url);
    }

    /**
     * The listener hears of the load's progress, e.g. to size the view to the image.
     */
    public static void load(SimpleDraweeView view, String url, ControllerListener listener) {
        // setOldController lets the builder reuse the view's present controller; the listener goes
        // on the controller that is built.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    /**
     * The callback gets a copy of the decoded image on the main thread; nothing when it fails.
     */
    public static void load(Context context, String url, final BitmapCallback<Bitmap> callback) {
        // An empty or null URL returns at once, and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context);
        // UiThreadImmediateExecutorService delivers on the main thread, so onLoaded runs there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // the pipeline recycles its bitmap once this returns
                    callback.onLoaded(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            // A failure, like a null bitmap, calls nothing, so the caller cannot tell it from a
            // load still running.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Downloads the image into the disk cache; the callback gets the cached file's path, or null
     * when the download failed.
     */
    public static void load(Context context, final String url, final ImageDownloadCallback callback) {
        // Unlike the bitmap load, an empty URL does get an answer: a null path, posted through the
        // callback's handler like every other answer.
        if (TextUtils.isEmpty(url)) {
            callback.post(null);
            return;
        }
        // prefetchToDiskCache only brings the encoded bytes into the disk cache and decodes
        // nothing, so its result is Void.
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), context);
        // CallerThreadExecutor runs this subscriber on whichever pipeline thread delivers the
        // result, so the wait below blocks that thread and never the main one.
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // Intermediate results arrive before the data source finishes; only the final one
                // goes on to look up the file.
                if (!dataSource.isFinished()) {
                    return;
                }
                Uri uri = Uri.parse(url);
                File file = CachedFileResolver.resolve(uri);
                // The download finishes once the image is queued for the disk cache, which is written
                // on a thread of its own: while it is queued, wait for its file (a few seconds at most).
                long deadline = System.currentTimeMillis() + 5000;
                // Polls every 5 ms while the Uri is reported cached but its file is not yet found,
                // up to the 5000 ms deadline, about a thousand rounds. If the image is not cached
                // at all, or the thread is interrupted, the loop stops and posts what it has.
                while (file == null && CachedFileResolver.isCached(uri) && System.currentTimeMillis() < deadline) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        break;
                    }
                    file = CachedFileResolver.resolve(uri);
                }
                // A file that never appeared gives a null path, the same answer as a failed
                // download.
                callback.post(file == null ? null : file.getAbsolutePath());
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                callback.post(null);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
