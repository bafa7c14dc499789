/*
 * Initialises Fresco once with the given context. ImageLoader and CachedFileResolver both call the
 * pipeline this builds, which does not exist before this runs.
 */
package com.ralvebex.tech.utils.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up the image pipeline and its disk cache, which ImageLoader loads through and
 * CachedFileResolver reads files from. Runs once at start, before any image view is shown.
 */
public class UriFileHelper {

    public static void init(Context context) {
        Fresco.initialize(context);
    }
}
