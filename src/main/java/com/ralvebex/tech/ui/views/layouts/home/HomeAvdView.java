/*
 * A home-page advert carousel that sizes a ConvenientBanner to the screen width, fills it with a
 * list of promotions through setData, and opens a product list for the tapped promotion. The view
 * is its own item-click and page-change listener. setData must run before clicks arrive so that
 * dates holds the list the banner shows. startTurning and stopTurning change auto-scroll only when
 * its current state differs.
 */
package com.ralvebex.tech.ui.views.layouts.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralvebex.tech.ui.views.widget.autoviewpager.DefaultTransformer;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;
import com.ralvebex.tech.ui.adapter.holder.HomeAdvHolder;
import com.ralvebex.tech.ui.views.widget.autoviewpager.ConvenientBanner;
import com.ralvebex.tech.ui.views.widget.autoviewpager.HolderCreator;
import com.ralvebex.tech.ui.views.widget.autoviewpager.OnItemClickListener;
import com.ralvebex.tech.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAvdView extends RelativeLayout implements ViewPager.OnPageChangeListener, OnItemClickListener {

    private ConvenientBanner banner;
    private HomeAdvHolder adapter;
    /**
     * Starts as an empty list so that onItemClick can test it before any data arrives; setData
     * replaces it by reference, and a null argument is stored as null.
     */
    private List<HomeBean.HomeDataInfo.HomeDate> dates=new ArrayList<>();
    public HomeAvdView(Context context) {
        this(context, null);
    }

    public HomeAvdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAvdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_avd, this);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // banner spans the screen minus side margins, height is 19/15 of its width
        int width = ScreenUtils.getScreenWidth(context) - getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2;
        // For example, on a 1080px-wide screen with a 36px margin on each side, the width is 1008
        // and the height is 1008 * 19 / 15 = 1276 after integer division.
        ViewSizeUtils.setViewSize(banner, width, width * 19 / 15);
    }

    public void setData(final List<HomeBean.HomeDataInfo.HomeDate> dates) {
        this.dates = dates;
         // A null or empty list is still stored, but the banner then keeps whatever configuration
         // it had before.
         if(this.dates!=null && !this.dates.isEmpty()){
           // With exactly one item, looping and the dot indicator are both turned off.
           banner.setCanLoop(this.dates.size()==1?false:true);
           banner.setPointViewVisible(this.dates.size()==1?false:true);
           banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
           banner.setIndicatorPadding(5);
           banner.setPageIndicator(new int[]{R.mipmap.icon_normal_circle, R.mipmap.icon_selected_circle});

           banner.setOnItemClickListener(this).setOnPageChangeListener(this).setPageTransformer(new DefaultTransformer()).setPages(new HolderCreator() {
                @Override
                public Object createHolder() {
                    // The creator returns the same HomeAdvHolder on every call, building it from
                    // the banner on first use.
                    if (adapter == null) {
                        adapter = new HomeAdvHolder(banner);
                    }
                    return adapter;
                }
            }, dates);
        }
    }


   @Override
    public void onItemClick(int position) {
        // A logged-out user is sent to login, and the tap is otherwise dropped.
        if(!UserManager.getInstance(getContext()).isLoggedIn()){
            LoginHelper.startLogin(getContext());
        }else {
           if(dates==null || dates.isEmpty())return;
            // The banner position is used directly as an index into the stored list.
            HomeBean.HomeDataInfo.HomeDate date = dates.get(position);
            JSONObject json = new JSONObject();
            try {
                json.put("key_promotionid", date.getPromotionId()+"");
                // The JSON string is the only argument passed to ProductsListActivity.start, and
                // the from value is fixed at 3 for this entry point.
                json.put("key_from", 3);
                json.put("key_title", date.getTitle());
                json.put("key_summary", date.getSummary());
                ProductsListActivity.start(getContext(), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startTurning(long time) {
        if (!banner.isTurning()) {
            banner.startTurning(time);
        }
    }

    public void stopTurning() {
        if (banner.isTurning()) banner.stopTurning();
    }

    /**
     * The page-change callbacks are registered through setOnPageChangeListener but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
