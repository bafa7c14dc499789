/*
 * Shows one product's detail page: it reads a product id from the launching intent, requests that
 * product from the signed API and fills two content views and the bottom buttons from the reply.
 * Taps arrive through onViewClicked. Choices made inside the product view and the size-selection
 * overlay arrive through onAction, which sends add-to-cart, checkout, collect and uncollect
 * requests. Each request goes through requestWithLoading with a REQ_ code, and onResponseReceived
 * dispatches the reply on that same code. productInfo stays null until the detail reply binds it,
 * so most actions check it first, and an EventBus subscription keeps the cart badge in step with
 * count changes.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.view.springscroll.SpringScrollview;
import com.bririvan.cc.listener.ActionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CollectionBean;
import com.ralvebex.tech.beans.ProductDetailBean;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.beans.SettleBean;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.manager.CartManager;
import com.ralvebex.tech.manager.ImageSaver;
import com.ralvebex.tech.manager.permission.PermissionManager;
import com.ralvebex.tech.manager.share.ShareContent;
import com.ralvebex.tech.manager.share.ShareManager2;
import com.ralvebex.tech.ui.activitys.cart.CartActivity;
import com.ralvebex.tech.ui.activitys.settle.SettleActivity;
import com.ralvebex.tech.ui.views.layouts.products.NewFirstGoodView;
import com.ralvebex.tech.ui.views.layouts.products.NewSecondGoodView;
import com.ralvebex.tech.ui.views.layouts.products.ProductAttrWindowView;
import com.ralvebex.tech.ui.views.widget.WithRedPoint;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.ralvebex.tech.utils.ViewAnimUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * 商品详情Activity
 */
public class ProductDetailActivity extends BaseSwipeDismissActivity implements ActionListener {

    /**
     * Request codes passed to requestWithLoading and matched again in onResponseReceived, so each
     * must stay distinct.
     */
    private static final int REQ_PRODUCT_DETAIL = 1;
    private static final int REQ_ADD_CART = 2;
    private static final int REQ_CHECKOUT = 3;
    private static final int REQ_GET_COLLECTION = 4;
    private static final int REQ_CANCEL_COLLECTION = 5;
    @Bind(R.id.button_left)
    ImageButton mButtonLeft;
    @Bind(R.id.button_cart)
    WithRedPoint mButtonCart;
    @Bind(R.id.firstView)
    NewFirstGoodView mFirstView;
    @Bind(R.id.secondview)
    NewSecondGoodView mSecondview;
    /**
     * Set only by bindProduct after a successful detail reply. Actions that need it do nothing
     * while it is null.
     */
    private ProductInfo productInfo;
    /**
     * Read from the key_product_id extra; null when the caller left the extra out.
     */
    private String productId;
    @Bind(R.id.sv_top)
    SpringScrollview mSvTop;
    @Bind(R.id.topbar)
    RelativeLayout mTopbar;
    @Bind(R.id.shareFriend)
    TextView mShareFriend;
    @Bind(R.id.btn_addCart)
    TextView mBtnAddCart;
    @Bind(R.id.btn_buyNow)
    TextView mBtnBuyNow;
    @Bind(R.id.top_title)
    TextView mTopTitle;
    @Bind(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @Bind(R.id.goodsAtrrWindow)
    FrameLayout mGoodsAtrrWindow;
    @Bind(R.id.imagesDownload)
    ImageView mImagesDownload;

    /**
     * Stores the id under the same extra key that readProductIdFromIntent reads, so the two
     * strings must stay equal.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", id);
        context.startActivity(intent);
    }

    /**
     * Created on the first showAttrWindow call and reused afterwards, so it is added to
     * mGoodsAtrrWindow only once.
     */
    private ProductAttrWindowView attrWindow;

    private ShareManager2 shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        // The id must be read before loadProductDetail runs. ButterKnife.bind must follow
        // setContentView and come before any bound field such as mButtonCart or mFirstView is
        // used. The EventBus register is matched by the unregister in onDestroy.
        readProductIdFromIntent();
        ButterKnife.bind(this);
        mButtonCart.setImageLocation(R.mipmap.icon_cart);
        mFirstView.setCallBack(this);
        loadProductDetail();
        // Shows the count CartManager holds at creation; later changes reach the badge through
        // onCartCountChanged.
        mButtonCart.setCartCount(CartManager.cartCount);
        EventBus.getDefault().register(this);
    }

    /**
     * 分享商品
     */
    private void shareProduct() {
        // Does nothing until the product has loaded. The share URL is the product-details base URL
        // with the product id appended (id 42 gives base plus "42"), and the product name serves
        // as both title and description.
        if (productInfo != null) {
            if (shareManager == null) {
                shareManager = new ShareManager2(this);
            }
            ShareContent.Builder shareContent = new ShareContent.Builder();
            shareContent.url = AppConstants.WebUrls.productDetailsUrl + productInfo.getProductId();
            shareContent.title = productInfo.getName();
            shareContent.description = productInfo.getName();
            // The fixed image-processing query suffix is appended to the cover URL as-is.
            shareContent.imageUrl = productInfo.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70";
            shareManager.share(shareContent);
        }
    }

    /**
     * Kept in a field so the layout callback can add highlights to the same instance once the
     * anchor view has been laid out.
     */
    private HighLight highLight;

    /**
     * 显示图片下载和微信分享的功能引导
     */
    private void showGuide() {
        // The guide shows only while the stored flag is false; the flag is set inside the layout
        // callback, so later visits skip it.
        if (!PreferenceUtils.getBoolean(this, "key_product_detail_guide")) {
            highLight = new HighLight(this)
                    .anchor(findViewById(R.id.rootView))
                    .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            // The download tip is placed below its view with a horizontal offset
                            // of -100, and the share tip above its view with offset 40; both use
                            // rectangular highlights.
                            zhy.com.highlight.position.OnBottomPosCallback imageRectShape = new zhy.com.highlight.position.OnBottomPosCallback(0.0F);
                            imageRectShape.posOffset(-100.0F, 0.0F, null, null);
                            highLight.addHighLight(R.id.imagesDownload, R.layout.layout_guide_img_download, imageRectShape, new zhy.com.highlight.shape.RectLightShape())
                                    .addHighLight(R.id.shareFriend, R.layout.layout_guide_share_wx, new zhy.com.highlight.position.OnTopPosCallback(40.0F), new zhy.com.highlight.shape.RectLightShape()).show();
                            // Written only after show(), so if the layout callback never fires,
                            // the guide is attempted again on the next bind.
                            PreferenceUtils.putBoolean(ProductDetailActivity.this, "key_product_detail_guide", true);
                        }
                    });
        }
    }

    /**
     * req product
     */
    private void loadProductDetail() {
        // With a null or empty id no request is sent and the not-found message is shown. Otherwise
        // the id travels as a JSON object in the path parameter, e.g. {"productId":"42"}, to fill
        // the {productId} placeholder of the endpoint.
        if (!TextUtils.isEmpty(productId)) {
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("path", jsonObject.toString());
            requestWithLoading(REQ_PRODUCT_DETAIL, SignedApi
                    .request("shop/api/v1/product/{productId}", params,
                            ProductDetailBean.class));
        } else {
            showMessage("商品不存在或已下架");
        }
    }


    /**
     * 读取intent故带入的商品id
     */
    private void readProductIdFromIntent() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("key_product_id");
    }

    @OnClick({R.id.button_left, R.id.button_cart, R.id.shareFriend, R.id.btn_addCart, R.id.btn_buyNow, R.id.imagesDownload})
    public void onViewClicked(View view) {
        // Handles the six annotated ids; any other id falls through the switch and nothing
        // happens.
        switch (view.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.imagesDownload:
                // Images are saved only if write-storage permission is granted; a denial is
                // ignored without a message.
                PermissionManager.getInstance().requestPermission(this, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted){
                            saveImages();
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;


            case R.id.button_cart:
                CartActivity.start(this);
                break;
            // Needs a current size from mFirstView; without one the tap does nothing. The product
            // id and that size's sku id, as a string, are passed on.
            case R.id.shareFriend:
                //微信分享
                if (mFirstView != null && mFirstView.getCurrentSize() != null)
                    ProductImageShareActivity.start(this, productId, mFirstView.getCurrentSize().getSkuId() == 0 ? "0" : String.valueOf(mFirstView.getCurrentSize().getSkuId()));
                break;
            case R.id.btn_addCart:
                //回话弹出选择规格的popwindow
                showAttrWindow(0);
                break;
            case R.id.btn_buyNow:
                //弹出选择规格的popwindow
                showAttrWindow(1);
                break;
        }
    }

    /**
     * Builds the list to save. If both the detail and snapshot image fields are empty, only the
     * cover image is used. Otherwise the JSON string arrays from whichever field is non-empty are
     * added, detail images first. For example, detailImgs ["a","b"] with empty snapImgs gives [a,
     * b].
     */
    private void saveImages() {
        if (productInfo == null) {
            return;
        }
        List<String> images = new ArrayList<>();
        if (TextUtils.isEmpty(productInfo.getDetailImgs()) && TextUtils.isEmpty(productInfo.getSnapImgs())) {
            images.add(productInfo.getCoverImg());
        }else{
            if (!TextUtils.isEmpty(productInfo.getDetailImgs())) {
                // Each non-empty field must hold a JSON array of strings, which Gson parses
                // through the List<String> TypeToken.
                images.addAll(new Gson().fromJson(productInfo.getDetailImgs(), new TypeToken<List<String>>() {
                }.getType()));
            }
            if (!TextUtils.isEmpty(productInfo.getSnapImgs())) {
                images.addAll(new Gson().fromJson(productInfo.getSnapImgs(), new TypeToken<List<String>>() {
                }.getType()));
            }
        }
        // The list can still be empty when the non-empty fields parse to empty arrays; then only
        // the nothing-to-save toast appears.
        if (images != null && !images.isEmpty()) {
            // Saving runs on the io scheduler and results come back on the main thread, so the
            // toasts in the observer run on the UI thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Images are saved one at a time in list order, and each success emits its
                    // URL.
                    for (String image : images) {
                        try {
                            ImageSaver.getInstance(getApplicationContext()).saveImageToPhotos(Uri.parse(image));
                            e.onNext(image);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // After onError the observer receives nothing more. The remaining
                            // images are skipped, and the completion toast will not
                            // appear.
                            e.onError(new Throwable("图片保存失败,请稍后再试..."));
                            return;
                        }
                    }
                    // Reached only after every image in the list saved without an exception.
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The start toast appears on subscription, before any image has been saved.
                    showToast("开始保存图片...");
                }

                @Override
                public void onNext(String s) {
                    onImageSaved(s);
                }

                @Override
                public void onError(Throwable e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    showToast("图片保存成功,请到相册查找");
                }

                public void onImageSaved(String s) {
                }
            });
        } else {
            showToast("没有图片需要保存");
        }
    }
    /**
     * 弹出规格选择
     *
     * @param flag =1为购买，0为添加购物车
     */
    private void showAttrWindow(int flag) {
        // Does nothing before the product loads. Each call refreshes the overlay with the current
        // product and flag, dims the container and makes a tap on the dimmed area close the
        // overlay.
        if (productInfo != null) {
            if (attrWindow == null) {
                attrWindow = new ProductAttrWindowView(this);
                attrWindow.setCallBack(this);
                mGoodsAtrrWindow.addView(attrWindow);
            }
            attrWindow.setGoodsData(productInfo);
            attrWindow.setFlag(flag);
            mGoodsAtrrWindow.setBackground(getResources().getDrawable(R.color.color_tran_42));

            mGoodsAtrrWindow.setVisibility(View.VISIBLE);
            // The listener is replaced on each show; tapping the dim layer closes the overlay
            // through hideAttrWindow.
            mGoodsAtrrWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAttrWindow();
                }
            });
            attrWindow.showWithAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The window becomes visible when its entry animation starts, which pairs with
                    // hideAttrWindow hiding it only once the exit animation ends.
                    attrWindow.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    /**
     * 隐藏popwindow
     */
    private void hideAttrWindow() {
        // Needs attrWindow to have been created by showAttrWindow. The window and its dim
        // container are hidden together when the exit animation ends, so the dim layer stays
        // visible until then.
        attrWindow.hideWithAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                attrWindow.setVisibility(View.GONE);
                mGoodsAtrrWindow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onResponseReceived(int requestType, Response response) {
        super.onResponseReceived(requestType, response);
        // Runs after the base class handles the reply and before dispatch on the request code, for
        // every reply.
        cancelRequests();
        switch (requestType) {
            case REQ_PRODUCT_DETAIL:
                // A successful reply with no data is treated like a missing product. A failed
                // reply shows the error view with a retry action.
                if (response.isSuccess()) {
                    ProductDetailBean productDetailBean = (ProductDetailBean) response;
                    if (productDetailBean.getData() != null) {
                        bindProduct(productDetailBean.getData());
                    } else {
                        showMessage("商品不存在或已下架");
                    }
                } else {
                    showError(response);
                }
                break;
            case REQ_ADD_CART:
                if (response.isSuccess()) {
                    //添加成功
                    hideAttrWindow();
                    CartManager.newInstance().refresh(this);
                    EventBus.getDefault().post(new ChainableBean().setTitle("action_cart_change"));
                    showToast("添加购物袋成功");
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case REQ_CHECKOUT:
                if (response.isSuccess()) {
                    hideAttrWindow();
                    // The settlement data is serialized back to JSON for SettleActivity. With null
                    // data the overlay still closes but no new screen opens.
                    SettleBean data = (SettleBean) response;
                    //确认订单页面
                    if (data.getData() != null)
                        SettleActivity.start(this, new Gson().toJson(data.getData()));
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case REQ_GET_COLLECTION:
                if (response.isSuccess()) {
                    //添加成功
                    CollectionBean collectionBean = (CollectionBean) response;
                    if (collectionBean.getData() != null) {
                        // The reply's data becomes the collection id that cancelCollection later
                        // sends. The icon switches to the collected image only when that id is
                        // non-empty, and only after the fade animation ends.
                        productInfo.setCollectionId(collectionBean.getData());
                        if (!TextUtils.isEmpty(productInfo.getCollectionId())) {
                            ViewAnimUtils.scaleFadeOut(mFirstView.getGoodsCollection(), new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mFirstView.getGoodsCollection().setImageResource(R.mipmap.icon_collection);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }
                } else {
                    showToast(response.getErrorMessage());
                }

                break;
            case REQ_CANCEL_COLLECTION:
                if (response.isSuccess()) {
                    // Clearing the id marks the product as not collected; the icon changes when
                    // the fade animation ends.
                    productInfo.setCollectionId(null);
                    ViewAnimUtils.scaleFadeOut(mFirstView.getGoodsCollection(), new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFirstView.getGoodsCollection().setImageResource(R.mipmap.icon_uncollection);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    @Override
    protected void onInvalidToken(int requestType, Response response) {
        super.onInvalidToken(requestType, response);
        // The base handling runs first, then TokenInvalidHandler handles the expired token for
        // this screen.
        TokenInvalidHandler.handleTokenInvalid(this);
    }


    /**
     * 绑定商品
     */
    private void bindProduct(ProductInfo product) {
        // Called on every successful detail reply; showGuide itself decides from its stored flag
        // whether to show anything.
        showGuide();
        this.productInfo = product;
        mFirstView.setProductInfo(product);
        mSecondview.setScrollView(mSvTop);
        mSecondview.setProductInfo(product);
        // 不能购买时候
        if (productInfo.getProductStatus() != 1) {
            mBtnBuyNow.setEnabled(false);
            mBtnBuyNow.setText("已售罄");
            mBtnAddCart.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误
     */
    private void showError(Response response) {
        // The retry action reloads through loadProductDetail with the same productId.
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProductDetail();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the ButterKnife bind and the EventBus register done in onCreate.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAction(int action, Object object) {
        // Codes come from the callbacks of mFirstView and the attribute window. 3 applies the
        // chosen size to both content views, 4 and 5 send cart and checkout requests for that
        // size, and 6 and 7 collect and uncollect. Any other code is ignored.
        switch (action) {
            //规格选择
            case 3:
                // The object must be a ProductInfo.SizesBean; a null selection changes nothing.
                if (object != null) {
                    ProductInfo.SizesBean sizesBean = (ProductInfo.SizesBean) object;
                    //更新商品信息
                    mFirstView.selectSize(sizesBean);
                    mSecondview.setSizeInfo(sizesBean);
                }
                break;

            //加入购物车按钮点击
            case 4:
                addToCart(object);
                break;

            //立即购买
            case 5:
                checkout(object);
                break;

            //添加收藏夹
            case 6:
                addCollection();
                break;
            //取消收藏
            case 7:
                cancelCollection();
                break;

        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        // The product id fills the {productId} path placeholder and the stored collection id goes
        // in the request body, e.g. path {"productId":"42"} and request {"collectionId":"c1"}. The
        // endpoint is the same one addCollection uses; this extra request parameter is what sets
        // the two calls apart.
        if (productInfo != null) {
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            JSONObject path = new JSONObject();
            try {
                path.put("productId", productInfo.getProductId());
                jsonObject.put("collectionId", productInfo.getCollectionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("path", path.toString());
            params.put("request", jsonObject.toString());
            requestWithLoading(REQ_CANCEL_COLLECTION, SignedApi
                    .request("shop/api/v1/product/collect/{productId}", params,
                            OkResponse.class));
        }
    }

    /**
     * 添加收藏夹
     */
    private void addCollection() {
        // Sends only the path parameter, with no request body; the reply's data is read as the new
        // collection id.
        if (productInfo != null) {
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productInfo.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("path", jsonObject.toString());
            requestWithLoading(REQ_GET_COLLECTION, SignedApi
                    .request("shop/api/v1/product/collect/{productId}", params,
                            CollectionBean.class));
        }
    }

    /**
     * 立即购买
     */
    private void checkout(Object object) {
        // Wraps the single chosen size in a products array, e.g.
        // {"products":[{"productId":"42","skuId":7,"productQty":2}]}, unlike addToCart, which
        // sends one flat object.
        if (object != null && productInfo != null) {
            ProductInfo.SizesBean size = (ProductInfo.SizesBean) object;
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject product = new JSONObject();
                product.put("productId", productInfo.getProductId());
                product.put("skuId", size.getSkuId());
                product.put("productQty", size.getProductQty());
                jsonArray.put(product);
                jsonObject.put("products", jsonArray);
            } catch (JSONException e) {
                // If building the JSON fails, whatever was built up to that point is still sent.
                e.printStackTrace();
            }
            params.put("request", jsonObject.toString());
            requestWithLoading(REQ_CHECKOUT, SignedApi
                    .request("shop/api/v1/order/checkout", params,
                            SettleBean.class));
        }
    }

    /**
     * 添加购物车
     */
    private void addToCart(Object object) {
        // Sends productId, skuId and productQty as one flat object in the request parameter, with
        // the sku and quantity taken from the chosen size.
        if (object != null && productInfo != null) {
            ProductInfo.SizesBean size = (ProductInfo.SizesBean) object;
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productInfo.getProductId());
                jsonObject.put("skuId", size.getSkuId());
                jsonObject.put("productQty", size.getProductQty());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", jsonObject.toString());
            requestWithLoading(REQ_ADD_CART, SignedApi
                    .request("shop/api/v1/cart/add", params,
                            OkResponse.class));
        }
    }

    /**
     * 购物车改变
     */
    @Subscribe
    public void onCartCountChanged(ChainableBean event) {
        // Only the count-change title updates the badge, which is read from CartManager's static
        // count. Other ChainableBean events, including the action_cart_change this screen posts,
        // are ignored here.
        if (TextUtils.equals(event.getTitle(), "action_cart_count_change")) {
            mButtonCart.setCartCount(CartManager.cartCount);
        }
    }
}
