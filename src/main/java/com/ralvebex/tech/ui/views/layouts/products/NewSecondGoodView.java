/*
 * Shows the second section of a product page: a description text, a brand row, a collapsible "need
 * to know" panel of instruction items and a list of street-snap images. The constructor inflates
 * the layout, binds the fields and prepares the image list. setProductInfo then fills each part
 * from a ProductInfo, parsing the description and snap images from JSON string arrays. Tapping the
 * panel header toggles the panel with a scale animation and an arrow rotation, and scrolls the
 * SpringScrollview supplied through setScrollView. The header's selected state is the only record
 * of whether the panel is open.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.GsonUtil;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.common.view.springscroll.SpringScrollview;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.ui.activitys.PictrueDisplayerActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsBrandListActivity;
import com.ralvebex.tech.ui.adapter.StreetSnapAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSecondGoodView extends BaseView {
    /**
     * Set only through setScrollView; both panel animations use it to move the page.
     */
    private SpringScrollview scrollView;
    @Bind(R.id.tv_infomation)
    TextView mTvInfomation;
    @Bind(R.id.llyt_goodinfo)
    LinearLayout mLlytGoodinfo;
    @Bind(R.id.brandname)
    TextView mBrandname;
    @Bind(R.id.llyt_brand)
    LinearLayout mLlytBrand;
    @Bind(R.id.llyt_lineservice)
    LinearLayout mLlytLineservice;
    @Bind(R.id.layoutNeedKnow)
    RelativeLayout mLayoutNeedKnow;
    @Bind(R.id.llytcall)
    LinearLayout mLlytcall;
    @Bind(R.id.lineBottom)
    View mLineBottom;
    @Bind(R.id.lineTop)
    View mLineTop;
    @Bind(R.id.iv_needKnow)
    ImageView mIvNeedKnow;
    @Bind(R.id.layoutNeedKnowContent)
    LinearLayout mLayoutNeedKnowContent;
    @Bind(R.id.streetSnapList)
    NoScrollRecyclerView mStreetSnapList;
    private LayoutInflater inflater;
    /**
     * A view inside the scroll view, found by id in setScrollView; its height is added to the
     * scroll target when the panel closes.
     */
    private View firstView;
    /**
     * The brand click reads this field, so while it is null that click does nothing.
     */
    private ProductInfo productInfo;

    private StreetSnapAdapter snapAdapter;

    public NewSecondGoodView(Context context) {
        this(context, null);
    }

    public NewSecondGoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NewSecondGoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_products_second, this);
        // Binding must come before initSnapList, which uses mStreetSnapList as set here.
        ButterKnife.bind(this);
        initSnapList();
    }

    private void initSnapList() {
        mStreetSnapList.setLayoutManager(new LinearLayoutManager(getContext()));
        snapAdapter = new StreetSnapAdapter(null);
        mStreetSnapList.setAdapter(snapAdapter);
        snapAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the image viewer with a copy of the adapter's list and the tapped
                // position; a null or empty list stops it.
                List<String> datas = snapAdapter.getData();
                if (snapAdapter.getData() == null || snapAdapter.getData().isEmpty()) {
                    return;
                }
                PictrueDisplayerActivity.start(getContext(), new ArrayList<String>(datas), position);
            }
        });
    }

    /**
     * A null argument is stored but changes no view, so whatever the previous call displayed stays
     * on screen.
     */
    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        if (this.productInfo != null) {
            showDescription();

            mBrandname.setText(this.productInfo.getBrandName());
            List<ProductInfo.Instruction> infos = productInfo.getInstructions();
            if (infos != null && !infos.isEmpty()) {
                // Old items are removed first so a second call does not append a duplicate set.
                // When the new list is empty, the old items remain but the whole panel is hidden.
                mLayoutNeedKnowContent.removeAllViews();
                for (int i = 0; i < infos.size(); i++) {
                    ProductInfo.Instruction instruction = infos.get(i);
                    BuyKnowItem infoItem = new BuyKnowItem(getContext());
                    infoItem.setContent(instruction.getContent());
                    infoItem.setTitle(instruction.getTitle());
                    infoItem.setImage(instruction.getImage());
                    mLayoutNeedKnowContent.addView(infoItem);
                }
                mLayoutNeedKnow.setVisibility(VISIBLE);
            } else {
                mLayoutNeedKnow.setVisibility(GONE);
            }

            setSnapImgs(productInfo.getSnapImgs());
        }


    }

    /**
     * Expects a JSON array of strings: ["a.jpg","b.jpg"] gives two rows. An empty string, an empty
     * array or any exception while parsing or reading the result hides the list.
     */
    private void setSnapImgs(String snapImgs) {
        if (TextUtils.isEmpty(snapImgs)) {
            mStreetSnapList.setVisibility(GONE);
        } else {
            mStreetSnapList.setVisibility(VISIBLE);
            try {
                List<String> imgs = GsonUtil.getGson().fromJson(snapImgs, new TypeToken<List<String>>() {
                }.getType());
                if (imgs.isEmpty()) {
                    mStreetSnapList.setVisibility(GONE);
                } else {
                    snapAdapter.setNewData(imgs);
                }
            } catch (Exception e) {
                mStreetSnapList.setVisibility(GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示介绍
     */
    private void showDescription() {
        if (!TextUtils.isEmpty(productInfo.getDesc())) {

            try {
                // desc holds a JSON array of lines. Each non-empty line is trimmed and followed by
                // a newline, then the text is cut before the last newline. For example, ["Cotton
                // ", " Wash cold"] becomes "Cotton\nWash cold". An empty array, a parse failure or
                // an empty desc hides the info block.
                List<String> descs = new Gson().fromJson(productInfo.getDesc(), new TypeToken<List<String>>() {
                }.getType());
                if (descs != null && !descs.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    for (String desc : descs) {
                        if (!TextUtils.isEmpty(desc))
                            desc = desc.trim();
                        buffer.append(desc + "\n");
                    }
                    mTvInfomation.setText(buffer.substring(0, buffer.lastIndexOf("\n")).toString());
                    findViewById(R.id.llyt_goodinfo).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.llyt_goodinfo).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                findViewById(R.id.llyt_goodinfo).setVisibility(View.GONE);
            }


        } else {
            findViewById(R.id.llyt_goodinfo).setVisibility(View.GONE);
        }
    }


    /**
     * Only the brand row and the panel header have cases here. Taps on the line-service and call
     * rows reach the switch but match nothing.
     */
    @OnClick({R.id.llyt_brand, R.id.llyt_lineservice, R.id.layoutNeedKnow, R.id.llytcall})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.llyt_brand:
                if (productInfo != null){
                    // The brand list screen takes its arguments as one JSON string. If a put
                    // fails, the exception is only printed, and the object is still passed with
                    // the keys added before it.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("key_brand_id", String.valueOf(productInfo.getBrandId()));
                        object.put("key_from", 1);
                        object.put("key_title", productInfo.getBrandName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ProductsBrandListActivity.start(getContext(), object.toString());
                }

                break;
            case R.id.layoutNeedKnow:
                // Flipping the header's selected state records open versus closed. The new value
                // then picks both the panel animation and the arrow direction.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    showNeedKnowContent();
                } else {
                    hideNeedKnowContent();
                }
                rotateArrow(mIvNeedKnow, view.isSelected());
                break;
        }
    }


    /**
     * Turns the arrow about its centre over 300 ms: 0 to 180 degrees when opening and back when
     * closing. setFillAfter keeps the final angle after the animation ends.
     */
    private void rotateArrow(View ivNeedKnow, boolean isSelected) {
        AnimationSet animationSet = new AnimationSet(true);
        if (isSelected) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(rotateAnimation);
        }
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        ivNeedKnow.startAnimation(animationSet);
    }


    /**
     * Requires setScrollView to have run, since the end callback reads scrollView and firstView.
     */
    private void hideNeedKnowContent() {
        AnimationSet animationSet = new AnimationSet(true);

        // Scales the height from 1 to 0 with the pivot at the top edge, so the panel shrinks
        // upward toward its header.
        ScaleAnimation dismissAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);

        animationSet.addAnimation(dismissAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        // The listener sits on the scale animation inside the set. When it ends, the page scrolls
        // to the header's bottom plus firstView's height, and only then is the content set GONE,
        // so it stays drawn while collapsing.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollView.springScrollTo(0, mLayoutNeedKnow.getBottom() + firstView.getHeight());
                mLayoutNeedKnowContent.setVisibility(GONE);
                mLineBottom.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mLayoutNeedKnowContent.startAnimation(animationSet);
    }

    /**
     * The content and the divider become VISIBLE before the animation starts so the panel has a
     * size to grow into. The scale runs from 0 to 1, pivoting at the top.
     */
    private void showNeedKnowContent() {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation showAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);

        animationSet.addAnimation(showAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        mLayoutNeedKnowContent.setVisibility(VISIBLE);
        mLineBottom.setVisibility(VISIBLE);
        mLayoutNeedKnowContent.startAnimation(animationSet);
        // The scroll is posted 100 ms later so it reads the content's measured height after the
        // content became visible. It scrolls by that height minus the header height: 600 px of
        // content under a 120 px header moves the page 480 px.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.springScrollBy(0, mLayoutNeedKnowContent.getMeasuredHeight() - mLayoutNeedKnow.getHeight());
            }
        }, 100);

    }

    public void setSizeInfo(ProductInfo.SizesBean sizeInfo) {
    }

    /**
     * Must be called before the panel is toggled; firstView is looked up by id inside the given
     * scroll view.
     */
    public void setScrollView(SpringScrollview scrollView) {
        this.scrollView = scrollView;
        this.firstView = this.scrollView.findViewById(R.id.firstView);
    }
}
