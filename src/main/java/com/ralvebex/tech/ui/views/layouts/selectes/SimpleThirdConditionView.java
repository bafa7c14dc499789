/*
 * Shows the sub-conditions for one condition key in a list, with a row of removable tags for the
 * ones picked, and broadcasts each change over EventBus. setConditionList loads the picked list
 * for a new key from ConditionFilterManager when syncing, then from a per-key cache, then starts
 * empty, and builds one tag per item. List clicks go from onItemClick to toggleCondition, which
 * applies the "全部" rules, adds or removes the tag, caches the list and publishes. Tag clicks undo
 * a pick the same way. selectedData, the tag children and conditionCache share the same item
 * objects, and these paths keep them in step.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.listener.OnAdapterItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.event.ConditionChangeEvent;
import com.ralvebex.tech.event.ConditionClearEvent;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.adapter.SimpleSecondConditionAdaper;
import com.ralvebex.tech.ui.adapter.SimpleThirdConditionAdaper;
import com.ralvebex.tech.ui.views.widget.TagView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 子类型筛选布局
 */
public class SimpleThirdConditionView extends BaseView implements OnAdapterItemClickListener {
    private RecyclerView conditionRecycler;
    private FlexboxLayout selectedLayout;
    private SimpleThirdConditionAdaper adapter;
    /**
     * Items currently picked for conditionKey. The tag children hold the same objects in the same
     * order, and the cache stores this very list object rather than a copy.
     */
    private List<ConditionFilterData> selectedData;
    private String conditionKey;
    /**
     * Picked lists per key, used when returning to a key for which the global manager gives
     * nothing or when syncGolab is false.
     */
    private Map<String, List<ConditionFilterData>> conditionCache = new HashMap<>();
    /**
     * When true, setConditionList first takes the picked list for a new key from
     * ConditionFilterManager, and a view outside the home screen posts ConditionChangeEvent and
     * ConditionClearEvent.
     */
    private boolean syncGolab = true;
    /**
     * Chooses the global list read in setConditionList: 1 is the season list, 2 the designer list,
     * and anything else (default -1) the list stored under the key. It is also sent as the count
     * of every update event.
     */
    private int specialType = -1;
    private boolean homeCondition;
    /**
     * Last list item clicked, sent as the payload of ConditionChangeEvent when the code is 0.
     */
    private ConditionFilterData currentItem;
    /**
     * Sent as the total of update and clear events; 4 selects the collection update title.
     */
    private int from;

    public void setSycnyGolab(boolean syncGolab) {
        this.syncGolab = syncGolab;
    }


    public SimpleThirdConditionView(Context context) {
        this(context, null);
    }

    public SimpleThirdConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_simplesecondcondition, this);
        conditionRecycler = (RecyclerView) findViewById(R.id.conditionList);
        selectedLayout = (FlexboxLayout) findViewById(R.id.layoutSelectedCondition);
        conditionRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SimpleThirdConditionAdaper(null);
        adapter.setListener(this);
        conditionRecycler.setAdapter(adapter);
    }

    public void setConditionList(List<ConditionFilterData> conditions, String key) {
        // Runs only when the key changes, so calling again with the same key keeps the current
        // picks and does not replace the list data.
        if (!TextUtils.equals(conditionKey,
                key)) {//切换key的时候不一样
            selectedData = null;
            if (syncGolab) {
                if (specialType == 1) {
                    selectedData =
                            ConditionFilterManager.getInstance().getSeasonList();
                } else if (specialType == 2) {
                    selectedData =
                            ConditionFilterManager.getInstance().getDesignerList();
                } else {
                    selectedData =
                            ConditionFilterManager.getInstance().getConditions(key);
                }
            }

            // Falls back to this view's cache when syncing is off or the manager has no list for
            // the key.
            if (selectedData == null) {
                selectedData = conditionCache.get(key);
            }

            if (selectedData == null) {
                selectedData = new ArrayList<>();
            }

            selectedLayout.removeAllViews();

            // Tags built here get a null adapter, so clicking one redraws the whole list instead
            // of a single row.
            for (int i = 0; i < selectedData.size(); i++) {
                ConditionFilterData item = selectedData.get(i);
                addTagView(item, null);
            }
            conditionKey = key;
            adapter.setNewData(conditions);
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int postion) {
        // Only clicks from a SimpleSecondConditionAdaper are handled. The check state is flipped
        // before toggleCondition, so it can tell a pick from an unpick.
        if (adapter instanceof SimpleSecondConditionAdaper) {
            SimpleSecondConditionAdaper sAdapter =
                    (SimpleSecondConditionAdaper) adapter;

            currentItem =
                    (ConditionFilterData) sAdapter.getItem(postion);
            currentItem.setCheck(!currentItem.isCheck());
            toggleCondition(sAdapter, currentItem);
        }
    }

    private void toggleCondition(SimpleSecondConditionAdaper adapter,
                                 ConditionFilterData data) {
        // The exclusive rules run first, so conflicting picks are dropped before the new item's
        // tag is appended. A result of 1 tells listeners that other picks changed.
        int result = applyExclusiveSelection(data, adapter);

        if (data.isCheck()) {
            // The indexOf checks keep one entry and one tag per item, even if the same item
            // arrives twice in the same state.
            if (selectedData.indexOf(data) == -1) {
                selectedData.add(data);
                addTagView(data, adapter);
            }
        } else {
            if (selectedData.indexOf(data) != -1) {
                int index = selectedData.indexOf(data);
                selectedData.remove(data);

                // Finds the tag by the item it stores, because tag positions are not tracked here.
                for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                    View child = selectedLayout.getChildAt(i);
                    ConditionFilterData cData =
                            (ConditionFilterData) child.getTag();
                    if (cData.equals(data)) {
                        selectedLayout.removeView(child);
                        break;
                    }
                }
            }
        }

        // Stores the list under the current key, so switching keys and back restores it when the
        // manager has none.
        conditionCache.put(conditionKey, selectedData);
        publishCondition(result);

        adapter.notifyDataSetChanged();
    }

    /**
     * 处理“全部”选项与其他选项的互斥，有已选条件被调整时返回1，否则返回0
     */
    private int applyExclusiveSelection(ConditionFilterData data, SimpleSecondConditionAdaper adapter) {
        // Example: selected A (parentId 5) and B (parentId 7), then "全部" with value 5 is checked.
        // A is dropped, and B stays checked and keeps its tag. The "全部" item itself is added
        // afterwards by toggleCondition.
        int result = 0;
        if (TextUtils.equals(data.getName(), "全部")) {//选择全部，删除其他选项
            if (data.isCheck() && !selectedData.isEmpty()) {//如果是选择全部
                Iterator<ConditionFilterData> iterator =
                        selectedData.iterator();
                // All tags are removed and the survivors re-added in list order, which keeps tag
                // positions matching selectedData.
                selectedLayout.removeAllViews();
                while (iterator.hasNext()) {
                    ConditionFilterData cData = iterator.next();
                    if (TextUtils.equals(data.getValue(), cData.getParentId())) {
                        cData.setCheck(false);
                        iterator.remove();
                    } else {
                        addTagView(cData, adapter);
                    }
                }
                result = 1;
            }
        } else {//其他选项,只删除上级选项中的“全部”
            if (!selectedData.isEmpty()) {
                Iterator<ConditionFilterData> iterator =
                        selectedData.iterator();
                // Removes the tag at the same index as the removed list entry, which relies on
                // tags being in selectedData order. Only the first matching parent "全部" entry is
                // removed before returning.
                int ideex = 0;
                while (iterator.hasNext()) {
                    ConditionFilterData cData = iterator.next();
                    if (TextUtils.equals(data.getParentId(),
                            cData.getValue())) {
                        cData.setCheck(false);
                        iterator.remove();
                        selectedLayout.removeView(selectedLayout
                                .getChildAt(ideex));
                        return 1;
                    }
                    ideex++;
                }
            }
        }

        return result;
    }

    /**
     * Clears the picks for every key. With publish true, it sends the clear events instead of an
     * update.
     */
    public void reset(boolean publish) {
        // Unchecks the tagged items before the list is cleared and the tags removed, because
        // afterwards the items can no longer be reached from here.
        uncheckAllTags();
        selectedData.clear();
        conditionCache.clear();
        adapter.notifyDataSetChanged();
        selectedLayout.removeAllViews();
        if (publish) {
            dispatchCondition(1, true);
        }
    }

    private void uncheckAllTags() {
        for (int i = 0; i < this.selectedLayout.getChildCount(); i++) {
            Object object = this.selectedLayout.getChildAt(i).getTag();
            if (object != null && object instanceof ConditionFilterData) {
                ((ConditionFilterData) object).setCheck(false);
            }
        }
    }

    public void setHomeCondition(boolean homeCondition) {
        this.homeCondition = homeCondition;
    }

    public boolean isHomeCondition() {
        return homeCondition;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Used after a tag click. It publishes with code 0, so a synced ConditionChangeEvent carries
     * currentItem.
     */
    private void refreshConditions() {
        publishCondition(0);
    }

    private void publishCondition(int position) {

        dispatchCondition(position, false);
    }

    /**
     * A non-clear call always posts a DetailItem update first, and a synced view outside the home
     * screen then also posts a ConditionChangeEvent whose code is position. A clear posts exactly
     * one event: a DetailItem on the home screen, a ConditionClearEvent when synced, or otherwise
     * a DetailItem carrying from.
     */
    private void dispatchCondition(int position, boolean clear) {
        Logger.log("jdoe", this.getClass().getSimpleName());
        ConditionFilterBean conditionFilterBean = new ConditionFilterBean();
        if (!clear) {
            dispatchConditionUpdate(0, conditionFilterBean);
        } else {
            // 首页清空条件
            if (homeCondition) {
                DetailItem detailItem = new DetailItem();
                detailItem.setSelected(clear);
                detailItem.setEnabled(homeCondition);
                detailItem.setTitle("action_golab_condition_notify_clear");
                EventBus.getDefault().post(detailItem);
            }

        }

        if (!homeCondition) {
            if (syncGolab) {
                if (clear) {
                    ConditionClearEvent eb = new ConditionClearEvent();
                    eb.setSelected(clear);
                    eb.setEnabled(homeCondition);
                    eb.setVisible(syncGolab);
                    eb.setTitle("action_golab_condition_notify_clear");
                    EventBus.getDefault().post(eb);
                } else {
                    ConditionChangeEvent detailItem =
                            new ConditionChangeEvent();
                    if (position == 0) {
                        detailItem.setPayload(currentItem);
                    } else {
                        // Any code other than 0 sends the bean, which dispatchConditionUpdate has
                        // filled with the picked list and key.
                        detailItem
                              .setPayload(conditionFilterBean);
                    }
                    detailItem.setCode(position);
                    detailItem.setSelected(clear);
                    detailItem.setSpecialType(specialType);
                    detailItem.setTitle("action_golab_condition_notify_3");
                    EventBus.getDefault().post(detailItem);
                }

            } else if (clear) {
                DetailItem detailItem = new DetailItem();
                detailItem.setSelected(clear);
                detailItem.setEnabled(homeCondition);
                detailItem.setVisible(syncGolab);
                detailItem.setTotal(from);

                if (from == 4) {
                    detailItem.setTitle("action_golab_condition_notify_clear");
                } else {
                    detailItem.setTitle("action_golab_condition_notify_clear");
                }
                EventBus.getDefault().post(detailItem);
            }
        }
    }

    /**
     * 分发筛选条件刷新事件
     */
    private void dispatchConditionUpdate(int position,
                                         ConditionFilterBean conditionFilterBean) {
        conditionFilterBean.setData(selectedData);
        conditionFilterBean.setKey(conditionKey);
        conditionFilterBean.setNeedSaveGolab(syncGolab);

        // The code is the position passed in, the total is from and the count is specialType, so
        // receivers can tell which kind of view sent it.
        DetailItem eventBus = new DetailItem();
        eventBus.setPayload(conditionFilterBean);
        eventBus.setEnabled(homeCondition);
        eventBus.setTotal(from);
        eventBus.setCode(position);
        // A from value of 4 selects the collection update title; every other value selects the
        // plain one.
        if (from == 4) {
            eventBus.setTitle("action_update_condition_collection");
        } else {
            eventBus.setTitle("action_update_condition");
        }
        eventBus.setCount(specialType);

        EventBus.getDefault().post(eventBus);
    }

    /**
     * Appends a tag for item to the end of the tag row. The tag stores the item itself so that
     * click handlers and the removal loops can find it.
     */
    private void addTagView(final ConditionFilterData item, final BaseQuickAdapter adapter) {

        TagView lineTag = new TagView(getContext());

        FlexboxLayout.LayoutParams layoutParams =
                new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams
                        .WRAP_CONTENT,
                        FlexboxLayout.LayoutParams
                                .WRAP_CONTENT);

        layoutParams.bottomMargin =
                getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.rightMargin =
                getResources().getDimensionPixelOffset(R.dimen.dp_8);

        lineTag.setTag(item);
        lineTag.setTagName(item.getColumnName());

        lineTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionFilterData data =
                        (ConditionFilterData) v.getTag();
                // Only picked items have tags, so flipping the check here unchecks the item. The
                // tag and the list entry are then removed.
                data.setCheck(!data.isCheck());
                if (v.getParent() != null) {
                    selectedLayout.removeView(v);
                }

                if (selectedData.contains(data)) {
                    selectedData.remove(data);
                }
                // With an adapter, only the row holding the item is redrawn; without one, this
                // view's whole list is refreshed.
                if (adapter != null) {
                    adapter.notifyItemChanged(adapter.getData().indexOf(data));
                } else {
                    SimpleThirdConditionView.this.adapter.notifyDataSetChanged();
                }

                refreshConditions();
            }
        });

        selectedLayout.addView(lineTag, layoutParams);

    }


    public void setSpecialType(int mSpecialType) {
        this.specialType = mSpecialType;
    }

    /**
     * 共享之前某一个选中条件的数据发生了变化
     */
    public void updateConditionData(String key,
                                    List<ConditionFilterData> mSelectedData) {
        // For the shown key, this replaces the picks and rebuilds every tag; a null list leaves no
        // tags and skips the list refresh. For any other key, the list is only cached, although
        // setConditionList still prefers a synced manager list over it.
        if (TextUtils.equals(key, conditionKey)) {
            selectedData = mSelectedData;
            selectedLayout.removeAllViews();
            if (selectedData != null) {
                for (int i = 0; i < selectedData.size(); i++) {
                    addTagView(selectedData.get(i), null);
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            conditionCache.put(key, mSelectedData);
        }
    }

    public void setFrom(int mFrom) {
        this.from = mFrom;
    }
}
