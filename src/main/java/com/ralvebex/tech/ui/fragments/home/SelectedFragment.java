/*
 * Home-page fragment that hosts a ConditionView and a BrandIconView and opens the search,
 * collection and product-list screens; it can also show a one-time guide. onCreateView binds the
 * views, and onViewCreated loads the condition view and registers this fragment as its
 * ActionListener. onAction then reacts to the event codes the condition view sends back.
 * onDestroyView releases the condition view before unbinding, because unbinding nulls the field.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseFragment;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.activitys.producets.CollectionProductsListActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;
import com.ralvebex.tech.ui.activitys.producets.SearchActivity;
import com.ralvebex.tech.ui.views.layouts.selectes.ConditionView;
import com.ralvebex.tech.ui.views.widget.BrandIconView;

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnRightPosCallback;

/**
 * 首页精选
 */
public class SelectedFragment extends BaseFragment implements ActionListener {

    /**
     * Event code that onAction maps to opening ProductsListActivity.
     */
    private final static int ACTION_PRODUCTS_LIST = 1;

    @Bind(R.id.img_search)
    ImageView mImgSearch;
    @Bind(R.id.img_brand)
    BrandIconView mImgBrand;
    @Bind(R.id.layoutCondition)
    ConditionView mLayoutCondition;

    private HighLight guideHighlight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selected;
    }

    /**
     * The arguments bundle is empty; it is set so the fragment has a non-null arguments bundle.
     */
    public static SelectedFragment newInstance() {
        SelectedFragment fragment = new SelectedFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mLayoutCondition is non-null here because onCreateView bound it before this callback
        // runs.
        mLayoutCondition.onLoad();
        mLayoutCondition.setBririVanCallBack(this);
        mLayoutCondition.setHomeCondition(true);

        mImgBrand.setOnImageClickListener(new BrandIconView.OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                CollectionProductsListActivity.start(SelectedFragment.this.getActivity());
            }
        });
    }

    // Shows the one-time guide over the condition list
    private void showGuide() {
        // The preference flag stays false until the layout callback writes true, so the guide is
        // set up at most once for the stored preferences.
        if (!PreferenceUtils.getBoolean(getActivity(), "key_selected_guide")) {
            guideHighlight = new HighLight(getActivity()).anchor(getActivity().getWindow().getDecorView())
                    .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            // Highlights conditionList as a rectangle with the guide image placed
                            // by OnRightPosCallback at a dp_20 offset; the flag is stored right
                            // after show so later calls skip the whole block.
                            guideHighlight.addHighLight(R.id.conditionList, R.layout.layout_guide_img_selected, new OnRightPosCallback(getResources().getDimension(R.dimen.dp_20)),
                                    new zhy.com.highlight.shape.RectLightShape()).show();
                            PreferenceUtils.putBoolean(getActivity(), "key_selected_guide", true);
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding right after the base class inflates the view fills the fields before
        // onViewCreated uses them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which sets mLayoutCondition to null.
        mLayoutCondition.release();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.img_search})
    public void onViewClicked(View view) {
        // Only img_search is registered for clicks; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.img_search:
                SearchActivity.start(getContext());
                break;
        }
    }

    @Override
    public void onAction(int eventCode, Object obj) {
        switch (eventCode) {
            case ACTION_PRODUCTS_LIST:
                // Builds the argument string {"key_from":0} for ProductsListActivity; put declares
                // the checked JSONException, so it must be caught.
                JSONObject object = new JSONObject();
                try {
                    object.put("key_from", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProductsListActivity.start(getContext(), object.toString());
                break;
            // Event code 9 from the condition view triggers the guide.
            case 9:
                showGuide();
                break;
        }
    }
}
