/*
 * Shows the sub-conditions of one condition key in a two-column grid, lets the user toggle them,
 * and mirrors the checked ones as removable tags in a flex layout. Selections are kept per key in
 * conditionCache, and selectedConditions is the list for the current key. setConditionList saves
 * the outgoing list and loads the incoming one from ConditionFilterManager when syncing, else from
 * the cache, else as a new empty list. Each toggle posts an update event with the current
 * selection, and a synced non-home view also posts a notify event carrying the toggled item. Home
 * views register with EventBus in setHomeCondition, apply those notify events to their own tags
 * and cache, then repost an update; release unregisters them.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.event.ClearDetailItem;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.event.NotifyDetailItem;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.adapter.SimpleSecondConditionAdaper;
import com.ralvebex.tech.ui.views.widget.TagView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择分类
 */
public class SimpleSecondConditionView extends BaseView {

    private RecyclerView conditionList;
    private SimpleSecondConditionAdaper adapter;
    private FlexboxLayout selectedLayout;
    /**
     * The item toggled last, whether by a grid click, a tag click or an incoming notify event.
     * Code 0 notify events carry it as payload.
     */
    private ConditionFilterData selectedCondition;
    /**
     * The selection for conditionKey, normally the same list object stored under that key in
     * conditionCache, so changes to it also change the cache entry. Tags are added in its order.
     */
    private List<ConditionFilterData> selectedConditions = new ArrayList<>();
    /**
     * Selection lists per condition key, kept across key switches and emptied only by reset.
     */
    private Map<String, List<ConditionFilterData>> conditionCache = new HashMap<>();
    private String conditionKey;
    // 是首页选择条件，一处改变，多处要联动
    private boolean homeCondition;

    public SimpleSecondConditionView(Context context) {
        this(context, null);
    }

    public SimpleSecondConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_simplesecondcondition, this);
        conditionList = (RecyclerView) findViewById(R.id.conditionList);
        selectedLayout = (FlexboxLayout) findViewById(R.id.layoutSelectedCondition);
        conditionList.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new SimpleSecondConditionAdaper(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The check is flipped first and handleAllSelection runs before the list is
                // touched. So checking "全部" first empties the other selections and tags, and "全部"
                // is then added alone.
                selectedCondition = (ConditionFilterData) SimpleSecondConditionView.this.adapter.getData().get(position);
                selectedCondition.setCheck(!selectedCondition.isCheck());
                handleAllSelection(selectedCondition);
                if (selectedCondition.isCheck()) {
                    // The indexOf guards keep an item from being listed or tagged twice.
                    int index = selectedConditions.indexOf(selectedCondition);
                    if (index == -1) {
                        selectedConditions.add(selectedCondition);
                        addTag(selectedCondition);
                    }
                } else {
                    int index = selectedConditions.indexOf(selectedCondition);
                    if (index != -1) {
                        index = selectedConditions.indexOf(selectedCondition);
                        selectedConditions.remove(selectedCondition);
                        // The tag is found by the item's list position, which relies on tags
                        // having been added in list order.
                        View indexView = selectedLayout.getChildAt(index);
                        selectedLayout.removeView(indexView);
                    }
                }
                conditionCache.put(conditionKey, selectedConditions);
                // Only the tapped row is redrawn. refresh then posts the code 0 update and, for a
                // synced non-home view, a notify carrying this item.
                SimpleSecondConditionView.this.adapter.notifyItemChanged(position);
                refresh();
            }
        });
        conditionList.setAdapter(adapter);
    }

    /**
     * Defaults to true, so setConditionList consults ConditionFilterManager unless this is
     * switched off.
     */
    private boolean syncGolab = true;

    public void setSycnyGolab(boolean sycnyGolab) {
        this.syncGolab = sycnyGolab;
    }


    /**
     * Keeps "全部" exclusive. Checking it while others are selected unchecks them all and clears the
     * list and tags. Choosing any other item while "全部" is first in the list unchecks and drops it
     * and clears the tags. With [全部] selected, tapping A leaves the list empty here; the caller
     * then adds A and its tag. Only index 0 is checked for "全部".
     */
    private void handleAllSelection(ConditionFilterData selectedCondition) {
        if (TextUtils.equals(selectedCondition.getName(), "全部")) {
            if (selectedCondition.isCheck() && !selectedConditions.isEmpty()) {
                for (int i = 0; i < selectedConditions.size(); i++) {
                    selectedConditions.get(i).setCheck(false);
                }
                selectedConditions.clear();
                selectedLayout.removeAllViews();
            }
        } else {
            if (!selectedConditions.isEmpty()) {
                ConditionFilterData firstSelected = selectedConditions.get(0);
                if (TextUtils.equals(firstSelected.getName(), "全部")) {
                    firstSelected.setCheck(false);
                    selectedConditions.remove(0);
                    selectedLayout.removeAllViews();
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // This mirrors setHomeCondition: only home views were registered with EventBus, so only they
        // are unregistered.
        if (homeCondition) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setConditionList(List<ConditionFilterData> conditionList, String conditionKey) {
        // Does nothing when the key is unchanged, even if a different list is passed.
        if (!TextUtils.equals(this.conditionKey, conditionKey)) {
            // The outgoing list is stored under the old key first, so returning to that key
            // restores its selection from the cache.
            if (!TextUtils.isEmpty(this.conditionKey)) {
                if (selectedConditions != null) {
                    conditionCache.put(this.conditionKey, selectedConditions);
                }
            }
            // Lookup order is ConditionFilterManager when syncing, then the cache, then a new
            // empty list that is cached at once. Switching to key "b" with nothing stored yields
            // an empty list cached under "b".
            selectedConditions = syncGolab ? ConditionFilterManager.getInstance().getConditions(conditionKey) : null;
            if (selectedConditions == null) {
                selectedConditions = conditionCache.get(conditionKey);
            }
            if (selectedConditions == null) {
                selectedConditions = new ArrayList<>();
                conditionCache.put(conditionKey, selectedConditions);
            }
            // Tags are rebuilt in list order before the key and the grid data change.
            selectedLayout.removeAllViews();
            for (int i = 0; i < selectedConditions.size(); i++) {
                addTag(selectedConditions.get(i));
            }
            this.conditionKey = conditionKey;
            adapter.setNewData(conditionList);

        }

    }


    /**
     * 恢复原始状态
     */
    public void reset(boolean needPost) {
        // Tags are unchecked before the list is cleared because the items are reached through the
        // tag views. Clearing the cache drops every key's selection. With needPost, a clear goes
        // out through postNotification.
        uncheckAllTags();
        selectedConditions.clear();
        conditionCache.clear();
        adapter.notifyDataSetChanged();
        selectedLayout.removeAllViews();
        if (needPost) {
            postNotification(1, true);
        }
    }

    /**
     * Clears the check on each ConditionFilterData stored as a tag view's tag; views without such
     * a tag are skipped.
     */
    private void uncheckAllTags() {
        View view;
        int count = selectedLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            view = selectedLayout.getChildAt(i);
            Object object = view.getTag();
            if (object != null && object instanceof ConditionFilterData) {
                ((ConditionFilterData) object).setCheck(false);
            }
        }
    }

    /**
     * Registering only on true pairs with release. EventBus throws if the same object registers
     * twice, so true should be set only once.
     */
    public void setHomeCondition(boolean homeCondition) {
        this.homeCondition = homeCondition;
        if (this.homeCondition) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isHomeCondition() {
        return homeCondition;
    }

    private void refresh() {
        requestUpdate(0);
    }

    private void requestUpdate(int code) {
        postNotification(code, false);
    }

    /**
     * Without a clear, an update with code 0 is posted whatever code is given. With a clear, a
     * home view posts a clear DetailItem. Then a synced non-home view posts a ClearDetailItem on a
     * clear. Otherwise it posts a NotifyDetailItem under the title home views listen for, carrying
     * the toggled item for code 0 and, for other codes, the bean postUpdate filled.
     */
    private void postNotification(int code, boolean needPostClear) {
        Logger.log("dev", getClass().getSimpleName());
        ConditionFilterBean conditionFilterBean = new ConditionFilterBean();
        if (!needPostClear) {
            postUpdate(0, conditionFilterBean);
        } else if (homeCondition) {
            DetailItem detailItem = new DetailItem();
            detailItem.setSelected(needPostClear);
            detailItem.setEnabled(homeCondition);
            detailItem.setTitle("action_golab_condition_notify_clear");
            EventBus.getDefault().post(detailItem);
        }
        if (!homeCondition && syncGolab) {
            if (syncGolab) {
                if (needPostClear) {
                    ClearDetailItem detailItem = new ClearDetailItem();
                    detailItem.setSelected(needPostClear);
                    detailItem.setEnabled(homeCondition);
                    detailItem.setVisible(syncGolab);
                    detailItem.setTitle("action_golab_condition_notify_clear");
                    EventBus.getDefault().post(detailItem);
                } else {
                    NotifyDetailItem detailItem = new NotifyDetailItem();
                    if (code == 0) {
                        detailItem.setPayload(selectedCondition);
                    } else {
                        detailItem.setPayload(conditionFilterBean);
                    }
                    detailItem.setCode(code);
                    detailItem.setSelected(needPostClear);
                    detailItem.setTitle("action_golab_condition_notify_2");
                    EventBus.getDefault().post(detailItem);
                }
            } else {
                if (needPostClear) {
                    DetailItem detailItem = new DetailItem();
                    detailItem.setSelected(needPostClear);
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

    }

    /**
     * The bean carries the live selection list itself, the current key and the sync flag. The
     * event carries from as total and uses the collection title only when from is 4.
     */
    private void postUpdate(int code, ConditionFilterBean conditionFilterBean) {
        conditionFilterBean.setData(selectedConditions);
        conditionFilterBean.setKey(conditionKey);
        conditionFilterBean.setNeedSaveGolab(syncGolab);
        DetailItem detailItem = new DetailItem();
        detailItem.setPayload(conditionFilterBean);
        detailItem.setEnabled(homeCondition);
        detailItem.setTotal(from);
        detailItem.setCode(code);
        if (from == 4) {
            detailItem.setTitle("action_update_condition_collection");
        } else {
            detailItem.setTitle("action_update_condition");
        }
        EventBus.getDefault().post(detailItem);

    }

    /**
     * Runs on the posting thread. Acts only in a home view, and only on code 0 events with the
     * notify title that synced views send.
     */
    @Subscribe
    public void onConditionSelected(ChainableBean chainableBean) {
        if (homeCondition && TextUtils.equals(chainableBean.getTitle(), "action_golab_condition_notify_2")) {
            switch (chainableBean.getCode()) {
                case 0:
                    if (chainableBean.getPayload() != null) {
                        selectedCondition = (ConditionFilterData) chainableBean.getPayload();
                        // For the same key, the tags follow the item's check state. For another
                        // key, the item is added to or removed from that key's cached list, so this shows once
                        // setConditionList switches to that key.
                        if (TextUtils.equals(conditionKey, selectedCondition.getKey())) {
                            // The "全部" rules apply here too. If other items are selected, a
                            // checked "全部" clears this view's list and tags before its own tag is
                            // added.
                            handleAllSelection(selectedCondition);
                            if (selectedCondition.isCheck()) {
                                addTag(selectedCondition);
                            } else {
                                View view;
                                for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                                    view = selectedLayout.getChildAt(i);
                                    Object object = view.getTag();
                                    ConditionFilterData data = (ConditionFilterData) object;
                                    // Tags are matched with equals against their stored items.
                                    if (selectedCondition.equals(data)) {
                                        selectedLayout.removeView(view);
                                    }
                                }
                            }
                        } else {
                            // A key with no cache entry gets a new list, which is stored below.
                            List<ConditionFilterData> cache = conditionCache.get(selectedCondition.getKey());
                            if (cache == null) {
                                cache = new ArrayList<>();
                            }
                            if (!selectedCondition.isCheck()) {
                                cache.remove(selectedCondition);
                            } else if (!cache.contains(selectedCondition)) {
                                cache.add(selectedCondition);
                            }
                            conditionCache.put(selectedCondition.getKey(), cache);
                        }
                        if (homeCondition) {
                            // The repost carries this view's current selection and key through
                            // postUpdate, with code 0.
                            postUpdate(0, new ConditionFilterBean());
                        }
                        // Redraws the grid row holding the item, found by indexOf in the adapter
                        // data.
                        adapter.notifyItemChanged(adapter.getData().indexOf(selectedCondition));
                    }
                    break;
            }
        }
    }

    /**
     * In BACKGROUND mode, EventBus delivers off the main thread when the event is posted from it.
     * The view updates below are therefore moved back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConditionDataUpdate(ChainableBean chainableBean) {
        // Acts only in a home view, and only on code 1 events, whose payload is a whole
        // ConditionFilterBean for one key.
        if (homeCondition && TextUtils.equals(chainableBean.getTitle(), "action_golab_condition_notify_2")) {
            switch (chainableBean.getCode()) {
                case 1:
                    if (chainableBean.getPayload() != null) {
                        ConditionFilterBean conditionFilterBean = (ConditionFilterBean) chainableBean.getPayload();
                        if (TextUtils.equals(conditionKey, conditionFilterBean.getKey())) {
                            // The event's list is adopted as the current selection but is not
                            // stored in the cache here.
                            selectedConditions = conditionFilterBean.getData();
                            // the tag views are rebuilt on the main thread
                            Observable.create(new ObservableOnSubscribe<List<ConditionFilterData>>() {
                                @Override
                                public void subscribe(ObservableEmitter<List<ConditionFilterData>> e) throws Exception {
                                    // Without subscribeOn, the emit runs immediately on the
                                    // calling thread and hands over the list just assigned.
                                    e.onNext(selectedConditions);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    updateList((List<ConditionFilterData>) o);
                                }

                                public void updateList(List<ConditionFilterData> cache) throws Exception {
                                    selectedLayout.removeAllViews();
                                    for (int i = 0; i < cache.size(); i++) {
                                        addTag(cache.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // For another key, the event's list replaces that key's cache entry
                            // and shows once setConditionList switches to it.
                            conditionCache.put(conditionFilterBean.getKey(), conditionFilterBean.getData());
                        }
                        if (homeCondition) {
                            postUpdate(0, new ConditionFilterBean());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 添加tag
     *
     * @param conditionFilterData
     */
    private void addTag(ConditionFilterData conditionFilterData) {
        // Each tag stores its item as the view tag, so the click handler, uncheckAllTags and
        // onConditionSelected can find it. The label comes from getColumnName, and 8dp right and
        // bottom margins space the tags.
        TagView tagView = new TagView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        tagView.setTag(conditionFilterData);
        tagView.setTagName(conditionFilterData.getColumnName());
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionFilterData filterData = (ConditionFilterData) v.getTag();
                // A tap flips the item's check, removes the tag and the list entry, and redraws
                // its grid row. It then posts a code 0 update and notify with this item as
                // selectedCondition. The "全部" rules are not applied here.
                filterData.setCheck(!filterData.isCheck());
                selectedCondition = filterData;
                if (v.getParent() != null) {
                    selectedLayout.removeView(v);
                }
                if (selectedConditions.contains(filterData)) {
                    selectedConditions.remove(filterData);
                }
                adapter.notifyItemChanged(adapter.getData().indexOf(filterData));
                refresh();
            }
        });
        selectedLayout.addView(tagView, layoutParams);

    }

    public void setSelectedConditions(List<ConditionFilterData> selectedConditions) {
        // The given list itself is adopted. A null list leaves no tags and an empty selection. The
        // list is not written into conditionCache.
        this.selectedConditions = selectedConditions != null ? selectedConditions : new ArrayList<ConditionFilterData>();
        selectedLayout.removeAllViews();
        for (ConditionFilterData data : this.selectedConditions) {
            addTag(data);
        }
        // Redraws every grid row so the checks on the adopted items show; conditionKey is left
        // unchanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passed on as the event total; 4 picks the collection update title.
     */
    private int from;

    public void setFrom(int from) {
        this.from = from;
    }
}
