/*
 * Shows a product's images in a square, full-screen-width banner that can auto-turn and opens a
 * full-screen viewer when a page is tapped. setData hands the URL list to the banner, and
 * startTurning and stopTurning control auto-paging once data is set.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralvebex.tech.ui.views.widget.autoviewpager.DefaultTransformer;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.activitys.PictrueDisplayerActivity;
import com.ralvebex.tech.ui.views.widget.autoviewpager.ConvenientBanner;
import com.ralvebex.tech.ui.views.widget.autoviewpager.HolderCreator;
import com.ralvebex.tech.ui.views.widget.autoviewpager.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductHeadView extends RelativeLayout implements OnItemClickListener {
    private List<String> imageUrls = new ArrayList<String>();
    private ConvenientBanner banner;
    private ProductBannerItem pageAdapter;

    public ProductHeadView(Context context) {
        this(context, null);
    }

    public ProductHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_product_detail_header, this);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        int width = ScreenUtils.getScreenWidth(context);
        // Width and height are both the screen width, so images are shown square.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
    }

    public void setData(List<String> data) {
        this.imageUrls = data;
        // A null or empty list leaves the banner's earlier pages in place, but the stored field
        // still changes.
        if (imageUrls == null || imageUrls.isEmpty())
            return;
        // Looping and the page dots are enabled only with two or more images; for example, a
        // single image shows no dots and does not loop.
        banner.setCanLoop(this.imageUrls.size() > 1);
        banner.setPointViewVisible(this.imageUrls.size() > 1);
        banner.setPageIndicator(new int[]{R.mipmap.icon_unselected_avd_circle, R.mipmap.icon_selected_avd_circle})
                .setOnItemClickListener(this).setPageTransformer(new DefaultTransformer()).setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                // Created lazily and reused: every createHolder call returns the same
                // ProductBannerItem instance.
                if (pageAdapter == null) {
                    pageAdapter = new ProductBannerItem();
                    pageAdapter.setBanner(banner);
                }
                return pageAdapter;
            }
        }, imageUrls);
    }

    @Override
    public void onItemClick(int position) {
        // Passes the whole list and the tapped index; the list given to setData must be
        // Serializable, such as an ArrayList, or this cast fails.
        PictrueDisplayerActivity.start(getContext(), (Serializable) imageUrls, position);
    }

    public void startTurning(long downtime) {
        banner.startTurning(downtime);
    }

    public void stopTurning() {
        banner.stopTurning();
    }
}
