/*
 * Banner item binder that shows one home advertisement image and resizes the surrounding container
 * to fit it. The banner must call createView first, which inflates the item layout and caches the
 * image view and context; bindData relies on both. bindData loads the cover through ImageLoader
 * with a listener, and the aspect ratio and container size are set only when the final image
 * arrives. An empty cover hides the image instead.
 */
package com.ralvebex.tech.ui.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.ui.views.widget.autoviewpager.BannerItemBinder;
import com.ralvebex.tech.utils.image.ImageLoader;

public class HomeAdvHolder implements BannerItemBinder<HomeBean.HomeDataInfo.HomeDate> {

    private SimpleDraweeView advImage;
    private Context context;
    private View advView;
    /**
     * Outer view passed in by the owner; its size is set from the loaded image's proportions, not
     * from the inflated item view.
     */
    private View container;

    public HomeAdvHolder(View container) {
        this.container = container;
    }

    @Override
    public View createView(Context context) {
        // Kept for the load listener, which needs it later to read the screen width and the dp_12
        // dimension.
        this.context = context;
        advView = LayoutInflater.from(context).inflate(R.layout.item_home_adv,null);
        advImage = (SimpleDraweeView) advView.findViewById(R.id.adv_image);
        return advView;
    }

    @Override
    public void bindData(Context context, int position, HomeBean.HomeDataInfo.HomeDate data) {
        // A null or empty cover skips loading entirely and hides the image view.
        if (!TextUtils.isEmpty(data.getCover())) {
            ImageLoader.load(advImage, data.getCover(), new ControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                   // Only the final image drives sizing; intermediate images go to
                   // onIntermediateSize, which does nothing.
                   updateAspectRatio(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    onIntermediateSize(id, (ImageInfo) imageInfo);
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

                public void updateAspectRatio(String id, ImageInfo imageInfo, Animatable animatable) {
                    float imageWidth = imageInfo.getWidth();
                    float imageHeight = imageInfo.getHeight();
                    Logger.log("HomeAdvHolder", "imageInfo.getWidth()==" + imageInfo.getWidth() + ">>imageInfo.getHeight()==" + imageInfo.getHeight());
                    // Aspect ratio is width over height, e.g. a 750x300 image gives 2.5.
                    advImage.setAspectRatio(imageWidth / imageHeight);
                    // Target width is the screen width less a dp_12 margin on each side; with a
                    // 1080px screen and dp_12 at 36px this is 1008.
                    int screenWidth  = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp_12)* 2);
                    // Height keeps the image proportions: 300 * 1008 / 750 = 403.2, truncated to
                    // 403 by the int cast.
                    int screenHeight = (int) (imageHeight * screenWidth / imageWidth);
                    ViewSizeUtils.setViewSize(container, screenWidth, screenHeight);
                }
                public void onIntermediateSize(String id, ImageInfo imageInfo) {

                }
            });
        } else {
           advImage.setVisibility(View.GONE);
        }
    }
}
