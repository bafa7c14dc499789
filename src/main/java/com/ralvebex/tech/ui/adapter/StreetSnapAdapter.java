/*
 * Shows a list of image URLs, loading each one into the row's drawee view with an
 * ImageLoadListener built for that same view.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.listener.ImageLoadListener;

import java.util.List;

public class StreetSnapAdapter extends BaseQuickAdapter {

    public StreetSnapAdapter(@Nullable List data) {
        super(R.layout.item_street_snap, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a String URL.
        bindImage(helper, (String)item);
    }

    protected void bindImage(BaseViewHolder helper, String item) {
        SimpleDraweeView imageView = helper.getView(R.id.itemPictrue);
        ImageLoader.load(imageView, item, new ImageLoadListener(imageView));
    }
}
