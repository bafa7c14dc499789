/*
 * Replaces the native library loader so that Fresco can start under Robolectric. init does
 * nothing, and loadLibrary loads nothing but reports success, so callers carry on as if every
 * library were present.
 */
package com.ralvebex.tech.testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host set-up: stands for the device's native library loader, which Robolectric lacks
 * (the application's nativeLibraryDir is null there), so that Fresco can be initialised.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}
