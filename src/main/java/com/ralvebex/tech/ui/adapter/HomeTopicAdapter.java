/*
 * Renders home topic entries as cards with an optional title, a "more" link and a horizontal strip
 * of products. onBindItemViewHolder hands the position to the holder, whose bindData fetches the
 * item through getItem. Each holder builds its own HomeAttachGoodsAdapter on its first bind and
 * afterwards only swaps the strip's data. The "more" link and product taps both check login
 * through UserManager and start LoginHelper when the user is not logged in. Otherwise they open
 * ProductsListActivity with a JSON string argument or ProductDetailActivity with the product id.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;
import com.ralvebex.tech.utils.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTopicAdapter extends RecyclerItemAdapter<HomeBean.HomeDataInfo.HomeDate> {

    public HomeTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but false gives the row the parent's layout params without
        // attaching it, which the RecyclerView does itself.
        return new HomeTopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_topic, parent, false));

    }

    @Override
    public void onBindItemViewHolder(BaseItemViewHolder holder, int position) {

        holder.bindData(position);
    }


    /**
     * The four fields are filled by id through the matching ButterKnife ViewBinder.
     */
    public class HomeTopicViewHolder extends BaseItemViewHolder {
        @Bind(R.id.brandName)
        TextView mBrandName;
        @Bind(R.id.more)
        TextView mMore;
        @Bind(R.id.topicHeader)
        RelativeLayout mTopicHeader;
        @Bind(R.id.productList)
        NoScrollRecyclerView mProductList;

        public HomeTopicViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Created lazily on the first bindData of this holder and reused on every rebind.
         */
        private HomeAttachGoodsAdapter goodsAdapter;

        @Override
        public void bindData(int position) {
            final HomeBean.HomeDataInfo.HomeDate homeDate = getItem(position);
            // A null item returns early and leaves the holder showing its previous content.
            if(null==homeDate) return;

            // GONE rather than INVISIBLE, so an empty title takes no space in the header.
            if (TextUtils.isEmpty(homeDate.getTitle())) {
                mBrandName.setVisibility(View.GONE);
            } else {
                mBrandName.setVisibility(View.VISIBLE);
                mBrandName.setText(homeDate.getTitle());
            }

            // Set again on every bind so that it captures the current homeDate, and a recycled
            // holder opens the promotion it now shows.
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance(context).isLoggedIn()) {
                        LoginHelper.startLogin(context);
                        return;
                    }
                    // The promotion id, a from value of 3, the title and the summary are packed
                    // into one JSON object whose string form is the activity argument; a
                    // JSONException only prints its stack trace.
                    JSONObject json=new JSONObject();
                    try {
                        json.put("key_promotionid", String.valueOf(homeDate.getPromotionId()));
                        json.put("key_from", 3);
                        json.put("key_title", homeDate.getTitle());
                        json.put("key_summary", homeDate.getSummary());
                        ProductsListActivity.start(context,json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }                }
            });


            // The item click listener reads the product from the adapter at click time, so it
            // serves whatever topic data the strip holds after later rebinds.
            if (null == goodsAdapter) {
                goodsAdapter = new HomeAttachGoodsAdapter(null);
                mProductList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        if (!UserManager.getInstance(context).isLoggedIn()) {
                            LoginHelper.startLogin(context);
                        } else {
                            ProductInfo productInfo=(ProductInfo) adapter.getItem(position);
                            ProductDetailActivity.start(context, String.valueOf(productInfo.getProductId()));
                        }
                    }
                });

                mProductList.setAdapter(goodsAdapter);
            }

            // only the first three products are shown
            if (homeDate.getProducts()!=null && homeDate.getProducts().size()>=3) {
                // With five products, items 0 to 2 are shown; subList returns a view backed by the
                // topic's list, not a copy.
                goodsAdapter.setNewData(homeDate.getProducts().subList(0, 3));
                mProductList.setVisibility(View.VISIBLE);
            } else {
                // With null or fewer than three products the whole strip is hidden, and the inner
                // adapter keeps whatever data it was last given.
                mProductList.setVisibility(View.GONE);
            }


        }
    }
}
