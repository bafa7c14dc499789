/*
 * Pages through a list of image URLs, showing one zoomable PhotoView per URL. Each page starts an
 * asynchronous ImageLoader request and sets the bitmap when the callback arrives. Tapping a page
 * finishes the hosting activity. setImages replaces the list, and because getItemPosition always
 * returns POSITION_NONE, the pager rebuilds every page after each change.
 */
package com.ralvebex.tech.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvebex.tech.ui.views.widget.photoview.PhotoView;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.callback.BitmapCallback;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;

    private List<String> images;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<String> urls) {
        this.images = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setImages is called, or after it is called with null, the pager has zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so the key is the view to
        // remove.
        if (object instanceof View) {
            container.removeView((View)object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(context);
        photoView.enableZoom();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = images.get(position);
        // The page is returned before the image arrives and stays blank until onLoaded fires.
        ImageLoader.load(context, url, new BitmapCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                photoView.setImageBitmap(bitmap);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            // The context passed to the constructor must be an Activity, or the cast in onClick
            // throws.
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so a new URL list always takes effect.
        return POSITION_NONE;
    }

}
