/*
 * Shows payment methods with name, description and icon, and marks one row as selected. The
 * selection is tracked by adapter position, not by the method object, and bindPayMethod compares
 * each row's position against it.
 */
package com.ralvebex.tech.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.SettleData;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.bririvan.cc.listener.OnViewClickListener;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<SettleData.PayMethod, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows the selected icon until another position is chosen.
     */
    private int selectedPosition;
    private OnViewClickListener listener;

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public PayAdapter(@Nullable List data) {
        super(R.layout.item_pop_pay_method, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old position is kept so the old row can lose the selected icon and the new row can
        // gain it. Choosing the same position notifies that row twice.
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The previously and newly selected rows are rebound here.
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleData.PayMethod item) {
        bindPayMethod(helper, (SettleData.PayMethod) item);
    }

    protected void bindPayMethod(BaseViewHolder helper, SettleData.PayMethod item) {
        helper.setText(R.id.payName, item.getPayMethodChN());
        helper.setText(R.id.payTips, item.getPayMethodDesc());
        SimpleDraweeView imageView = helper.getView(R.id.payIcon);
        // getAdapterPosition is compared with selectedPosition, so the mark follows the row's
        // current place in the list.
        if (selectedPosition == helper.getAdapterPosition())
            helper.setImageResource(R.id.cb_selected, R.mipmap.icon_pay_selected);
        else
            helper.setImageResource(R.id.cb_selected, R.mipmap.icon_normal);
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.load(imageView, item.getIcon());
        } else {
            switch (item.getPayMethodId()) {
                case 1:
                    imageView.setImageURI(Uri.parse("res:// /2130903061"));
                    break;
                case 2:
                    imageView.setImageURI(Uri.parse("res:// /2130903142"));
                    break;

            }
        }
    }
}
