/*
 * One-method callback that receives the loaded value; ImageLoader uses it with Bitmap.
 */
package com.ralvebex.tech.utils.image.callback;

/**
 * Gets the decoded image of ImageLoader.load(Context, String, BitmapCallback), on the main thread.
 */
public interface BitmapCallback<T> {
    void onLoaded(T bitmap);
}
