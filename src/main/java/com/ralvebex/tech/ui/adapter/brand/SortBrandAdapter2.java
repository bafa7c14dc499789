/*
 * Shows a brand list in a ListView with sticky section headers through StickyListHeadersAdapter.
 * getView and getHeaderView each inflate a row view once, keep a holder in its tag and bind the
 * item at that position; headers are grouped by the first character of each item's sort letters.
 * Rows show the name with the filter text in red and, when check boxes are on, a selected
 * background and tick for checked items. setItems replaces the list and refreshes, while
 * setFilterText and setShowCheckBox only take effect on later binds.
 */
package com.ralvebex.tech.ui.adapter.brand;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SortBrandAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {

    private List<ConditionFilterData> items = null;
    private Context context;
    private LayoutInflater inflater;
    private boolean showCheckBox = true;
    private String filterText;

    public SortBrandAdapter2(Context context, List<ConditionFilterData> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference; a null list gives a count of zero.
     */
    public void setItems(List<ConditionFilterData> items) {

        this.items = items;
        notifyDataSetChanged();
    }

    public List<ConditionFilterData> getItems() {

        return items;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        HeaderViewHolder holder;
        View v = view;
        // A recycled header view already carries its holder, so inflation and the cast to TextView
        // happen once per view.
        if (v == null) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_designer_header, viewGroup, false);
            holder = new HeaderViewHolder(v);
            v.setTag(holder);

        } else {
            holder = (HeaderViewHolder) v.getTag();
        }

        holder.bind(i);

        return v;
    }

    public class HeaderViewHolder {

        private TextView headerView;

        public HeaderViewHolder(View view) {

            headerView = (TextView) view;
        }

        public void bind(int position) {

            ConditionFilterData item = (ConditionFilterData) getItem(position);
            headerView.setText(item.getSortLetters());
        }
    }

    @Override
    public long getHeaderId(int i) {

        // Positions sharing a first sort letter get the same id, for example "A" gives 65, which
        // lets the library draw one header for them; -1 is returned only when the list is null.
        return getItem(i) != null ? items.get(i).getSortLetters().charAt(0) : -1l;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {

        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        DesignerViewHolder holder;
        View v = view;
        // The holder is stored in the tag so the view lookups run once per inflated row view.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_designer, viewGroup, false);
            holder = new DesignerViewHolder(v);
            v.setTag(holder);

        } else {

            holder = (DesignerViewHolder) v.getTag();
        }

        holder.bind(i);
        return v;
    }

    /**
     * Extends the RecyclerView-based BaseViewHolder, yet here it is only kept as a view tag and
     * bound from getView.
     */
    public class DesignerViewHolder extends BaseViewHolder {

        View itemView;

        TextView nameView;
        ImageView checkView;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = (TextView) this.itemView.findViewById(R.id.tv_designer_name);
            checkView = (ImageView) this.itemView.findViewById(R.id.imgbtn);

            // Applied only when the holder is built, so later setShowCheckBox calls leave existing
            // rows as they are.
            if (!showCheckBox) {
                checkView.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(int position) {

            ConditionFilterData item = (ConditionFilterData) getItem(position);


            nameView.setText(item.getName());

            // Matches in lower or upper case, takes the lower-case index with the upper-case one
            // as fallback and colours filterText.length() characters; filter "ni" in "Nike" gives
            // index 0 and turns "Ni" red.
            if (!TextUtils.isEmpty(filterText) && (item.getName().toLowerCase().indexOf(filterText.toLowerCase()) != -1 || item.getName().toUpperCase().indexOf(filterText.toUpperCase()) != -1)) {

                String designerStr = item.getName();
                SpannableStringBuilder builder = new SpannableStringBuilder(designerStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

                int index = designerStr.toLowerCase().indexOf(filterText.toLowerCase());
                if (index == -1) {

                    index = designerStr.toUpperCase().indexOf(filterText.toUpperCase());
                }

                builder.setSpan(redSpan, index, index + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(builder);
            } else {

                nameView.setText(item.getName());
            }

            // Both branches set background and image so recycled rows do not keep an old checked
            // state; with check boxes off nothing here is changed.
            if (showCheckBox) {

                if (item.isCheck()) {

                    itemView.setBackgroundResource(R.mipmap.img_selected_bg);
                    checkView.setImageResource(R.mipmap.icon_validate);
                } else {
                    itemView.setBackgroundResource(R.color.white);
                    checkView.setImageResource(0);
                }
            }
        }

    }


    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;

    }
}
