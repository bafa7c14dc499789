/*
 * Generic base for AdapterView lists whose rows are reached through a per-row helper instead of
 * fixed fields. getView inflates the subclass's layout once per recycled row, stores a
 * HolderViewHolder in the view's tag and calls onViewHolderCreated only for fresh rows. On every
 * call it then records the position and hands the holder and item to bindViewHolder. The holder's
 * setters look up a child by id each time and quietly skip it when it is absent, or, for the text
 * and check setters, when it has the wrong type. The item list may be null until items are set or
 * added.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bririvan.cc.listener.OnItemViewListener;
import com.ralvebex.tech.ui.adapter.holder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class HolderAdapter<T,Holder extends ViewHolderHelper> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;

    protected OnItemViewListener itemClickListener;

    public void setOnItemClickListener(OnItemViewListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * setItems stores the caller's list itself, so later addItems, removeItem and clearItems
     * change that same list.
     */
    private List<T> items;

    public HolderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected abstract int getLayoutId();

    public void clearItems() {
        // No refresh happens when there is nothing to clear.
        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> newItems) {
        // The list is created on first use, so appending to an adapter that never had items works.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        if (items == null) {
            items = new ArrayList<>();
        }
        // Positions at or past the end are ignored instead of throwing: with three items,
        // removeItem(3) does nothing.
        if(items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderViewHolder holder;
        if (convertView == null) {
            holder = new HolderViewHolder();
            convertView = inflater.inflate(getLayoutId(), parent, false);
            holder.addView(convertView);
            convertView.setTag(holder);
            // Runs only for a freshly inflated row, so it suits setup that never changes between
            // items.
            onViewHolderCreated(holder);
        } else {
            holder = (HolderViewHolder) convertView.getTag();
        }
        // The position is stored before binding, so click handlers created in bindViewHolder can
        // read the current position from the holder when they fire.
        holder.setPosition(position);
        bindViewHolder(holder, getItem(position));
        return convertView;
    }

    protected void onViewHolderCreated(HolderViewHolder holder) {

    }

    public abstract void bindViewHolder(HolderViewHolder holder, T item);

    public class HolderViewHolder extends ViewHolderHelper {

        public View itemView;
        private int position;

        @Override
        public void addView(View contentView) {
            itemView = contentView;
            // Binds any annotated fields of this holder to views inside the row.
            ButterKnife.bind(this, contentView);
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public View findView(int viewId) {
            return ButterKnife.findById(itemView, viewId);
        }

        public void setTextFromRes(int viewId, int textId) {
             // The string is resolved through the adapter's context and then goes through the same
             // TextView check as setText2.
             setText2(viewId,context.getResources().getString(textId));
        }

        @Override
        public void setText2(int viewId, String text) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }

        @Override
        public void setTextColor2(int viewId, int textColor) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
        }

        @Override
        public void setBackgroundResource2(int viewId, int backgroundResource) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null) {
                view.setBackgroundResource(backgroundResource);
            }
        }

        @Override
        public void setBackgroundColor2(int viewId, int color) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null) {
                view.setBackgroundColor(color);
            }
        }

        @Override
        public void setVisibility2(int viewId, int visiblity) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null) {
                view.setVisibility(visiblity);
            }
        }

        @Override
        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null){
                view.setOnClickListener(listener);
            }
        }

        @Override
        public void setChecked2(int viewId, boolean check) {
            View view = ButterKnife.findById(itemView, viewId);
            if(view != null && view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(check);
            }
        }

        @Override
        public int getPosition() {
            return position;
        }
    }
}
