/*
 * Answers two questions about an image Uri: whether the pipeline has it on disk, and which file in
 * the main file cache holds it. The file lookup uses the same encoded cache key the pipeline makes
 * for a plain request of that Uri.
 */
package com.ralvebex.tech.utils.image.cache;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Finds the file that the image pipeline keeps on disk for an image Uri.
 */
public class CachedFileResolver {

    public static boolean isCached(Uri uri) {
        // The check is synchronous, so any disk work happens on the calling thread.
        return Fresco.getImagePipeline().isInDiskCacheSync(uri);
    }

    /**
     * Null when the image is not in the disk cache.
     */
    public static File resolve(Uri uri) {
        // The key is built with a null caller context. Only the main file cache is searched, and
        // getResource gives null when no entry matches.
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null));
        // Only a file-backed resource has a File; any other kind also gives null.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }
}
