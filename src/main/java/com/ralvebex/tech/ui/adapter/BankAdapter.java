/*
 * Shows a list of bank cards in an AdapterView, one inflated row per BankInfo, with the card
 * number, holder name and bank name over a background that cycles through three drawables.
 * setBankList swaps the list and refreshes the view. getView reuses recycled rows through a
 * BankViewHolder kept in the row's tag, and bindData fills that holder for the current position.
 * Row clicks go to the listener set with setOnItemClickListener, which is read at click time, so
 * it can be set before or after binding.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.cc.listener.OnItemViewListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.BankInfo;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<BankInfo> bankList;
    /**
     * Backgrounds are picked by position modulo the array length: position 4 gives 4 % 3 = 1, the
     * second drawable, so the pattern repeats every three rows.
     */
    private int[] bankLogos = new int[]{R.mipmap.img_bank_one,R.mipmap.img_bank_two,R.mipmap.img_bank_three};

    private OnItemViewListener itemClickListener;

    public BankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemViewListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<BankInfo> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankInfo> bankList) {
        this.bankList = bankList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so no rows are built before setBankList.
        return bankList == null ? 0 : bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList == null ? null : bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankViewHolder bankViewHolder;
        if (convertView == null) {
            bankViewHolder = new BankViewHolder();
            convertView = inflater.inflate(R.layout.item_banklist, parent, false);
            bankViewHolder.bindView(convertView);
            convertView.setTag(bankViewHolder);
        } else {
            // A recycled row already carries the holder stored in its tag when it was inflated, so
            // the view lookups are not repeated.
            bankViewHolder = (BankViewHolder) convertView.getTag();
        }
        bankViewHolder.bindData(position);

        return convertView;
    }

    public class BankViewHolder {
        View itemView;
        private TextView bankNoView;
        private TextView bankUserView;
        private TextView bankNameView;
        private LinearLayout contentLayout;

        public void bindView(View contentView) {
            itemView = contentView;
            bankNoView = itemView.findViewById(R.id.bankNo);
            bankUserView = (TextView) itemView.findViewById(R.id.bankUser);
            bankNameView = (TextView) itemView.findViewById(R.id.bankName);
            contentLayout = itemView.findViewById(R.id.layoutContent);
        }

        public void bindData(final int position) {

            final BankInfo bankInfo = bankList.get(position);

            bankNoView.setText(bankInfo.getBankcard());
            bankUserView.setText(bankInfo.getRealName());
            bankNameView.setText(bankInfo.getBankName());
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // position it now shows; the second argument is always null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null)
                        itemClickListener.onItemView(v,null,position);
                }
            });
            contentLayout.setBackgroundResource(bankLogos[position % bankLogos.length]);
        }
    }
}
