/*
 * Supplies tab labels and content pages to an IndicatorViewPager. The tab count comes from the
 * titles array, and each page is a prebuilt view from the views list at the same index.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.ralvebex.tech.R;

import java.util.List;

public class TabPagerAdapter extends IndicatorViewPager.IndicatorAdapter  {
    private String[] titles;
    private List<BaseView> views;
    private LayoutInflater inflater;
    private Context context;

    public TabPagerAdapter(Context context,String[] titles,List<BaseView> views) {
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // views must have at least as many entries as titles, because getContentView indexes it by
        // the same position.
        return titles != null ? titles.length : 0;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        View tabView = convertView;
        if(convertView == null){
            tabView = inflater.inflate(R.layout.layout_simple_tab, parent,false);
        }
        // The cast requires the root of layout_simple_tab to be a TextView; the padding is 10 dp
        // on the left and right.
        TextView textView = (TextView) tabView;
        textView.setText(titles[position]);
        int padding= DensityUtils.dip2px(context,10.0F);
        textView.setPadding(padding,0, padding, 0);
        return tabView;
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {
        View view = views.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached before
        // it is returned.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
