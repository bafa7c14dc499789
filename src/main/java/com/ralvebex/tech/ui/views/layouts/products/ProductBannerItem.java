/*
 * Shows one image of a product banner carousel and, once that image has loaded, resizes both the
 * image and the owning banner to the image's aspect ratio at full screen width. createView
 * inflates the item and keeps the image view. bindData then starts the image load with a listener
 * whose final-image callback does the resizing. setBanner has to be called before a load finishes,
 * because that callback resizes the stored banner.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;

import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.autoviewpager.BannerItemBinder;
import com.ralvebex.tech.ui.views.widget.autoviewpager.ConvenientBanner;
import com.ralvebex.tech.utils.image.ImageLoader;

/**
 * 广告轮播Item
 */
public class ProductBannerItem implements BannerItemBinder<String> {
    private View rootView;
    private SimpleDraweeView imageView;
    /**
     * Assigned only through setBanner; the load callback in bindData resizes it to match each
     * loaded image.
     */
    private ConvenientBanner banner;
    @Override
    public View createView(Context context) {
        // Inflating with a null parent means the layout params declared on the item's root are not
        // applied; the size is set later in code instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_product_detail,null);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.adv_image);
        // FIT_CENTER keeps the whole image visible inside the view while the view is still at its
        // inflated size.
        imageView.getHierarchy().setActualImageScaleType(
                ScalingUtils.ScaleType.FIT_CENTER);
        return rootView;
    }

    @Override
    public void bindData(final Context context, int position, String url) {
        // The suffix asks the image server to re-encode as JPEG at quality 70. Because the suffix
        // begins with '?', the url is expected to carry no query string of its own.
        ImageLoader.load(imageView, url+"?x-oss-process=image/format,jpg/quality,q_70", new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // The listener is untyped, so the image info arrives as Object and is cast here
                // before use.
                onImageLoaded(id,(ImageInfo)imageInfo,animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                onIntermediateImage(id,(ImageInfo)imageInfo);
            }

            public void onImageLoaded(String id, ImageInfo imageInfo, Animatable anim) {
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                // Height over width, computed in float. For example, a 750x1000 image gives 1.333,
                // so on a 1080-pixel-wide screen both views become 1080x1440.
                float aspectRatio = ((float) height)/width;
                Logger.debug("devtag","imageInfo.getWidth()=="+imageInfo.getWidth()+">>imageInfo.getHeight()=="+imageInfo.getHeight());
                //调节轮播广告的大小
                ViewSizeUtils.setViewSize(banner, ScreenUtils.getScreenWidth(context), (int) (ScreenUtils.getScreenWidth(context)*aspectRatio));
                // The image view gets the same size as the banner, so the image fills the carousel
                // page.
                ViewSizeUtils.setViewSize(imageView,ScreenUtils.getScreenWidth(context),(int)(aspectRatio*ScreenUtils.getScreenWidth(context)));
            }

            public void onIntermediateImage(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }
        });
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }
}
