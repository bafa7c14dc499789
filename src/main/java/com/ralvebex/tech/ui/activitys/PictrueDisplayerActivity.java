/*
 * Shows a list of image URLs full screen in a swipeable pager, with a row of dot indicators below
 * it. start passes the list as a Serializable together with the index to open first. onCreate
 * reads the intent, shows an empty state when the list is null or empty, and then sets up the
 * pager and the dots. After that, each page selection restyles the dots so the current page's dot
 * is the focused one.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvan.cc.common.base.BaseActivity;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.adapter.ImagePagerAdapter;

import java.io.Serializable;
import java.util.List;

public class PictrueDisplayerActivity extends BaseActivity {
    public static final String KEY_SELECTED = "key_selected";
    public static final String KEY_IMAGES = "key_images";

    private ViewPager pager;
    private LinearLayout pageIndicators;
    private List<String> images;
    private int selectedIndex;
    private ImagePagerAdapter adapter;

    /**
     * imgStr must be a List of Strings at runtime. Any other Serializable is dropped by readIntent
     * and leads to the empty state.
     */
    public static void start(Context context, Serializable imgStr, int position) {
        Intent intent = new Intent(context, PictrueDisplayerActivity.class);
        intent.putExtra(KEY_IMAGES, imgStr);
        intent.putExtra(KEY_SELECTED, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictruedisplayer);
        readIntent();
        pager = (ViewPager) findViewById(R.id.pager);
        pageIndicators = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        checkImages();
        setupPager();
        buildIndicators();
    }

    private void checkImages() {
        // This only overlays the empty view. onCreate still goes on to set up the pager and
        // indicators, and both tolerate a null list.
        if (images == null || images.isEmpty()) {
            showEmpty(R.mipmap.base_ic_empty, "亲！您选择的图片不存在哦！", getString(R.string.back), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictrueDisplayerActivity.this.finish();
                }
            });
        }
    }

    private void buildIndicators() {
        pageIndicators.removeAllViews();
        if (images == null || images.isEmpty())
            return;
        else {
            // One dot is made per image, with 20 px horizontal padding. If selectedIndex is
            // outside 0..size-1, no dot starts focused.
            for (int i = 0; i < images.size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setPadding(20, 0, 20, 0);
                if (selectedIndex == i)
                    iv.setImageResource(R.mipmap.ic_page_indicator_focused);
                else
                    iv.setImageResource(R.mipmap.ic_page_indicator);
                pageIndicators.addView(iv);
            }

        }
    }

    private void setupPager() {
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        // Setting the limit to the list size keeps every page alive once loaded, so swiping never
        // reloads images. For example, 5 images keep all 5 pages in memory.
        pager.setOffscreenPageLimit(images != null ? images.size() : 0);
        adapter.setImages(images);
        // The listener is added after this call, so the first selection is not reported to it.
        // buildIndicators sets the initial focused dot instead.
        pager.setCurrentItem(selectedIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void updateIndicators(int position) {
        int count = pageIndicators.getChildCount();
        // Every child is cast to ImageView, so the container must only hold the dots added by
        // buildIndicators.
        for (int i = 0; i < count; i++)
            ((ImageView) pageIndicators.getChildAt(i)).setImageResource(
                    (position == i) ? R.mipmap.ic_page_indicator_focused : R.mipmap.ic_page_indicator);
    }

    private void readIntent() {
        Intent intent = getIntent();
        Serializable ss = intent.getSerializableExtra(KEY_IMAGES);
        if (ss instanceof List) {
            // The cast is unchecked, so the element type is not verified here. A non-String
            // element would fail later, when it is used.
            images = (List<String>) ss;
        }
        selectedIndex = intent.getIntExtra(KEY_SELECTED, 0);
    }

}
