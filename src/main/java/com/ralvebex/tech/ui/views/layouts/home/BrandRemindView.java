/*
 * A home-screen block that inflates its own layout, binds a ParallaxRecyclerView and tunes it once
 * in the constructor. Callers then supply the adapter, layout manager and decorations through
 * chained setters that return this.
 */
package com.ralvebex.tech.ui.views.layouts.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxRecyclerView;

public class BrandRemindView extends BaseView{

    @Bind(R.id.brandList)
    ParallaxRecyclerView mBrandList;

    public BrandRemindView(Context context) {
        this(context, null);
    }

    public BrandRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_brandremind, this);
        // Binding must come after the inflate, since the annotated field is looked up among the
        // children that the inflate just added.
        ButterKnife.bind(this);

        mBrandList.setHasFixedSize(true);
        mBrandList.setNestedScrollingEnabled(false);
        if(mBrandList.getRecycledViewPool() != null) {
            // Raises the pool limit to 15 held views for view type 0, which is the type every item
            // gets when the adapter does not override getItemViewType.
            mBrandList.getRecycledViewPool().setMaxRecycledViews(0, 15);
        }

    }

    public ParallaxRecyclerView getRecycerView(){
        return mBrandList;
    }

    /**
     * Returning this lets setAdapter, setLayoutManager and addItemDecoration be chained in one
     * expression.
     */
    public BrandRemindView setAdapter(RecyclerView.Adapter adapter){
        mBrandList.setAdapter(adapter);
        return this;
    }

    public BrandRemindView setLayoutManager(RecyclerView.LayoutManager layout){
        mBrandList.setLayoutManager(layout);
        return this;
    }

    public BrandRemindView addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        mBrandList.addItemDecoration(itemDecoration);
        return this;
    }

}
