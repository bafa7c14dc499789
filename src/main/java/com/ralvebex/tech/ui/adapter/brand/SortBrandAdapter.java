/*
 * Shows a brand list in a RecyclerView through BaseQuickAdapter, with sticky section headers
 * supplied through StickyAdapter. The library calls convert for each row, which hands the item to
 * bindItem to set the name, colour the filter text red and mark checked items. Headers are grouped
 * by the first character of each item's sort letters, and both getHeaderId and the header holder
 * subtract the header-layout count from the position before looking up an item. The list given to
 * the constructor is only kept for getItems; rows are drawn from the data the base adapter holds.
 */
package com.ralvebex.tech.ui.adapter.brand;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.StickyAdapter;
import com.bririvan.cc.common.utils.Logger;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;

public class SortBrandAdapter extends FilterListAdapter2 implements StickyAdapter<RecyclerView.ViewHolder> {

    private List<ConditionFilterData> items = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read when a DesignerViewHolder is built and on each bind; false leaves the check mark and
     * background untouched.
     */
    private boolean showCheckBox = true;
    /**
     * Text to highlight; null or empty turns highlighting off.
     */
    private String filterText;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {

        bindItem((BaseViewHolder) baseViewHolder,(ConditionFilterData) o);
    }

    public SortBrandAdapter(Context context, List<ConditionFilterData> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public List<ConditionFilterData> getItems() {

        return items;
    }

    @Override
    public long getHeaderId(int i) {

        Logger.log("getHeaderId", "getItemCount==" + getItemCount());
        // No sticky header for the list header row or a missing item. i is an adapter position,
        // so the list header is taken off to find the item.
        int index = i - getHeaderLayoutCount();
        // Example: with one list header at position 3, index is 2; an item whose sort letters
        // start with "B" gives id 66, the char's code, so all items sharing a first letter share
        // one header, while -1 means no header.
        return (getHeaderLayoutCount() == 1 && i == 0) ? -1l : getItem(index) == null ? -1l : ((ConditionFilterData) getItem(index)).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {

        // The layout's root must be a TextView, since the header holder casts the whole view to
        // one.
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_designer_header, viewGroup, false);
        return new DesignerHeadViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int i) {

        ((DesignerHeadViewHolder) viewholder).bind(i);
    }

    public class DesignerViewHolder extends BaseViewHolder {

        View itemView;

        TextView nameView;
        ImageView checkView;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = (TextView) this.itemView.findViewById(R.id.tv_designer_name);
            checkView = (ImageView) this.itemView.findViewById(R.id.imgbtn);

            // Applied only when the holder is built, so later setShowCheckBox calls do not change
            // holders that already exist.
            if (!showCheckBox) {
                checkView.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(int position) {

            // This position is used as given, with no header-layout offset, unlike the header
            // holder.
            ConditionFilterData item = (ConditionFilterData) getItem(position);


            nameView.setText(item.getName());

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

    protected void  bindItem(BaseViewHolder holder, ConditionFilterData item) {

        // A null item leaves the row as it was.
        if (item != null) {

            holder.setText(R.id.tv_designer_name, item.getName());

            // The name matches if it contains the filter in lower or upper case; the index comes
            // from the lower-case search with the upper-case one as fallback, and the span covers
            // filterText.length() characters. Example: name "Adidas" with filter "DA" matches at
            // index 3, so characters 3 to 5, "da", turn red.
            if (!TextUtils.isEmpty(filterText) && (item.getName().toLowerCase().indexOf(filterText.toLowerCase()) != -1 || item.getName().toUpperCase().indexOf(filterText.toUpperCase()) != -1)) {

                String designerStr = item.getName();
                SpannableStringBuilder builder = new SpannableStringBuilder(designerStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

                int index = designerStr.toLowerCase().indexOf(filterText.toLowerCase());
                if (index == -1) {

                    index = designerStr.toUpperCase().indexOf(filterText.toUpperCase());
                }

                builder.setSpan(redSpan, index, index + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_designer_name, builder);
            } else {

                holder.setText(R.id.tv_designer_name, item.getName());
            }

            if (showCheckBox) {

                // Checked rows get the selected background and tick, and the rest are reset to
                // white with no image, which clears state left by a recycled row.
                if (item.isCheck()) {

                    holder.itemView.setBackgroundResource(R.mipmap.img_selected_bg);
                    holder.setImageResource(R.id.imgbtn, R.mipmap.icon_validate);
                } else {
                    holder.itemView.setBackgroundResource(R.color.white);
                    holder.setImageResource(R.id.imgbtn, 0);
                }
            }
        }
    }


    public class DesignerHeadViewHolder extends BaseViewHolder {

        private TextView headerView;

        public DesignerHeadViewHolder(View view) {

            super(view);
            headerView = (TextView) view;
        }

        public void bind(int position) {

            // The position includes list headers, so the header count is taken off, as in
            // getHeaderId.
            ConditionFilterData item = (ConditionFilterData) getItem(position - getHeaderLayoutCount());
            headerView.setText(item.getSortLetters());
        }
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;

    }
}
