/*
 * Binds a list of award orders into ListView rows, one recycled row view per item, each carrying
 * an AwardViewHolder. setAwardItems replaces the backing list and refreshes. getView inflates or
 * reuses a row and calls onPositionChanged, which reads the item through getItem and fills the
 * views. A single adapter-wide status, set with setStatus, picks the status label and decides
 * which award and tip views show, so every row is drawn for the same status and it must be set
 * before the list is refreshed.
 */
package com.ralvebex.tech.ui.adapter.award;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.AwardListBean;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.ui.adapter.holder.HolderCallback;
import com.ralvebex.tech.utils.DateUtils;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.Date;
import java.util.List;

public class AwardListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Shared by all rows: 0, 1 and 2 select the three layouts in onPositionChanged; it is read on
     * each bind, so a change shows only when rows are next rebound.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AwardListAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<AwardListBean.AwardListWrap.AwardItemData> awardItems;

    /**
     * The caller's list is kept by reference; a null list shows zero rows.
     */
    public void setAwardItems(List<AwardListBean.AwardListWrap.AwardItemData> items) {

        this.awardItems = items;
        notifyDataSetChanged();
    }

    public class AwardViewHolder extends HolderCallback {

        View itemView;

        private TextView orderIdView;
        private TextView statusView;
        private TextView phoneView;
        private TextView totalMoneyView;
        private TextView timeView;
        private TextView expectAwardView;
        private SimpleDraweeView imageView;
        private TextView infactAwardView;
        private TextView tipsView;

        @Override
        public void onViewAttached(View rootView) {

            this.itemView = rootView;
            orderIdView = (TextView) itemView.findViewById(R.id.orderId);
            statusView = (TextView) itemView.findViewById(R.id.status);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            totalMoneyView = (TextView) itemView.findViewById(R.id.totalMoney);
            timeView = (TextView) itemView.findViewById(R.id.time);
            expectAwardView = (TextView) itemView.findViewById(R.id.expectAward);
            infactAwardView = (TextView) itemView.findViewById(R.id.infactAward);
            tipsView = (TextView) itemView.findViewById(R.id.tips);
        }

        @Override
        public void onPositionChanged(int newPosition) {

            // getCount is zero while the list is null, so this lookup only runs once a list is
            // present.
            AwardListBean.AwardListWrap.AwardItemData item = (AwardListBean.AwardListWrap.AwardItemData) getItem(newPosition);

            orderIdView.setText("订单号：" + item.getOrderId());
            statusView.setText(getStatusText());
            phoneView.setText(item.getPhone());
            totalMoneyView.setText(CoinEnum.RMB.getName() + item.getOrderAmount());
            // getCreated is taken as epoch milliseconds, the unit the Date constructor expects.
            timeView.setText(DateUtils.formatDateTime(new Date(item.getCreated())));

            expectAwardView.setText("预计奖励：" + CoinEnum.RMB.getName() + item.getWaitAmount());

            ImageLoader.load(imageView, item.getImage());

            // Both colours are reset on every bind because the row may be a recycled view.
            infactAwardView.setTextColor(context.getResources().getColor(R.color.color_ff4545));
            tipsView.setTextColor(context.getResources().getColor(R.color.color_ff4545));

            // A status other than 0, 1 or 2 changes neither view's visibility nor its text, so a
            // recycled row keeps whatever the previous bind left.
            if (status == 0) {

                tipsView.setVisibility(View.GONE);
                infactAwardView.setVisibility(View.GONE);
            } else if (status == 1) {

                infactAwardView.setVisibility(View.VISIBLE);

                infactAwardView.setText("实际奖励：" + CoinEnum.RMB.getName() + item.getActualAmount());
                // Compared as text, not as numbers; when the two amounts read the same the tip is
                // hidden, otherwise it explains the shortfall from returned goods.
                if (TextUtils.equals(item.getActualAmount(), item.getWaitAmount())) {

                    tipsView.setVisibility(View.GONE);
                } else {

                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText("部分商品退货，导致奖励未能全额发放");
                }
            } else if (status == 2) {

                // This status always shows an actual award of zero and the returned-goods tip,
                // whatever the item's amounts are.
                tipsView.setVisibility(View.VISIBLE);
                infactAwardView.setVisibility(View.VISIBLE);

                infactAwardView.setText("实际奖励：" + CoinEnum.RMB.getName() + "0.00");
                tipsView.setText("由于商品被退货，导致奖励未能发放");
            }
        }
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so getView is not asked for rows before setAwardItems runs.
        return awardItems != null ? awardItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return awardItems != null ? awardItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AwardViewHolder viewHolder = null;
        // A new row gets a fresh holder stored as the view's tag, and a recycled row gets its
        // holder back from that tag, so onViewAttached runs once per inflated view and
        // onPositionChanged on every call.
        if (convertView == null) {

            viewHolder = new AwardViewHolder();

            convertView = inflater.inflate(R.layout.item_award_list, parent, false);
            viewHolder.onViewAttached(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (AwardViewHolder) convertView.getTag();
        }

        viewHolder.onPositionChanged(position);

        return convertView;
    }

    private String getStatusText() {

        // The default also covers statuses outside 0 to 2, which get the pending label.
        String text = "奖励待发放";

        switch (status) {

            case 0:
                text = "奖励待发放";
                break;
            case 1:
                text = "奖励已发放";
                break;
            case 2:
                text = "奖励失效";
                break;
        }

        return text;
    }
}
