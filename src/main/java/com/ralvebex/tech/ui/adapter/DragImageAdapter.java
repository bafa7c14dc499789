/*
 * Binds each String item as the title of an item_drag_image row in a list whose rows can be
 * dragged through BaseItemDraggableAdapter. Items must be Strings, because convert casts every
 * item to String.
 */
package com.ralvebex.tech.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;

import java.util.List;

public class DragImageAdapter extends BaseItemDraggableAdapter {

    public DragImageAdapter(List data) {
        super(R.layout.item_drag_image, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        String item = (String) o;
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, String imageTitle) {
        helper.setText(R.id.title, imageTitle);
    }

}
