/*
 * Lists country entries under sticky letter headers, reading each row through getCountry inherited
 * from CountryAdapter. getHeaderId turns an entry's first character into a header id, so entries
 * starting with the same character share an id. Header holders show that character, and item
 * holders show the entry's Chinese name. A tap on a name goes to the listener set by
 * setItemClickListener, with the adapter position.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.StickyAdapter;
import com.bririvan.cc.listener.OnViewClickListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.CountryBean;

import java.util.List;

public class DesignerAdapter extends CountryAdapter<RecyclerView.ViewHolder> implements StickyAdapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Stored for getItems; the bind methods here read rows through getCountry rather than through
     * this field.
     */
    private List<CountryBean.CountryInfoData> items = null;
    private LayoutInflater inflater;
    private OnViewClickListener shareListener;

    public DesignerAdapter(Context context, List<CountryBean.CountryInfoData> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnViewClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public List<CountryBean.CountryInfoData> getItems() {
        return this.items;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the first character, so "A" gives 65 and every entry whose
        // first char starts with "A" shares that header; an empty first-char string makes
        // charAt(0) throw.
        return getCountry(position).getFirstChar().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root must be a TextView, because HeaderViewHolder casts itemView
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the inflater built from the constructor's context instead of inflating from the
        // parent's context as headers do.
        View view = inflater.inflate(R.layout.item_designer, parent, false);
        return new DesignerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DesignerViewHolder) holder).bind(position);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView letterView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // No child lookup here: the whole header view is the letter label.
            letterView = (TextView) itemView;
        }

        public void bind(int position) {
            // Shows the full getFirstChar string, while getHeaderId uses only its first character.
            final CountryBean.CountryInfoData countryBean = (CountryBean.CountryInfoData) getCountry(position);
            letterView.setText(countryBean.getFirstChar());
        }
    }

    public class DesignerViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_designer_name);
            ImageView imgbtn = (ImageView) itemView.findViewById(R.id.imgbtn);
            // The shared row layout has an image button that this list never shows, so it is
            // hidden once when the holder is created.
            imgbtn.setVisibility(View.GONE);
        }

        public void bind(final int position) {
            CountryBean.CountryInfoData countryBean = (CountryBean.CountryInfoData) getCountry(position);
            nameView.setText(countryBean.getChineseName());
            // A new listener is attached on every bind so that it captures this row's current
            // position; taps do nothing until setItemClickListener has supplied a listener.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != shareListener) {
                        shareListener.onViewClick(v,position);
                    }
                }
            });
        }

    }
}
