/*
 * A brand filter panel built on BaseView: a sticky-header list of brands sorted by
 * ConditionFilterComparator, with a letter side bar for jumping and a header that holds
 * selected-brand tags and an optional two-column grid of hot brands. setBrandList stores the key
 * and passes data to updateBrandList. That method gives each brand an upper-case initial from its
 * pinyin and collects hot brands, sortAndRefresh sorts the list and rebuilds the
 * letter-to-position map, and saved selections may then be restored. Tapping a brand in the list,
 * in the hot grid or on a tag toggles its check flag, keeps selectedBrands and the tag row in
 * step, and posts events on the default EventBus. The events sent depend on homeCondition,
 * needSaveGolab and from, so setHomeCondition, setSycnyGolab and setFrom should be called before
 * setBrandList.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarTipsView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarView;
import com.bririvan.cc.common.view.quicksidebar.listener.OnLetterTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.event.DetailItemA;
import com.ralvebex.tech.event.DetailItemB;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.ui.adapter.HotBrandAdaper;
import com.ralvebex.tech.ui.adapter.brand.SortBrandAdapter2;
import com.ralvebex.tech.ui.views.widget.TagView;
import com.ralvebex.tech.ui.views.widget.headerScrollView.HeaderScrollView;
import com.ralvebex.tech.utils.PinyinHelper;
import com.ralvebex.tech.utils.ConditionFilterComparator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The view is its own listener for list item clicks and for side bar letter callbacks.
 */
public class BrandFilterView2 extends BaseView implements AdapterView.OnItemClickListener, OnLetterTouchListener {

    private StickyListHeadersListView listView;

    private SortBrandAdapter2 sortBrandAdapter;
    /**
     * The same list object is handed to SortBrandAdapter2 in initView, and updateBrandList clears
     * and refills it in place rather than replacing it.
     */
    private List<ConditionFilterData> brandList = new ArrayList<>();
    private QuickSideBarTipsView quickSideBarTipsView;
    private QuickSideBarView quickSideBarView;
    private FlexboxLayout selectedBrandLayout;
    /**
     * The order of this list matches the child order of selectedBrandLayout, because each addition
     * appends to both. The click handlers rely on this to remove the tag at the same index as the
     * brand.
     */
    private List<ConditionFilterData> selectedBrands = new ArrayList<>();
    /**
     * Sent as the total of posted DetailItem events, and a value of 4 selects the collection title
     * in postUpdateCondition.
     */
    private int from;
    private ConditionFilterComparator pinyinComparator;
    /**
     * Maps each sort letter to the sorted-list position of the first brand that carries it.
     * updateLetters builds it and onLetterChanged reads it.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<>();
    /**
     * The brand tapped most recently in the list or the hot grid. It is sent as the DetailItemB
     * payload when the event type is 0.
     */
    private ConditionFilterData currentBrand;
    private PinyinHelper pinyinConverter;
    /**
     * When true, hot brands are collected and shown, and clear-all posts a plain DetailItem. When
     * false, the events sent depend on needSaveGolab.
     */
    private boolean homeCondition;
    private String brandKey;
    /**
     * Set through setSycnyGolab. When true, updateBrandList replaces the selection with the list
     * that ConditionFilterManager holds under brandKey.
     */
    private boolean needSaveGolab;
    private LinearLayout topLayout;
    private HeaderScrollView headerScrollView;
    private TextView hotBrandTitleView;
    private boolean visibleFlag;
    private RelativeLayout hotLayout;
    private NoScrollRecyclerView hotBrandRecyclerView;
    /**
     * Rebuilt by assignSortLetters from the same objects held in brandList, so a check flag
     * toggled through either adapter appears in both after a notify.
     */
    private List<ConditionFilterData> hotBrands = new ArrayList<>();
    private HotBrandAdaper hotBrandAdapter;

    public BrandFilterView2(Context context) {
        this(context, null);
    }

    public BrandFilterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view during construction, so all child views exist as
        // soon as the constructor returns.
        initView();

    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void release() {
        super.release();
    }

    public void showWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Once the slide-out finishes, the parent container is hidden rather than this view, so the
     * whole enclosing panel disappears. Nothing happens if the view is already detached.
     */
    public void hideWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_brand2, this);
        // The id recyclerView refers to a StickyListHeadersListView, not a RecyclerView.
        listView = (StickyListHeadersListView) findViewById(R.id.recyclerView);

        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        pinyinConverter = PinyinHelper.getInstance();
        pinyinComparator = new ConditionFilterComparator();
        Collections.sort(brandList, pinyinComparator);
        sortBrandAdapter = new SortBrandAdapter2(getContext(), brandList);
        listView.setDivider(null);
        listView.setAdapter(sortBrandAdapter);
        // The header added in initHeader shifts list positions by the header count, and
        // onItemClick subtracts that count.
        listView.setOnItemClickListener(this);

        initHeader();

    }

    /**
     * Builds the list header: a tag row for selected brands, the hot brand title and a two-column
     * hot grid. The grid adapter starts with no data and is filled by updateBrandList through
     * setNewData.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sort_header, null);
        selectedBrandLayout = (FlexboxLayout) headerView.findViewById(R.id.layoutSelectedBrand);
        hotBrandTitleView = (TextView) headerView.findViewById(R.id.hotBrandTitle);
        topLayout = (LinearLayout) headerView.findViewById(R.id.layoutTop);
        hotLayout = (RelativeLayout) headerView.findViewById(R.id.layout_hot);
        hotBrandRecyclerView = (NoScrollRecyclerView) headerView.findViewById(R.id.hotBrandList);
        listView.addHeaderView(headerView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        hotBrandRecyclerView.setLayoutManager(layoutManager);

        hotBrandAdapter = new HotBrandAdaper(null);
        hotBrandRecyclerView.setAdapter(hotBrandAdapter);

        hotBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid positions index hot brands directly, with no header offset. The toggle
                // logic is the same as in onItemClick.
                currentBrand = (ConditionFilterData) hotBrandAdapter.getItem(position);
                if (currentBrand != null) {
                    currentBrand.setCheck(!currentBrand.isCheck());
                    if (currentBrand.isCheck()) {
                        if (!selectedBrands.contains(currentBrand)) {
                            selectedBrands.add(currentBrand);
                            addSelectedTag(currentBrand);
                        }
                    } else {
                        if (selectedBrands.contains(currentBrand)) {
                            // The index is read before removal because the tag at that index in
                            // selectedBrandLayout belongs to this brand. For example, with
                            // selection [A, B, C], unticking B gives index 1, so B and child 1 are
                            // removed.
                            int selectedIndex = selectedBrands.indexOf(currentBrand);
                            selectedBrands.remove(currentBrand);
                            View selectedView = selectedBrandLayout.getChildAt(selectedIndex);
                            selectedBrandLayout.removeView(selectedView);
                        }
                    }
                    // Both adapters are refreshed because the same brand object can appear in the
                    // main list and in the hot grid.
                    sortBrandAdapter.notifyDataSetChanged();
                    notifyFilterChanged();
                    if (hotBrandAdapter != null) {
                        hotBrandAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The order matters: letters are assigned, which also fills hotBrands, before the hot adapter
     * gets its data. Sorting follows, and saved selections are restored last. A null argument
     * leaves every list and view unchanged.
     */
    private void updateBrandList(List<ConditionFilterData> brands) {
        if (brands != null) {
            brandList.clear();
            brandList.addAll(brands);

            if (brandList != null) {
                assignSortLetters(brandList);
            } else {
                showLongToast("暂无设计师！");
            }
            if (homeCondition) {
                // hotBrands was filled by assignSortLetters just above, so this call must come
                // after it.
                hotBrandAdapter.setNewData(hotBrands);
                // The title is hidden when no brand has isHot equal to 1.
                if (hotBrandAdapter.getItemCount() == 0) {
                    hotBrandTitleView.setVisibility(GONE);
                } else {
                    hotBrandTitleView.setVisibility(VISIBLE);
                }
                hotLayout.setVisibility(VISIBLE);
            } else {
                hotLayout.setVisibility(GONE);
            }

            sortAndRefresh();

            if (needSaveGolab) {
                // The selection reference is replaced with the manager's list. setSelectedBrands
                // falls back to a new empty list if that list is null.
                selectedBrands = com.ralvebex.tech.manager.ConditionFilterManager.getInstance().getConditions(brandKey);
                setSelectedBrands(selectedBrands);
            }
        }
    }


    /**
     * Walks the sorted list once and records only the first index of each letter. For example,
     * sorted letters [A, A, B, #] give A→0, B→2, #→3 and side bar [A, B, #]. Brands marked "%" get
     * no side bar entry, and the side bar order follows the comparator's order.
     */
    private void updateLetters(List<ConditionFilterData> brandList) {
        if (brandList != null) {
            letterIndexMap.clear();
            ArrayList<String> customLetters = new ArrayList<>();
            for (int index = 0; index < brandList.size(); index++) {
                ConditionFilterData currentItem = brandList.get(index);
                if (!letterIndexMap.containsKey(currentItem.getSortLetters()) && !TextUtils.equals(currentItem.getSortLetters(), "%")) {
                    letterIndexMap.put(currentItem.getSortLetters(), index);
                    customLetters.add(currentItem.getSortLetters());
                }
            }
            Logger.log("dev", "customLetters==" + customLetters.toString() + ">>>mLetters==" + letterIndexMap.toString());
            quickSideBarView.setLetters(customLetters);
        }

    }

    /**
     * 将ListData中的汉字转成拼音并找出相应的拼音首字母
     */
    private List<ConditionFilterData> assignSortLetters(List<ConditionFilterData> brandList) {
        // Each brand's sort letter comes from the first character of its pinyin. A letter of
        // either case is upper-cased, so "nike" gives "N". Any other first character gives "#", as
        // in "3m", and an empty pinyin gives "%". Hot brands are gathered only when homeCondition
        // is true, after a clear, so in other modes the list stays empty. Items are changed in
        // place and the same list is returned.
        if (brandList != null) {
            hotBrands.clear();
            for (int i = 0; i < brandList.size(); i++) {
                ConditionFilterData brand = brandList.get(i);
                if (homeCondition && brand.getIsHot() == 1) {
                    hotBrands.add(brand);
                }
                String pyc = pinyinConverter.toPinyin(brand.getName());
                if (TextUtils.isEmpty(pyc)) {
                    brand.setSortLetters("%");
                } else {
                    String sortString = pyc.substring(0, 1);
                    if (sortString.matches("[A-Z]") || sortString.matches("[a-z]")) {
                        brand.setSortLetters(sortString.toUpperCase());
                    } else {
                        brand.setSortLetters("#");
                    }
                }
            }
        }
        return brandList;
    }

    /**
     * filterList is the same reference as brandList, so brandList itself is sorted. The letter map
     * is built from the sorted order before the adapter receives the list, so the stored positions
     * match what the adapter shows.
     */
    private void sortAndRefresh() {
        List<ConditionFilterData> filterDateList = new ArrayList<>();
        List<ConditionFilterData> filterList;
        filterList = brandList;
        Collections.sort(filterList, pinyinComparator);
        updateLetters(filterList);

        sortBrandAdapter.setItems(filterList);
    }


    @Override
    public void onLetterChanged(String letter, int index, float y) {
        // The tip shows the touched letter even when no brand carries it. The list scrolls only
        // when the letter is in the map.
        quickSideBarTipsView.setText(letter, index, y);
        //有此key则获取位置并滚动到该位置
        if (letterIndexMap.containsKey(letter)) {
            listView.setSelection(letterIndexMap.get(letter));
        }

    }

    @Override
    public void onLetterTouching(boolean isShow) {
        // The tip bubble is visible only while the side bar reports a touch.
        quickSideBarTipsView.setVisibility(isShow ? VISIBLE : INVISIBLE);

    }

    @Override
    public void onResponse(int type, Response response) {
        super.onResponse(type, response);
    }


    /**
     * The position is an adapter position, which does not count the list header. The result is
     * null only when the adapter has not been created.
     */
    public ConditionFilterData getBrandItem(int position) {
        return sortBrandAdapter == null ? null : (ConditionFilterData) sortBrandAdapter.getItem(position);
    }


    public void setBrandList(List<ConditionFilterData> list, String brandKey) {
        // The key is stored before updating because updateBrandList reads it to restore saved
        // selections.
        this.brandKey = brandKey;
        updateBrandList(list);
    }

    public void refresh() {
        if (sortBrandAdapter != null) {
            sortBrandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every selected brand, empties the selection and the tag row, and refreshes both
     * adapters. When isPost is true, it posts a clear-all event with type 1.
     */
    public void clearSelected(boolean isPost) {
        if (selectedBrands != null) {
            for (ConditionFilterData s : selectedBrands) {
                s.setCheck(false);
            }
            selectedBrands.clear();
            sortBrandAdapter.notifyDataSetChanged();
            if (hotBrandAdapter != null) {
                hotBrandAdapter.notifyDataSetChanged();
            }
            selectedBrandLayout.removeAllViews();
            if (isPost) {
                postCondition(1, true);
            }
        }
    }

    public void setSycnyGolab(boolean sycnyGolab) {
        this.needSaveGolab = sycnyGolab;
    }

    public void setHomeCondition(boolean homeCondition) {
        this.homeCondition = homeCondition;
    }

    public boolean isHomeCondition() {
        return homeCondition;
    }


    /**
     * Type 0 marks a single-brand toggle. On the sync path, currentBrand is sent as the payload.
     */
    private void notifyFilterChanged() {
        postFilterChanged(0);
    }

    private void postFilterChanged(int type) {
        postCondition(type, false);
    }

    /**
     * A change that is not a clear-all always posts an update DetailItem through
     * postUpdateCondition. When homeCondition is false and needSaveGolab is true, it also posts a
     * DetailItemB. A clear-all posts exactly one event: a DetailItem when homeCondition is true, a
     * DetailItemA when syncing outside home mode, or a DetailItem carrying from otherwise.
     */
    private void postCondition(int type, boolean isClearAll) {
        ConditionFilterBean body = new ConditionFilterBean();
        if (!isClearAll) {
            postUpdateCondition(type, body);
        } else if (homeCondition) {
            com.ralvebex.tech.event.DetailItem detailItem = new com.ralvebex.tech.event.DetailItem();
            detailItem.setSelected(isClearAll);
            detailItem.setEnabled(homeCondition);
            if (from == 4) {
                detailItem.setTitle("action_golab_condition_notify_clear");
            }else {
                detailItem.setTitle("action_golab_condition_notify_clear");
            }
            EventBus.getDefault().post(detailItem);
        }

        if (!homeCondition) {
            //同步条件到Golab
            if (needSaveGolab) {
                if (isClearAll) {
                    DetailItemA detailItemA = new DetailItemA();
                    detailItemA.setSelected(isClearAll);
                    detailItemA.setEnabled(homeCondition);
                    detailItemA.setVisible(needSaveGolab);
                    detailItemA.setTitle("action_golab_condition_notify_clear");
                    EventBus.getDefault().post(detailItemA);
                } else {
                    DetailItemB detailItemB = new DetailItemB();
                    // For type 0 the toggled brand itself is sent. Any other type sends the
                    // condition body, which is still empty on this path.
                    if (type == 0) {
                        detailItemB.setPayload(currentBrand);
                    } else {
                        detailItemB.setPayload(body);
                    }
                    detailItemB.setCode(type);
                    detailItemB.setSelected(isClearAll);
                    detailItemB.setTitle("action_golab_condition_notify_b");
                    EventBus.getDefault().post(detailItemB);
                }
            } else {//不同步
                if (isClearAll) {
                    com.ralvebex.tech.event.DetailItem detailItem = new com.ralvebex.tech.event.DetailItem();
                    detailItem.setSelected(isClearAll);
                    detailItem.setEnabled(homeCondition);
                    detailItem.setVisible(needSaveGolab);
                    detailItem.setTotal(from);
                    if (from == 4) {
                        detailItem.setTitle("action_golab_condition_notify_clear");
                    }else {
                        detailItem.setTitle("action_golab_condition_notify_clear");
                    }
                    EventBus.getDefault().post(detailItem);
                }
            }
        }
    }

    /**
     * Fills the body with the current selection, brandKey and the sync flag, then wraps it in a
     * DetailItem. The title is the collection variant only when from is 4.
     */
    private void postUpdateCondition(int type, ConditionFilterBean body) {
        body.setData(selectedBrands);
        body.setKey(brandKey);
        body.setNeedSaveGolab(needSaveGolab);
        com.ralvebex.tech.event.DetailItem detailItem = new com.ralvebex.tech.event.DetailItem();
        detailItem.setPayload(body);
        detailItem.setCode(type);
        detailItem.setTotal(from);
        detailItem.setEnabled(homeCondition);
        if (from == 4) {
            detailItem.setTitle("action_update_condition_collection");
        }else {
            detailItem.setTitle("action_update_condition");
        }
        EventBus.getDefault().post(detailItem);

    }

    /**
     * The tag keeps its brand object as the view tag and shows the brand's column name. It is
     * appended at the end, which keeps tag order aligned with selectedBrands.
     */
    private void addSelectedTag(ConditionFilterData brand) {
        TagView tagView = new TagView(getContext());
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An 8dp right and bottom margin spaces the tags as they wrap across lines.
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        tagView.setTag(brand);
        tagView.setTagName(brand.getColumnName());
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a tag toggles the brand's check flag, removes both the tag and the
                // brand from the selection, refreshes both adapters and posts a type-0 change.
                ConditionFilterData brand = (ConditionFilterData) v.getTag();
                brand.setCheck(!brand.isCheck());
                if (v.getParent() != null) {
                    selectedBrandLayout.removeView(v);
                }
                if (selectedBrands.contains(brand)) {
                    selectedBrands.remove(brand);
                }
                sortBrandAdapter.notifyDataSetChanged();
                hotBrandAdapter.notifyDataSetChanged();
                notifyFilterChanged();
            }
        });
        selectedBrandLayout.addView(tagView, lp);
    }

    /**
     * Adopts the given list as the selection and rebuilds the tags in its order, so tag index
     * matches list index. Check flags are not changed here, and a null list becomes a new empty
     * one.
     */
    public void setSelectedBrands(List<ConditionFilterData> selectedBrands) {
        this.selectedBrands = selectedBrands;
        selectedBrandLayout.removeAllViews();
        if (this.selectedBrands != null) {
            for (ConditionFilterData s : this.selectedBrands) {
                addSelectedTag(s);
            }
        } else {
            this.selectedBrands = new ArrayList<>();
        }

        sortBrandAdapter.notifyDataSetChanged();
        if (hotBrandAdapter != null) {
            hotBrandAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Read when events are posted, so it must be set before any change or clear-all that should
     * carry it.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header, so its count is subtracted. With one header, tapping
        // position 1 gives adapter item 0.
        currentBrand = (ConditionFilterData) sortBrandAdapter.getItem(position - listView.getHeaderViewsCount());
        if (currentBrand != null) {
            currentBrand.setCheck(!currentBrand.isCheck());
            if (currentBrand.isCheck()) {
                if (!selectedBrands.contains(currentBrand)) {
                    selectedBrands.add(currentBrand);
                    addSelectedTag(currentBrand);
                }
            } else {
                if (selectedBrands.contains(currentBrand)) {
                    // The index is taken before removal so that the tag at the same position in
                    // selectedBrandLayout, which belongs to this brand, is removed with it.
                    int selectedIndex = selectedBrands.indexOf(currentBrand);
                    selectedBrands.remove(currentBrand);
                    View selectedView = selectedBrandLayout.getChildAt(selectedIndex);
                    selectedBrandLayout.removeView(selectedView);
                }
            }
            sortBrandAdapter.notifyDataSetChanged();
            notifyFilterChanged();
            if (hotBrandAdapter != null) {
                hotBrandAdapter.notifyDataSetChanged();
            }
        }

    }
}
