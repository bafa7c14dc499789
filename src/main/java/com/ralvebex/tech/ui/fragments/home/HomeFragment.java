/*
 * Builds the home screen as a pull-to-refresh scroll page whose body is assembled at runtime from
 * a server response. After the view is bound, initViews wires the click and scroll listeners, then
 * loadHomeData sends the signed home request. onResponseReceived passes a non-empty list to
 * renderData, which clears the content container and appends one section per item according to its
 * type. The section views and the brand adapter are created once and reused across reloads; each
 * is detached from its old parent before being added again. Carousel turning follows the
 * fragment's resume and pause.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseFragment;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.BottomScrollView;
import com.bririvan.cc.common.view.PageScrollView;
import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.HomeBean;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.producets.CollectionProductsListActivity;
import com.ralvebex.tech.ui.activitys.producets.SearchActivity;
import com.ralvebex.tech.ui.adapter.HomeBrandAdapter;
import com.ralvebex.tech.ui.adapter.HomeTopicAdapter;
import com.ralvebex.tech.ui.views.layouts.home.BrandRemindView;
import com.ralvebex.tech.ui.views.layouts.home.HomeAvdView;
import com.ralvebex.tech.ui.views.layouts.home.HomeTopicView;
import com.ralvebex.tech.ui.views.widget.BrandIconView;
import com.ralvebex.tech.ui.views.widget.RefreshParallaxLayout;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxViewHolder;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.LoginHelper;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 首页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PageScrollView.PageListListener, RefreshRecyclerLayout.RefreshListener, RefreshParallaxLayout.ParallaxRefreshListener {

    /**
     * Tags the home request so that onResponseReceived can recognise its response.
     */
    private static final int REQUEST_HOME = 1;
    @Bind(R.id.img_search)
    ImageView mImgSearch;
    @Bind(R.id.img_brand)
    BrandIconView mImgBrand;
    @Bind(R.id.refreshHome)
    PageScrollView mRefreshHome;
    @Bind(R.id.rootView)
    View mRootView;
    @Bind(R.id.layout_content_root)
    LinearLayout mLayoutContentRoot;
    /**
     * Inner scroll view of mRefreshHome, cached in initViews; its scroll callback drives the
     * parallax updates.
     */
    private BottomScrollView scrollView;
    /**
     * Section views are created on first use and reused on every render; each stays null until a
     * response contains an item of its type.
     */
    private HomeTopicView topicView;
    private HomeTopicAdapter topicAdapter;
    private HomeAvdView avdView;
    private BrandRemindView brandRemindView;
    private HomeBrandAdapter brandAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        // The bundle is empty; it only gives the fragment a non-null arguments object.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run after the binding in onCreateView, because initViews dereferences the
        // bound fields mImgBrand and mRefreshHome.
        initViews();
        // The first load shows the loading dialog; swipe refresh passes false instead.
        loadHomeData(true);
    }

    private void loadHomeData(boolean showDialog) {
        Map<String, String> params = SignedApi.newParams();
        JSONObject request = new JSONObject();
        // The request body is an empty JSON object, serialized as "{}", put under the request key
        // on top of the signed base parameters.
        params.put("request", request.toString());
        // Both branches tag the call with REQUEST_HOME, so the same handler processes the result;
        // showDialog only decides whether a loading dialog is shown.
        if (showDialog) {
            requestWithLoading(REQUEST_HOME, SignedApi.<HomeBean>request("shop/api/v3/home", params, HomeBean.class));
        } else {
            request(REQUEST_HOME, SignedApi.<HomeBean>request("shop/api/v3/home", params, HomeBean.class));
        }
    }

    private void initViews() {

        mImgBrand.setOnImageClickListener(new BrandIconView.OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                // Guests are sent to login instead of the collection list; the search icon uses
                // the same check.
                if (!UserManager.getInstance(getContext()).isLoggedIn()) {
                    LoginHelper.startLogin(getContext());
                } else {
                    CollectionProductsListActivity.start(getActivity());
                }

            }
        });

        scrollView = mRefreshHome.getRefreshableView();
        scrollView.setSmoothScrollingEnabled(true);

        scrollView.setVerticalScrollBarEnabled(false);

        // BOTH lets the user pull from either end of the page.
        mRefreshHome.setMode(PullToRefreshBase.Mode.BOTH);

        // The content is stretched to at least the viewport height, so a short or empty page still
        // fills the screen and can be pulled.
        mRefreshHome.getRefreshableView().setFillViewport(true);
        //监听
        mRefreshHome.setPageListListener(this);

        scrollView.setOnScrollingListener(new BottomScrollView.OnScrollingListener() {
            @Override
            public void onScrolled(int dx, int dy, int l, int t) {

                // On each scroll step, every attached row of the brand list whose holder is a
                // ParallaxViewHolder recomputes its parallax, so the work grows only with the
                // visible rows. Any exception is printed and swallowed, so it never leaves the
                // scroll callback.
                try {
                    if (brandRemindView != null) {
                        for (int i = 0; i < brandRemindView.getRecycerView().getChildCount(); i++) {
                            RecyclerView.ViewHolder viewHolder = brandRemindView.getRecycerView().getChildViewHolder(
                                    brandRemindView.getRecycerView().getChildAt(i));
                            if (viewHolder instanceof ParallaxViewHolder) {
                                ParallaxViewHolder holder = (ParallaxViewHolder) viewHolder;
                                holder.updateParallax();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, before onViewCreated, so the @Bind fields are set by the time
        // initViews runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView once the view is gone.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.img_search)
    public void onViewClicked() {
        // Guests are sent to login instead of the search screen.
        if (!UserManager.getInstance(getContext()).isLoggedIn()) {
            LoginHelper.startLogin(getContext());
        } else {
            SearchActivity.start(getContext());
        }
    }

    @Override
    public void onResponseReceived(int responseId, Response response) {
        super.onResponseReceived(responseId, response);
        // The loading and empty views are hidden for every response id before the switch runs.
        hideLoading();
        hideEmptyView();
        switch (responseId) {
            case REQUEST_HOME:
                // Ends the pull indicator whether the request succeeded or failed.
                mRefreshHome.onRefreshComplete();
                if (response.isSuccess()) {
                    HomeBean mo = (HomeBean) response;
                    // A successful response with null or empty data leaves the current sections
                    // unchanged.
                    if (mo.getData() != null && !mo.getData().isEmpty()) {
                        renderData(mo.getData());
                    }
                } else {
                    // A failure shows an error view whose click reloads the page with the loading
                    // dialog.
                    showRetry(response);
                }
                break;
        }
    }

    @Override
    protected void onInvalidToken(int responseId, Response response) {
        super.onInvalidToken(responseId, response);
        // An invalid token is passed on to the app-wide handler after the base class has handled
        // it.
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    private void renderData(List<HomeBean.HomeDataInfo> data) {
        // The empty-view branch is not reached from onResponseReceived, which only passes
        // non-empty lists.
        if ((data == null) || data.isEmpty()) {
            showEmptyView(R.string.has_no_data);
        } else {
            hideEmptyView();
            // Clearing first makes a reload replace all sections rather than append to them. For
            // example, types [3, 1, 2] give carousel, topic and brand list from top to bottom; an
            // item of any other type adds nothing.
            mLayoutContentRoot.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == 2) {
                    addBrandRemindView(data.get(i));  //品牌提醒
                } else if (data.get(i).getType() == 1) {
                    addTopicView(data.get(i));  //间上组件（专题）
                } else if (data.get(i).getType() == 3) {
                    addAvdView(data.get(i));  //圆形滚动条广告栏组件
                }

            }
        }

        // Signals that the load-more pull has finished, whatever the outcome of the render.
        mRefreshHome.onLoadMoreComplete();
    }

    private void addAvdView(HomeBean.HomeDataInfo s) {
        // One carousel is reused: its promotions are replaced, and it restarts turning with the
        // same 3000 used in onResume.
        if (avdView == null) {
            avdView = new HomeAvdView(getActivity());
        }
        avdView.setData(s.getPromotions());
        // A view can have only one parent, and addView throws if the child is still attached, so
        // the carousel is removed from its previous wrapper first.
        if (avdView.getParent() != null) {
            ((ViewGroup) avdView.getParent()).removeView(avdView);
        }
        if (avdView != null) {
            avdView.startTurning(3000);
        }

        LinearLayout bg = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_simple, mLayoutContentRoot, false);
        bg.addView(avdView);
        avdView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_12), 0, 0);

        mLayoutContentRoot.addView(bg);
    }

    private void addTopicView(HomeBean.HomeDataInfo s) {
        // If two items have type 1, the single topicView ends up holding the last item's data at
        // the last item's position, because re-adding it detaches it from the earlier place.
        if (topicView == null) {
            topicView = new HomeTopicView(getActivity());
        }
        topicView.setTopicData(s);

        if (topicView.getParent() != null) {
            ((ViewGroup) topicView.getParent()).removeView(topicView);
        }
        mLayoutContentRoot.addView(topicView);
    }

    private void addBrandRemindView(HomeBean.HomeDataInfo s) {
        if (brandRemindView == null) {
            // The layout manager and adapter are set once, on creation; later renders only replace
            // the adapter's data.
            brandRemindView = new BrandRemindView(getActivity());
            brandAdapter = new HomeBrandAdapter(getActivity());

            LinearLayoutManager ll = new LinearLayoutManager(getActivity());
            ll.setSmoothScrollbarEnabled(true);
            brandRemindView.setLayoutManager(ll);
            brandRemindView.setAdapter(brandAdapter);
        }
        brandAdapter.setData(s.getPromotions());
        // The brand list is detached from the container it was in before the container was
        // cleared, so addView below does not throw.
        if (brandRemindView.getParent() != null) {
            ((ViewGroup) brandRemindView.getParent()).removeView(brandRemindView);
        }
        mLayoutContentRoot.addView(brandRemindView);
    }

    private void showRetry(final Response response) {
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData(true);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Swipe refresh reloads without the loading dialog and relies on the refresh indicator
        // instead.
        loadHomeData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rotation only if a carousel exists; this pairs with stopTurning in onPause.
        if (avdView != null) {
            avdView.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (avdView != null) {
            avdView.stopTurning();
        }

    }


    @Override
    public void onLoadMore() {
        // Nothing more is fetched: load more completes at once, and new content arrives only
        // through a full reload.
        mRefreshHome.onLoadMoreComplete();
    }
}
