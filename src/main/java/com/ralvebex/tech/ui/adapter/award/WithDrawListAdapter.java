/*
 * Shows a list of withdrawal records in ListView rows, recycling each row view with a
 * WithDrawViewHolder kept in its tag. setWithdrawItems swaps in a new list and refreshes; getView
 * then binds the amount, status text, card tail and creation time for each position.
 */
package com.ralvebex.tech.ui.adapter.award;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.WithDrawListBean;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.ui.adapter.holder.HolderCallback;
import com.ralvebex.tech.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class WithDrawListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    public WithDrawListAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<WithDrawListBean.WithDrawListWrap.WithDrawItemData> withdrawItems;

    /**
     * Kept by reference; a null list shows as empty because getCount then returns zero.
     */
    public void setWithdrawItems(List<WithDrawListBean.WithDrawListWrap.WithDrawItemData> withdrawItems) {
        this.withdrawItems = withdrawItems;
        notifyDataSetChanged();
    }

    public class WithDrawViewHolder extends HolderCallback {

        View itemView;

        private TextView withdrawMoneyView;
        private TextView withdrawStatusView;
        private TextView tailNoView;
        private TextView withdrawTimeView;

        @Override
        public void onViewAttached(View rootView) {

            this.itemView = rootView;

            withdrawMoneyView = (TextView) itemView.findViewById(R.id.withdrawMoney);
            withdrawTimeView = (TextView) itemView.findViewById(R.id.time);
            tailNoView = (TextView) itemView.findViewById(R.id.tailNo);
            withdrawStatusView = (TextView) itemView.findViewById(R.id.withdrawStatus);
        }

        @Override
        public void onPositionChanged(int newPosition) {

            // Rows are only bound for positions below getCount, so the list is non-null here.
            WithDrawListBean.WithDrawListWrap.WithDrawItemData item = (WithDrawListBean.WithDrawListWrap.WithDrawItemData) getItem(newPosition);

            withdrawMoneyView.setText(CoinEnum.RMB.getName() + item.getDrawAmount());
            withdrawStatusView.setText(item.getStatusText());

            // Show only the last four digits of the bank card
            String bankcard = item.getBankcard();
            if (!TextUtils.isEmpty(bankcard)) {

                // Needs at least four characters: for "6222001234", length 10, the substring from
                // 6 to 10 is "1234".
                tailNoView.setText(bankcard.substring(bankcard.length() - 4, bankcard.length()));
            } else {
                // Cleared so that a recycled row does not keep the previous card tail.
                tailNoView.setText("");
            }

            // getCreated is taken as epoch milliseconds, the unit the Date constructor expects.
            withdrawTimeView.setText(DateUtils.formatDateTime(new Date(item.getCreated())));
        }
    }

    @Override
    public int getCount() {

        return withdrawItems != null ? withdrawItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return withdrawItems != null ? withdrawItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so an id follows the slot, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WithDrawViewHolder viewHolder = null;
        // Only a newly inflated row gets a new holder and view lookups; a reused view brings its
        // holder back through getTag.
        if (convertView == null) {

            viewHolder = new WithDrawViewHolder();

            convertView = inflater.inflate(R.layout.item_withdraw_list, parent, false);
            viewHolder.onViewAttached(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (WithDrawViewHolder) convertView.getTag();
        }

        viewHolder.onPositionChanged(position);

        return convertView;
    }
}
