/*
 * Binds each AddressData to an item_address row showing the address, consignee name, consignee
 * phone and a default-marker icon. Taps on the default marker, the cancel view and the edit view
 * all go to one OnViewClickListener with the tapped view and the row's adapter position, so the
 * listener tells the three actions apart by the view it receives. A tap on the marker of an
 * address that is already the default is not passed on. setSelectedPosition stores a position and
 * refreshes only that row.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bririvan.cc.listener.OnViewClickListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.AddressData;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressData, BaseViewHolder> {

    private int selectedPosition;
    /**
     * Shared by all three click targets in a row; while it is null, taps on them do nothing.
     */
    private OnViewClickListener clickListener;

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddressAdapter(@Nullable List data) {
        super(R.layout.item_address, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, AddressData o) {
        AddressData item = (AddressData) o;
        bindAddress(helper, item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Only the row at the new position is rebound; the row at any earlier position is not
        // refreshed here.
        this.notifyItemChanged(selectedPosition);
    }

    protected void bindAddress(final BaseViewHolder helper, final AddressData address) {
        helper.setText(R.id.address, address.getAddress());
        helper.setText(R.id.address_name, address.getConsigneeName());
        helper.setText(R.id.address_phone, address.getConsigneePhone());

        // Both branches set an image, so a recycled row never keeps the icon of the address it
        // showed before.
        if (address.isIsDefault()) {
            helper.setImageResource(R.id.isDefault, R.mipmap.icon_seleted_white);
        } else {
            helper.setImageResource(R.id.isDefault, R.mipmap.icon_unselected);
        }

        helper.setOnClickListener(R.id.isDefault, (view) -> {
            if (!address.isIsDefault() && clickListener != null) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays correct after rows move.
                clickListener.onViewClick(view, helper.getAdapterPosition());
            }
        });

        helper.setOnClickListener(R.id.addressCancle, view -> {
            if (clickListener != null) {
                clickListener.onViewClick(view, helper.getAdapterPosition());
            }
        });

        helper.setOnClickListener(R.id.editAddress, view -> {
            if (clickListener != null) {
                clickListener.onViewClick(view, helper.getAdapterPosition());
            }
        });
    }
}
