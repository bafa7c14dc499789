/*
 * Shows a draggable list of image URLs for sharing. Rows of view type 3 report a tap on the whole
 * row; other rows load their image and report a tap on their delete button. Both paths send the
 * tapped view and the row's current adapter position to the listener set by setListener.
 */
package com.ralvebex.tech.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.bririvan.cc.listener.OnViewClickListener;

import java.util.List;

public class ProductShareImageAdapter extends BaseItemDraggableAdapter {
    private OnViewClickListener listener;

    public ProductShareImageAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast to String, which serves as the image URL for image rows.
        bindImage(helper, (String) item);
    }

    protected void bindImage(final BaseViewHolder helper, String item) {
        // The view type decides which of the two click paths a row gets.
        if (helper.getItemViewType() == 3) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onViewClick(v, helper.getAdapterPosition());
                }
            });
        } else {
            ImageLoader.load((SimpleDraweeView) helper.getView(R.id.icon), item);
            helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onViewClick(v, helper.getAdapterPosition());
                }
            });
        }
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
