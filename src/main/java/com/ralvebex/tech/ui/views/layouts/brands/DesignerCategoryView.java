/*
 * Shows a letter-grouped list of designers with a quick side bar for jumping by initial. onLoad
 * asks BrandManager for the list once, and onResult receives either that list or a Response. A
 * list is stored, each item gets a sort letter, and the list is then filtered by currentKey.
 * filterByKey keeps names that contain the key or whose pinyin starts with it, sorts the result,
 * rebuilds the letter-to-position map used by the side bar and pushes the result to the adapter.
 * The owner learns of changes through the callback: action 11 with the filtering flag after every
 * filter, and action 10 with a tapped item.
 */
package com.ralvebex.tech.ui.views.layouts.brands;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.b.a.decoration.StickyHeaderDecoration;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarTipsView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarView;
import com.bririvan.cc.common.view.quicksidebar.listener.OnLetterTouchListener;
import com.bririvan.cc.common.view.recyclerview.DividerItemDecoration;
import com.bririvan.cc.listener.ActionListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.manager.BrandManager;
import com.ralvebex.tech.ui.adapter.brand.SortBrandAdapter;
import com.ralvebex.tech.utils.ConditionFilterComparator;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Designer category content view.
 */
public class DesignerCategoryView extends BaseView implements OnLetterTouchListener, BaseQuickAdapter.OnItemClickListener, BrandManager.BrandCallback {

    private List<ConditionFilterData> designers = new ArrayList<>();
    private SortBrandAdapter adapter;
    private PinyinHelper pinyinHelper;
    private ConditionFilterComparator sortComparator;
    /**
     * Makes loadDesigners request only once per view; the error page's retry calls BrandManager
     * directly and so is not blocked by this flag.
     */
    private boolean needsLoad = true;
    private QuickSideBarView sideBar;
    private QuickSideBarTipsView sideBarTips;
    private RecyclerView recyclerView;
    private ActionListener callback;
    private ConditionFilterData selectedItem;
    /**
     * First list position of each sort letter in the list currently shown, used to scroll when a
     * side bar letter is touched.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * Filter key; empty means all designers are shown.
     */
    private String currentKey = "";
    private boolean hasLoaded;
    /**
     * True while a non-empty key has produced at least one match.
     */
    private boolean filtering;

    public DesignerCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DesignerCategoryView(Context context) {
        this(context, null);
    }

    public void setShowIcon(boolean showIcon) {
        adapter.setShowCheckBox(showIcon);
    }

    public String getCurrentKey() {
        return currentKey;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        loadDesigners();
    }

    @Override
    public void release() {
        super.release();
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void loadDesigners() {
        if (needsLoad) {
            BrandManager.getInstance(getContext()).loadBrands(this);
            needsLoad = false;
        }
    }

    public void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.indicator_designer_content_shop, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        pinyinHelper = PinyinHelper.getInstance();
        sortComparator = new ConditionFilterComparator();
        Collections.sort(designers, sortComparator);
        sideBar = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        sideBarTips = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        sideBar.setOnQuickSideBarTouchListener(this);
        adapter = new SortBrandAdapter(getContext(), designers);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decor);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_e)));

    }

    /**
     * Replaces the stored designers and reapplies currentKey, so a key stored before the list
     * arrived takes effect here. A null list is ignored and leaves the previous contents in place.
     */
    private void onDesignersLoaded(List<ConditionFilterData> conditionFilterDatas) {
        if (conditionFilterDatas != null) {
            designers.clear();
            designers.addAll(conditionFilterDatas);
            if (designers != null) {
                assignSortLetters(designers);
            } else {
                showToast("暂无设计师！");
            }
            filterByKey(currentKey);
        }
    }


    /**
     * Relies on the list being sorted so that equal letters sit together: for sorted letters A, A,
     * B it records A at 0 and B at 2, and gives the side bar A, B in that order.
     */
    private void updateLetters(List<ConditionFilterData> list) {
        if (list != null) {
            letterIndexes.clear();
            List<String> customLetters = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ConditionFilterData brand = list.get(i);
                if (!letterIndexes.containsKey(brand.getSortLetters())) {
                    letterIndexes.put(brand.getSortLetters(), i);
                    customLetters.add(brand.getSortLetters());
                }
            }
            Logger.debug("dev", "customLetters==" + customLetters.toString() + ">>>mLetters==" + letterIndexes.toString());
            sideBar.setLetters(customLetters);
        }

    }

    // 按名称首字母设置排序字母，非英文字母归入 #
    private List<ConditionFilterData> assignSortLetters(List<ConditionFilterData> list) {

        // Only the first character is checked against ASCII letters. A name starting with "m" or
        // "M" gets "M", while one starting with a digit, a symbol or a Chinese character gets "#".
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ConditionFilterData value = list.get(i);
                String name = value.getName();
                if (TextUtils.isEmpty(name)) {
                    value.setSortLetters("#");
                    continue;
                }
                // 取第一个字符
                String pinyin = name.substring(0, 1);
                if (pinyin.matches("[A-Z]")) {
                    value.setSortLetters(pinyin.toUpperCase());
                } else if (pinyin.matches("[a-z]")) {
                    value.setSortLetters(pinyin.toUpperCase());
                } else {
                    value.setSortLetters("#");
                }

            }
        }
        return list;
    }

    /**
     * With key "ab", a name is kept if its upper-cased form contains "AB" anywhere or its
     * upper-cased pinyin starts with "AB"; null names are skipped.
     */
    private void filterByKey(String key) {
        List<ConditionFilterData> filteredDesigners = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            // The unfiltered case uses the designers list itself, so the sort below reorders the
            // stored list in place.
            filteredDesigners = designers;
            filtering = false;
        } else {
            filtering = true;
            filteredDesigners.clear();
            for (ConditionFilterData conditionFilterData : designers) {
                String name = conditionFilterData.getName();
                if (name == null) {
                    continue;
                }
                if (name.toUpperCase().indexOf(key.toString().toUpperCase()) == -1 &&
                        !pinyinHelper.toPinyin(name).toUpperCase().startsWith(key.toString().toUpperCase())) {
                    // 名称和拼音都不匹配时跳过
                } else {
                    filteredDesigners.add(conditionFilterData);
                }
            }
        }
        hideEmptyView();
        if (filteredDesigners.isEmpty()) {
            // No matches reset the flag and show an empty page naming the key; the adapter's data
            // is not replaced in this branch.
            filtering = false;
            showEmptyPage(getContext().getString(R.string.has_no_brand_for_this_key, key));
        } else {
            Collections.sort(filteredDesigners, sortComparator);
            updateLetters(filteredDesigners);
            // Uses the field rather than the parameter; every caller passes currentKey, so the two
            // match.
            adapter.setFilterText(currentKey);
            adapter.setNewData(null);
            adapter.setNewData(filteredDesigners);
        }
        // Action 11 is sent after every filter, with or without matches, carrying the final
        // filtering flag.
        if (callback != null) {
            callback.onAction(11, filtering);
        }
    }


    @Override
    public void onLetterChanged(String letter, int position, float y) {
        sideBarTips.setText(letter, position, y);
        if (letterIndexes.containsKey(letter))
            recyclerView.scrollToPosition(letterIndexes.get(letter));
    }

    @Override
    public void onLetterTouching(boolean show) {
        sideBarTips.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onResult(Object result, boolean hasError) {
        if (result instanceof Response) {
            hideEmptyView();
            Response r = (Response) result;
            if (r.isSuccess()) {
                showEmptyPage(getStringRes(R.string.has_no_designer_enter_platform));
            } else {
                if (designers == null || designers.isEmpty())
                    showError(r);
                else showToast(((Response) result).getErrorMessage());
            }
        } else if (result instanceof List) {
            onDesignersLoaded((List<ConditionFilterData>) result);
        }
    }

    private void showError(Response response) {
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {

            @Override
            public void onClick(View v) {
                BrandManager.getInstance(getContext()).loadBrands(DesignerCategoryView.this);
            }
        });
    }

    /**
     * Position refers to the adapter's current data, which after filterByKey is the filtered,
     * sorted list.
     */
    public ConditionFilterData getItemAt(int position) {
        return adapter == null ? null : (ConditionFilterData) adapter.getItem(position);
    }

    /**
     * Stores the key without filtering; it is applied when the next list loads or the next filter
     * runs.
     */
    public void setKeyValue(String currentKey) {
        this.currentKey = currentKey;
    }

    /**
     * When nothing is loaded yet the key is only stored. loadDesigners requests at most once, and
     * onDesignersLoaded applies the key when the list arrives.
     */
    public void setKeyAndFilter(String keyValue) {
        currentKey = keyValue;
        if (designers == null || designers.isEmpty()) {
            loadDesigners();
        } else {
            filterByKey(keyValue);
        }
    }


    public boolean getFiltterBrand() {
        return filtering;
    }


    public void setCallBack(ActionListener callback) {
        this.callback = callback;
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {

            selectedItem = getItemAt(position);
            if (selectedItem != null && callback != null) callback.onAction(10, selectedItem);
        }
    }
}
