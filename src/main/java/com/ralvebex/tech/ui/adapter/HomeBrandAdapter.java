/*
 * Lists home-page promotion entries, each row showing a parallax cover image with the entry's
 * title and summary and, when the entry has enough products, a horizontal strip of product cards
 * in place of the cover. setData or setHomeDates replace the list and appendHomeDates grows it.
 * onCreateViewHolder always builds a BrandViewHolder, which is why onBindViewHolder can cast to
 * it. Each holder keeps one nested product adapter across binds and picks its layout per entry
 * from the product count. Taps on the cover, the more link or a product first check login, and
 * otherwise open the product list or product detail screen.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxViewHolder;
import com.ralvebex.tech.utils.LoginHelper;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.callback.BitmapCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBrandAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeBean.HomeDataInfo.HomeDate> homeDates;
    private View headerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindBrandViewHolder((BrandViewHolder) viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBrandViewHolder(viewGroup,i);
    }

    public void setHeaderView(View view){
        headerView = view;
    }


    public HomeBrandAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public List<HomeBean.HomeDataInfo.HomeDate> getHomeDates() {
        return homeDates;
    }

    /**
     * Does the same as setData: replaces the list reference and refreshes every row.
     */
    public void setHomeDates(List<HomeBean.HomeDataInfo.HomeDate> homeDates) {
        this.homeDates = homeDates;
        notifyDataSetChanged();
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_brand_remind, viewGroup, false);
        return new BrandViewHolder(itemView);
    }

    public void bindBrandViewHolder(BrandViewHolder brandViewHolder, int i) {
        brandViewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return homeDates == null ? 0 : homeDates.size();
    }

    public void setData(List<HomeBean.HomeDataInfo.HomeDate> dates) {
        homeDates = dates;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the given list is adopted as is, so later appends add into the caller's
     * list; with an existing list the append mutates it in place.
     */
    public void appendHomeDates(List<HomeBean.HomeDataInfo.HomeDate> homeDates) {
        if (this.homeDates != null) {
            this.homeDates.addAll(homeDates);
            notifyDataSetChanged();
        } else {
            setData(homeDates);
        }
    }


    public void clear() {
        if(homeDates != null) homeDates.clear();
    }

    public List getDates() {
        return homeDates;
    }

    class BrandViewHolder extends ParallaxViewHolder {
        private RecyclerView productList;
        private HomeAttachGoodsAdapter goodsAdapter;
        private TextView moreView;
        private LinearLayout promotionLayout;
        private LinearLayout listLayout;
        private TextView titleBrandView;
        private TextView detailView;
        private TextView titleView;
        private HomeBean.HomeDataInfo.HomeDate boundDate;


        public BrandViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // The cover is sized to the full screen width and 0.6 of it in height, so a 1080 px
            // wide screen gives a 1080 by 648 px image.
            ViewSizeUtils.setViewSize(getBackgroundImage(), ScreenUtils.getScreenWidth(context), (int) (ScreenUtils.getScreenWidth(context) * 0.6));
        }

        public void bindViews(View view) {
            titleBrandView = (TextView) view.findViewById(R.id.titlebrand);
            detailView = (TextView) view.findViewById(R.id.titledetail);
            titleView = (TextView) view.findViewById(R.id.title);
            moreView = (TextView) view.findViewById(R.id.more);
            promotionLayout = (LinearLayout) view.findViewById(R.id.layoutPromitions);
            listLayout = (LinearLayout) view.findViewById(R.id.layoutList);
            productList = (RecyclerView) view.findViewById(R.id.productList);
        }

        /**
         * Chooses one of three layouts from the entry's products. A null list, or fewer than three
         * products, shows the cover. Three to six products show all of them in the strip, and more
         * than six show only the first six, with the cover hidden in both cases. Title and summary
         * are set in every case, and the parallax update runs last, once visibility is decided.
         */
        public void bind(int position) {
            final HomeBean.HomeDataInfo.HomeDate homeDate = homeDates.get(position);
            boundDate = homeDate;
            // The bitmap is set when the load completes, after bind has returned, and only if the
            // holder is still bound to the same entry.
            ImageLoader.load(context, homeDate.getCover(), new BitmapCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap o) {
                    if (boundDate != homeDate) return;
                    getBackgroundImage().setImageBitmap(o);
                }
            });

            // The cover click sends the same JSON payload as the more link: the promotion id as a
            // string, a from value of 3, and the entry's title and summary, serialized and passed
            // to the product list screen.
            getBackgroundImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance(context).isLoggedIn()) {
                        LoginHelper.startLogin(context);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("key_promotionid", String.valueOf(homeDate.getPromotionId()));
                            jsonObject.put("key_from", 3);
                            jsonObject.put("key_title", homeDate.getTitle());
                            jsonObject.put("key_summary", homeDate.getSummary());
                            ProductsListActivity.start(context, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The product adapter and its horizontal layout manager are set up once per holder;
            // later binds only swap its data with setNewData.
            if (goodsAdapter == null) {
                goodsAdapter = new HomeAttachGoodsAdapter(null);
                productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!UserManager.getInstance(context).isLoggedIn()) {
                            LoginHelper.startLogin(context);
                        } else {
                            // The product is read from the adapter at click time, so it matches
                            // whatever data the strip holds at that moment.
                            ProductInfo data = (ProductInfo) adapter.getItem(position);
                            ProductDetailActivity.start(context, String.valueOf(data.getProductId()));
                        }
                    }
                });
                productList.setAdapter(goodsAdapter);
            }

            // With no products, the promotion block is anchored below the cover instead of over
            // it, and the strip is hidden.
            if(homeDate.getProducts() == null) {
                updatePromotionPadding(false);
                listLayout.setVisibility(View.GONE);
                getBackgroundImage().setVisibility(View.VISIBLE);
            } else if(homeDate.getProducts().size() > 6){
                listLayout.setVisibility(View.VISIBLE);
                getBackgroundImage().setVisibility(View.GONE);
                titleView.setText(homeDate.getTitle());
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserManager.getInstance(context).isLoggedIn()) {
                            LoginHelper.startLogin(context);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("key_promotionid", String.valueOf(homeDate.getPromotionId()));
                                jsonObject.put("key_from", 3);
                                jsonObject.put("key_title", homeDate.getTitle());
                                jsonObject.put("key_summary", homeDate.getSummary());
                                ProductsListActivity.start(context, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                goodsAdapter.setNewData(homeDate.getProducts().subList(0, 6));
            } else {
                // Three to six products fill the strip directly with the entry's full list.
                if(homeDate.getProducts().size() >= 3) {
                    listLayout.setVisibility(View.VISIBLE);
                    titleView.setText(homeDate.getTitle());
                    goodsAdapter.setNewData(homeDate.getProducts());
                    getBackgroundImage().setVisibility(View.GONE);
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserManager.getInstance(context).isLoggedIn()) {
                                LoginHelper.startLogin(context);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("key_promotionid", String.valueOf(homeDate.getPromotionId()));
                                    jsonObject.put("key_from", 3);
                                    jsonObject.put("key_title", homeDate.getTitle());
                                    jsonObject.put("key_summary", homeDate.getSummary());
                                    ProductsListActivity.start(context, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Fewer than three products fall back to the cover with the promotion block
                    // overlaid on it, and the more link's old listener is removed so a recycled
                    // row cannot open a previous entry.
                    moreView.setOnClickListener(null);
                    updatePromotionPadding(true);
                    listLayout.setVisibility(View.GONE);
                    getBackgroundImage().setVisibility(View.VISIBLE);
                }
            }
            titleBrandView.setText(homeDate.getTitle());
            detailView.setText(homeDate.getSummary());
            getBackgroundImage().updateParallax();
        }

        // Positions the promotion block either over the cover image or below it.
        private void updatePromotionPadding(boolean isCover) {
            // The cast means promotionLayout must sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)promotionLayout.getLayoutParams();
            if(!isCover) {
                // Below mode: no top margin, anchored under imgBrand, with dp_10 of bottom
                // padding.
                layoutParams.topMargin = 0;
                layoutParams.addRule(RelativeLayout.BELOW,R.id.imgBrand);
                promotionLayout.setPadding( 0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10 ));

            } else {
                if(layoutParams != null) {
                    // Overlay mode drops the BELOW rule and pushes the block down by screen width
                    // × 0.75 × 0.6; on a 1080 px screen that is 1080 × 0.45 = 486 px, which is
                    // inside the 648 px cover.
                    layoutParams.topMargin = (int) (ScreenUtils.getScreenWidth(context) * 0.75f * 0.6f);
                    layoutParams.removeRule(RelativeLayout.BELOW);
                } else {
                    // Without existing params, new params with match-parent width and wrap-content
                    // height get the same top margin.
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = (int) (ScreenUtils.getScreenWidth(context) * 0.75f * 0.6f);
                }
                promotionLayout.setPadding( 0, 0, 0, 0);
            }
            // The params are set back so the changed margin and rules take effect.
            promotionLayout.setLayoutParams(layoutParams);
        }

        @Override
        public int getParallaxTargetId() {
            // Gives the parallax base class the id of the cover view imgBrand as its target.
            return R.id.imgBrand;
        }
    }
}
