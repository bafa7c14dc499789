/*
 * Shows a letter-indexed brand picker: a vertical list sorted by each brand's first pinyin letter,
 * a side bar that jumps to the first row of a letter, and a list header holding the tags of
 * selected brands plus, in home mode, a two-column grid of hot brands. The caller sets home mode,
 * the sync flag and the source code, then passes data with setBrandList, which assigns letters,
 * sorts, rebuilds the side bar and refreshes both adapters. Clicks in the list, in the grid or on
 * a tag flip the shared check flag on the same brand objects, keep selectedBrands and the tag
 * views in step, and post the new selection through EventBus.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.decoration.StickyHeaderDecoration;
import com.b.a.decoration.StickyHeaderTouchListener;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarTipsView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarView;
import com.bririvan.cc.common.view.quicksidebar.listener.OnLetterTouchListener;
import com.bririvan.cc.common.view.recyclerview.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.event.DetailItemA;
import com.ralvebex.tech.event.DetailItemB;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.adapter.HotBrandAdaper;
import com.ralvebex.tech.ui.adapter.brand.SortBrandAdapter;
import com.ralvebex.tech.ui.views.widget.TagView;
import com.ralvebex.tech.ui.views.widget.headerScrollView.HeaderScrollView;
import com.ralvebex.tech.utils.ConditionFilterComparator;
import com.ralvebex.tech.utils.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the list and the side bar, and receives both side-bar touches and main-list item clicks.
 */
public class BrandFilterView extends BaseView implements OnLetterTouchListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView brandRecyclerView;
    private QuickSideBarView sideBarView;
    private QuickSideBarTipsView sideBarTipsView;
    /**
     * Source code passed in by the caller; the value 4 switches event titles to their collection
     * variant, and the value is also sent as the total of several posted events.
     */
    private int from;
    /**
     * Backing list of the main adapter; loadBrands clears and refills it in place, and
     * refreshAdapter sorts it in place.
     */
    private List<ConditionFilterData> sortedBrands = new ArrayList<>();
    private SortBrandAdapter sortAdapter;
    private PinyinHelper pinyinHelper;
    /**
     * Currently selected brands in tap order; the tag view at index i of selectedBrandLayout
     * belongs to the brand at index i here, which is how removals find the view to drop.
     */
    private List<ConditionFilterData> selectedBrands = new ArrayList<>();
    private FlexboxLayout selectedBrandLayout;
    private ConditionFilterComparator sortComparator;
    private String conditionKey;
    private RelativeLayout hotBrandLayout;
    private NoScrollRecyclerView hotBrandList;
    private TextView hotBrandTitle;
    private HotBrandAdaper hotBrandAdapter;
    /**
     * Home mode: when true the hot brand grid is shown, hot brands are collected, and clear events
     * take the home path in dispatchCondition.
     */
    private boolean homeCondition;
    private LinearLayout topLayout;
    /**
     * Brand toggled last, by the list, the grid or a tag; sent as the payload of the sync event
     * for tag 0.
     */
    private ConditionFilterData selectedItem;
    private HeaderScrollView headerScrollView;

    /**
     * Builds the whole view tree at construction, so every setter below can touch the inner views
     * straight away.
     */
    public BrandFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps each sort letter to the index of its first brand in the sorted list; filled by
     * updateLetters and read by onLetterChanged.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<>();

    public BrandFilterView(Context context) {
        this(context, null);
    }


    /**
     * When true, loadBrands restores the selection stored under conditionKey, and outside home
     * mode each change also posts a sync event.
     */
    private boolean needSaveGolab;

    @Override
    public void onLoad() {
        super.onLoad();

    }

    @Override
    public void release() {
        super.release();
        // Empties the main adapter's data on release.
        if (null != sortAdapter) {
            sortAdapter.setNewData(null);
        }

    }

    public void showWithAnimation() {

        // Slides the view in; the listener does nothing at any stage.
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

    public void hideWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_right_out);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide-out ends the parent container is hidden, so this view disappears
                // together with its wrapper.
                if (getParent() != null)
                    ((ViewGroup) getParent()).setVisibility(GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(animation);

    }

    public void initView() {
        // Inflates into this view itself, so the ids below are looked up in the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_brand, this);
        brandRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        sideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        sideBarView.setOnQuickSideBarTouchListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        brandRecyclerView.setLayoutManager(layoutManager);
        pinyinHelper = PinyinHelper.getInstance();
        sortComparator = new ConditionFilterComparator();
        // sortedBrands is still empty here; the real sort happens in refreshAdapter once data
        // arrives.
        Collections.sort(sortedBrands, sortComparator);

        sortAdapter = new SortBrandAdapter(getContext(), sortedBrands);
        brandRecyclerView.setAdapter(sortAdapter);

        sortAdapter.setOnItemClickListener(this);
        // The sticky decoration takes its headers from the adapter, so each letter group shows a
        // header that stays pinned while scrolling.
        final StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration(sortAdapter);
        brandRecyclerView.addItemDecoration(headerDecoration);
        brandRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                1, getResources().getColor(R.color.color_f5)));
        // Must run after sortAdapter exists, since the header is attached to that adapter.
        initHeader();

        StickyHeaderTouchListener touchListener =
                new StickyHeaderTouchListener(brandRecyclerView, headerDecoration);
        // Taps on a pinned header only show a toast with its position and id.
        touchListener.setOnHeaderClickListener(new StickyHeaderTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                Toast.makeText(getContext(),
                        "Header position: " + position + ", id: " + headerId,
                        Toast.LENGTH_LONG).show();
            }
        });
        brandRecyclerView.addOnItemTouchListener(touchListener);
    }


    private void initHeader() {
        // Inflated with no parent, then handed to the adapter as its header view, so the selected
        // tags and the hot grid scroll with the list.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_sort_header, null);
        selectedBrandLayout = (FlexboxLayout) header.findViewById(R.id.layoutSelectedBrand);
        hotBrandTitle = (TextView) header.findViewById(R.id.hotBrandTitle);
        topLayout = (LinearLayout) header.findViewById(R.id.layoutTop);
        hotBrandLayout = (RelativeLayout) header.findViewById(R.id.layout_hot);
        hotBrandList = (NoScrollRecyclerView) header.findViewById(R.id.hotBrandList);
        sortAdapter.setHeaderView(header);
        hotBrandList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Starts empty; loadBrands fills it with hotBrands in home mode.
        hotBrandAdapter = new HotBrandAdaper(null);
        hotBrandList.setAdapter(hotBrandAdapter);
        hotBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hot brands are the same objects as entries of sortedBrands, so flipping the
                // check flag here also changes the matching row in the main list, which is why the
                // whole main adapter is refreshed below.
                selectedItem = (ConditionFilterData) hotBrandAdapter.getItem(position);
                if (null != selectedItem) {
                    selectedItem.setCheck(!selectedItem.isCheck());
                    if (selectedItem.isCheck()) {
                        if (!selectedBrands.contains(selectedItem)) {
                            selectedBrands.add(selectedItem);
                            addTag(selectedItem);
                        }
                    } else {
                        if (selectedBrands.contains(selectedItem)) {
                            // The index is read before removal because the tag view at that same
                            // index in selectedBrandLayout is the one to drop; e.g. with
                            // selections [A, B, C], unchecking B removes index 1 from both.
                            int pos = selectedBrands.indexOf(selectedItem);
                            selectedBrands.remove(selectedItem);

                            View child = selectedBrandLayout.getChildAt(pos);
                            selectedBrandLayout.removeView(child);
                        }
                    }
                    sortAdapter.notifyDataSetChanged();
                    notifySelectionChanged();
                    if (null != hotBrandAdapter) {
                        hotBrandAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private List<ConditionFilterData> hotBrands = new ArrayList<>();

    /**
     * A null list leaves everything as it was. Otherwise the brands are copied into sortedBrands,
     * lettered, the hot grid set up per home mode, the list sorted and shown, and in sync mode the
     * stored selection restored.
     */
    private void loadBrands(List<ConditionFilterData> list) {
        if (null != list) {
            sortedBrands.clear();
            sortedBrands.addAll(list);

            if (null != sortedBrands) {
                assignSortLetters(sortedBrands);
            } else {
                showLongToast("暂无设计师！");
            }
            // hotBrands was just refilled by assignSortLetters; the title hides when no brand is
            // marked hot, while the grid area still shows in home mode.
            if (homeCondition) {
                hotBrandAdapter.setNewData(hotBrands);
                if (hotBrandAdapter.getItemCount() == 0) {
                    hotBrandTitle.setVisibility(GONE);
                } else {
                    hotBrandTitle.setVisibility(VISIBLE);
                }
                hotBrandLayout.setVisibility(VISIBLE);
            } else {
                hotBrandLayout.setVisibility(GONE);
            }
            refreshAdapter();
            if (needSaveGolab) {
                // Replaces the selection with the stored list for conditionKey; setSelectedBrands
                // turns a null result into an empty list and builds one tag per stored brand.
                selectedBrands = ConditionFilterManager.getInstance().getConditions(conditionKey);
                setSelectedBrands(selectedBrands);
            }
        }
    }

    /**
     * Walks the sorted list once and keeps the first index of each letter, skipping "%" used for
     * brands without pinyin; e.g. letters [A, A, B, #] give A→0, B→2, #→3 and side bar letters A,
     * B, #. Because the list is sorted first, the side bar follows the comparator's order.
     */
    private void updateLetters(List<ConditionFilterData> sortedList) {
        if (null != sortedList) {
            letterIndexMap.clear();
            List<String> customLetters = new ArrayList<>();
            for (int i = 0; i < sortedList.size(); i++) {
                ConditionFilterData curBrand = sortedList.get(i);
                if (!letterIndexMap.containsKey(curBrand.getSortLetters()) && !TextUtils.equals(curBrand.getSortLetters(), "%")) {
                    letterIndexMap.put(curBrand.getSortLetters(), i);
                    customLetters.add(curBrand.getSortLetters());
                }
            }
            Logger.debug("dev", "customLetters==" + customLetters.toString() +
                    ">>>mLetters==" + letterIndexMap.toString());
            sideBarView.setLetters(customLetters);
        }
    }

    /**
     * Gives each brand a sort letter from the first character of its name's pinyin: an empty
     * pinyin gives "%", a Latin letter gives its upper case, anything else "#". E.g. pinyin "nike"
     * gives "N" and "3m" gives "#". In home mode it also rebuilds hotBrands from brands whose
     * isHot is 1, in list order.
     */
    private List<ConditionFilterData> assignSortLetters(List<ConditionFilterData> list) {
        if (list != null) {
            hotBrands.clear();
            for (int i = 0; i < list.size(); i++) {
                ConditionFilterData brandData = list.get(i);
                if (homeCondition) {
                    if (brandData.getIsHot() == 1) {
                        hotBrands.add(brandData);
                    }
                }
                String pinyin = pinyinHelper.toPinyin(brandData.getName());
                if (TextUtils.isEmpty(pinyin)) {
                    brandData.setSortLetters("%");
                } else {
                    String firstChar = pinyin.substring(0, 1);
                    if (firstChar.matches("[A-Z]") || firstChar.matches("[a-z]")) {
                        brandData.setSortLetters(firstChar.toUpperCase());
                    } else {
                        brandData.setSortLetters("#");
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sorts sortedBrands in place, since finalSortList ends up as that same list, then rebuilds
     * the side bar letters from that order before the adapter gets the data, so the indices in
     * letterIndexMap follow the order of the rows shown.
     */
    private void refreshAdapter() {
        List<ConditionFilterData> finalSortList = new ArrayList<>();
        finalSortList = sortedBrands;
        Collections.sort(finalSortList, sortComparator);
        //刷新qsBar
        updateLetters(finalSortList);
        //刷新主列表adapter
        sortAdapter.setNewData(null);
        sortAdapter.setNewData(finalSortList);
    }

    @Override
    public void onLetterChanged(String letter, int y, float exactlyY) {
        // The tip bubble follows the finger even for letters with no brands; only letters present
        // in letterIndexMap scroll the list.
        sideBarTipsView.setText(letter, y, exactlyY);
        //有该字母再处理
        if (letterIndexMap.containsKey(letter)) {

            // Scrolls to the stored index of the first brand with that letter.
            brandRecyclerView.scrollToPosition(letterIndexMap.get(letter));

        }
    }

    @Override
    public void onLetterTouching(boolean visible) {
        // Shows the letter tip only while the side bar is being touched.
        sideBarTipsView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onResponse(int tag, Response response) {
        super.onResponse(tag, response);
    }

    public ConditionFilterData getBrandAt(int position) {
        // The position is a data index as used by BaseQuickAdapter.getItem, not counting the
        // header.
        return sortAdapter == null ? null : (ConditionFilterData) sortAdapter.getItem(position);

    }

    /**
     * Sets the key first because loadBrands reads it when restoring a stored selection; home mode
     * and the sync flag are read there too, so they belong before this call.
     */
    public void setBrandList(List<ConditionFilterData> brands, String key) {
        this.conditionKey = key;
        loadBrands(brands);

    }

    public void notifyDataChanged() {
        if (sortAdapter != null) {
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every selected brand, empties the list and removes all tags; with notify set it
     * posts a clear event with tag 1 through dispatchCondition.
     */
    public void clearSelection(boolean notify) {
        if (null != selectedBrands) {
            for (ConditionFilterData data : selectedBrands) {
                data.setCheck(false);
            }
            selectedBrands.clear();
            sortAdapter.notifyDataSetChanged();
            if (null != hotBrandAdapter) {
                hotBrandAdapter.notifyDataSetChanged();
            }
            selectedBrandLayout.removeAllViews();
            if (notify) {
                dispatchCondition(1, true);
            }
        }
    }

    /**
     * Sets needSaveGolab; it takes effect on restore only if set before setBrandList.
     */
    public void setSycnyGolab(boolean sycny) {
        this.needSaveGolab = sycny;
    }

    public void setHomeCondition(boolean child) {
        this.homeCondition = child;
    }

    public boolean isHomeCondition() {
        return homeCondition;
    }

    /**
     * Selection changes from clicks always use tag 0, which makes sync events carry selectedItem.
     */
    private void notifySelectionChanged() {
        notifyBrandChanged(0);
    }

    private void notifyBrandChanged(int tag) {
        dispatchCondition(tag, false);
    }

    /**
     * Non-clear calls always post the full selection through postConditionUpdate. Clear calls post
     * a DetailItem clear event in home mode. Outside home mode, sync on adds either a DetailItemA
     * clear event or a DetailItemB update, and sync off adds a DetailItem clear event carrying
     * from as its total.
     */
    private void dispatchCondition(int tag, boolean doClear) {
        ConditionFilterBean bean = new ConditionFilterBean();
        if (!doClear) {
            postConditionUpdate(tag, bean);
        } else {
            if (homeCondition) {
                DetailItem content = new DetailItem();
                content.setSelected(doClear);
                content.setEnabled(homeCondition);
                if (from == 4) {
                    content.setTitle("action_golab_condition_notify_clear");
                } else {
                    content.setTitle("action_golab_condition_notify_clear");
                }
                EventBus.getDefault().post(content);
            }
        }
        if (!homeCondition) {
            if (needSaveGolab) {
                if (doClear) {
                    DetailItemA content = new DetailItemA();
                    content.setSelected(doClear);
                    content.setEnabled(homeCondition);
                    content.setVisible(needSaveGolab);
                    content.setTitle("action_golab_condition_notify_clear");
                    EventBus.getDefault().post(content);
                } else {
                    DetailItemB content = new DetailItemB();
                    // Tag 0 comes from single clicks, so only the one brand toggled is sent; other
                    // tags send the bean that postConditionUpdate has already filled.
                    if (tag == 0) {
                        content.setPayload(selectedItem);
                    } else {
                        content.setPayload(bean);
                    }
                    content.setCode(tag);
                    content.setSelected(doClear);
                    content.setTitle("action_golab_condition_notify_b");
                    EventBus.getDefault().post(content);
                }
            } else {
                if (doClear) {
                    DetailItem content = new DetailItem();
                    content.setSelected(doClear);
                    content.setEnabled(homeCondition);
                    content.setVisible(needSaveGolab);
                    content.setTotal(from);
                    if (from == 4) {
                        content.setTitle("action_golab_condition_notify_clear");
                    } else {
                        content.setTitle("action_golab_condition_notify_clear");
                    }
                    EventBus.getDefault().post(content);
                }

            }


        }
    }


    /**
     * Fills the bean with the selectedBrands list, the key and the sync flag, then posts it in a
     * DetailItem with the tag as code, from as total and home mode as the enabled flag.
     */
    private void postConditionUpdate(int tag, ConditionFilterBean bean) {
        bean.setData(selectedBrands);
        bean.setKey(conditionKey);
        bean.setNeedSaveGolab(needSaveGolab);
        DetailItem content = new DetailItem();
        content.setPayload(bean);
        content.setCode(tag);
        content.setTotal(from);
        content.setEnabled(homeCondition);
        // from equal to 4 picks the collection update title.
        if (from == 4) {
            content.setTitle("action_update_condition_collection");
        } else {
            content.setTitle("action_update_condition");
        }
        EventBus.getDefault().post(content);
    }

    /**
     * Builds a tag view for one brand and appends it, so tags keep the order of selectedBrands;
     * the brand is stored as the view's tag so the click handler can find it.
     */
    private void addTag(ConditionFilterData data) {
        TagView view = new TagView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        view.setTag(data);
        view.setTagName(data.getColumnName());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tag deselects its brand: the flag flips, the view removes itself and
                // the brand leaves selectedBrands.
                ConditionFilterData conditionFilterData = (ConditionFilterData) view.getTag();
                selectedItem = conditionFilterData;
                conditionFilterData.setCheck(!conditionFilterData.isCheck());
                if (view.getParent() != null) {
                    selectedBrandLayout.removeView(view);
                }
                if (selectedBrands.contains(conditionFilterData)) {
                    selectedBrands.remove(conditionFilterData);
                }
                // The row position is the brand's index in the adapter data plus the header count,
                // because the header occupies the first adapter positions.
                sortAdapter.notifyItemChanged(sortAdapter.getItems().indexOf(conditionFilterData) + sortAdapter.getHeaderLayoutCount());
                hotBrandAdapter.notifyDataSetChanged();
                notifySelectionChanged();
            }
        });

        selectedBrandLayout.addView(view, layoutParams);
    }

    /**
     * Takes the given list as the selection and rebuilds one tag per brand; a null list becomes a
     * new empty list. The brands' check flags are not changed here, so rows show whatever flags
     * those objects carry.
     */
    public void setSelectedBrands(List<ConditionFilterData> brands) {
        this.selectedBrands = brands;
        selectedBrandLayout.removeAllViews();


        if (null != selectedBrands) {
            for (ConditionFilterData data : selectedBrands) {
                addTag(data);
            }
        } else {
            selectedBrands = new ArrayList<>();
        }
        sortAdapter.notifyDataSetChanged();
        if (null != hotBrandAdapter) {
            hotBrandAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets from; 4 chooses the collection titles for posted events.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same toggle as the hot grid, but only the clicked row is refreshed; the position is
        // offset by the header count to reach that row in the adapter.
        selectedItem = (ConditionFilterData) sortAdapter.getItem(position);
        if (null != selectedItem) {
            selectedItem.setCheck(!selectedItem.isCheck());
            if (selectedItem.isCheck()) {
                if (!selectedBrands.contains(selectedItem)) {
                    selectedBrands.add(selectedItem);
                    addTag(selectedItem);
                }
            } else {
                if (selectedBrands.contains(selectedItem)) {
                    // Read before removal so the tag view at the same index in selectedBrandLayout
                    // can be dropped.
                    int pos = selectedBrands.indexOf(selectedItem);
                    selectedBrands.remove(selectedItem);

                    View child = selectedBrandLayout.getChildAt(pos);
                    selectedBrandLayout.removeView(child);
                }
            }
            sortAdapter.notifyItemChanged(position + sortAdapter.getHeaderLayoutCount());
            notifySelectionChanged();
            // The hot grid is refreshed because the clicked brand may also be one of the hot
            // brands.
            if (null != hotBrandAdapter) {
                hotBrandAdapter.notifyDataSetChanged();
            }
        }
    }
}
