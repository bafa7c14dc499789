/*
 * A home-page topic section. The constructor inflates the layout, binds the title and the list,
 * and installs a vertical HomeTopicAdapter once. setTopicData then fills the title and hands the
 * topic's promotions to that same adapter.
 */
package com.ralvebex.tech.ui.views.layouts.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.ui.adapter.HomeTopicAdapter;

public class HomeTopicView extends BaseView{

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.itemList)
    NoScrollRecyclerView mItemList;

    private HomeTopicAdapter topicAdapter;

    public HomeTopicView(Context context) {
        this(context, null);
    }

    public HomeTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_home_topic, this);
        // This call must follow the inflate so that the bound ids exist among this view's
        // children.
        ButterKnife.bind(this);

        mItemList.setLayoutManager(new LinearLayoutManager(context));
        topicAdapter = new HomeTopicAdapter(context);
        mItemList.setAdapter(topicAdapter);
        mItemList.setNestedScrollingEnabled(false);

    }

    public void setTopicData(HomeBean.HomeDataInfo topic){
        // A null topic leaves both the title and the list as they were.
        if(topic != null){
            if(!TextUtils.isEmpty(topic.getTitle())){
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(topic.getTitle());
            }else{
                // An empty or null title hides the title row entirely rather than showing blank
                // text.
                mTitle.setVisibility(GONE);
            }

            topicAdapter.setItems(topic.getPromotions());

        }
    }

}
