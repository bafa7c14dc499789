/*
 * Chooses one of two row layouts for a list of image strings: the marker "ADD" selects the
 * add-photo tile, and any other value, null included, selects a draggable image.
 */
package com.ralvebex.tech.ui.adapter.image;

import android.text.TextUtils;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ralvebex.tech.R;

public class ImageTypeDelegate extends MultiTypeDelegate<String> {

    public static final int TYPE_ADD_PHOTO = 3;
    public static final int TYPE_DRAG_IMAGE = 2;

    @Override
    protected int getItemType(String url) {
        return resolveType(url);
    }

    public ImageTypeDelegate() {

        // Each type id is tied to its layout here, before the adapter asks for any view.
        registerItemType(TYPE_ADD_PHOTO, R.layout.item_add_photo);
        registerItemType(TYPE_DRAG_IMAGE, R.layout.item_drag_image);
    }

    protected int resolveType(String url){

        return TextUtils.equals(url, "ADD") ? TYPE_ADD_PHOTO : TYPE_DRAG_IMAGE;
    }
}
