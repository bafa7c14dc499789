/*
 * Starts the image picker in album or camera mode. Each mode uses its own request code, which the
 * calling activity matches in onActivityResult. compressImage turns one picked path into a smaller
 * JPEG in the cache, so the paths read on return can be handed to it one at a time before upload.
 */
package com.ralvebex.tech.manager.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvebex.tech.utils.BitmapUtils;
import com.ralvebex.tech.utils.PictureUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;

/**
 * Picks images from the album or the camera through the picker, and shrinks picked images for
 * upload. The picked paths come back to the activity's onActivityResult under REQUEST_ALBUM or
 * REQUEST_CAMERA, read with Matisse.obtainPathResult.
 */
public class CameraHelper {

    /**
     * Keeping the two codes distinct lets onActivityResult tell which mode returned. They must not
     * equal any other request code used by the same activity.
     */
    public static final int REQUEST_ALBUM = 104;
    public static final int REQUEST_CAMERA = 105;

    /**
     * The captured photo's URI is made through this FileProvider authority. It has to match the
     * provider declared for the app, or the camera gets no file to write to.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.ralvebex.tech.fileProvider";

    /**
     * @param maxSelectable how many images may be picked
     * @param orientation   the picker's screen orientation (ActivityInfo.SCREEN_ORIENTATION_*)
     */
    public static void openAlbum(Activity activity, int maxSelectable, int orientation) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelectable)
                .restrictOrientation(orientation)
                .forResult(REQUEST_ALBUM);
    }

    /**
     * As openAlbum, with the camera offered for taking a new picture.
     */
    public static void openCamera(Activity activity, int maxSelectable, int orientation) {
        // Uses the same options as openAlbum, plus capture and a capture strategy. Results arrive
        // under REQUEST_CAMERA instead of REQUEST_ALBUM.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelectable)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, FILE_PROVIDER_AUTHORITY))
                .restrictOrientation(orientation)
                .forResult(REQUEST_CAMERA);
    }

    /**
     * Decodes the image at path at about width x height and writes it as a JPEG of at most
     * maxKb KB into the app's picture cache; null when path is no decodable image.
     */
    public static File compressImage(Context context, String path, int width, int height, int maxKb) {
        // Decoding comes first, so a path that yields no bitmap returns null before any file is
        // made.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFile(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // The name joins the current milliseconds with the path's hash, so compressions of
        // different paths, or of one path at different times, get separate files. Math.abs keeps a
        // minus sign out of the name in the usual case.
        File file = PictureUtils.getCachePicturesFile(context,
                "upload_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        BitmapUtils.compressBitmapToFile(bitmap, file, maxKb);
        return file;
    }
}
