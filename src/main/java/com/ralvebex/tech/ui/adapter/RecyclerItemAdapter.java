/*
 * Generic RecyclerView base that holds a list of items and an item-click listener, leaving holder
 * creation and binding to subclasses. onBindViewHolder casts each holder to BaseItemViewHolder, so
 * onCreateItemViewHolder must return one, then calls the subclass bind and installs a row click
 * listener. A null list counts as zero items.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bririvan.cc.listener.OnItemViewListener;

import java.util.List;

public abstract class RecyclerItemAdapter<T> extends RecyclerView.Adapter {

    List<T> items;

    public OnItemViewListener itemClickListener;
    public Context context;
    protected LayoutInflater inflater;

    public RecyclerItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemViewListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        // There is no null check here, so callers may only ask for positions below getItemCount.
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        BaseItemViewHolder holder = (BaseItemViewHolder) viewHolder;
        onBindItemViewHolder(holder, position);
        // The listener is replaced on every bind and carries the position from that bind, passing
        // null as the second argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null)
                    itemClickListener.onItemView(v,null,position);
            }
        });
    }

    public abstract BaseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerItemAdapter<T>.BaseItemViewHolder holder, final int position);

    @Override
    public int getItemCount() {
        return getSize();
    }

    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public BaseItemViewHolder(View itemView) {
            super(itemView);
            // Every subclass holder binds its annotated views here, once per created holder.
            ButterKnife.bind(this,itemView);
        }

        public abstract void bindData(int position);
    }
}
