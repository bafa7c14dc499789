/*
 * Listens for a drawee's final image and sets that view's aspect ratio to the image's width over
 * its height, so the view's height follows from its width.
 */
package com.ralvebex.tech.utils.image.listener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Once the image has loaded, gives its view the image's own aspect ratio, so the whole picture
 * shows at the view's width.
 */
public class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    private SimpleDraweeView view;

    public ImageLoadListener(SimpleDraweeView view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // A missing image info or a zero height would divide by zero, so the ratio is left as it
        // was. An 800×400 image gives 2.0, a view twice as wide as it is high.
        if (imageInfo != null && imageInfo.getHeight() > 0) {
            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
