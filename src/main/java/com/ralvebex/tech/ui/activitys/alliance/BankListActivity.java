/*
 * Shows a paged, pull-to-refresh list of the user's bank cards fetched from a signed API. A swipe
 * menu on each row deletes or edits that card, and tapping a row returns the card to the caller as
 * the activity result. loadBankCards builds the paging request, and onResponseReceived routes each
 * response by its request code. List pages go to showBankCards, which replaces or extends
 * bankCards, advances pageIndex and sets hasMore, while a successful delete reloads from page 1.
 * Adding and editing run in BindBankInfoActivity under request code 107, and onActivityResult
 * reloads the first page when either returns OK.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.view.PageSwipeListView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.bririvan.cc.common.view.swipemenulistview.SwipeMenu;
import com.bririvan.cc.common.view.swipemenulistview.SwipeMenuCreator;
import com.bririvan.cc.common.view.swipemenulistview.SwipeMenuItem;
import com.bririvan.cc.common.view.swipemenulistview.SwipeMenuListView;
import com.bririvan.cc.listener.OnItemViewListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.BankInfo;
import com.ralvebex.tech.beans.BankInfoBean;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.ui.adapter.BankAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity implements PageSwipeListView.PageListener {
    /**
     * Each call is tagged with one of these codes so onResponseReceived can tell a first-page
     * load, an appended page and a delete apart.
     */
    private static final int REQUEST_LOAD = 2, REQUEST_LOAD_MORE = 1, REQUEST_DELETE = 3;
    @Bind(R.id.bankList)
    PageSwipeListView mBankList;
    private BankInfo selectedBank;
    private BankAdapter adapter;
    private SwipeMenuListView swipeListView;
    /**
     * pageIndex is the next page to ask for. It is reset to 1 by first loads and incremented after
     * each non-null page. pageSize also decides hasMore, because only a full page of 10 suggests
     * more may follow.
     */
    private int pageIndex = 1, pageSize = 10;
    private boolean hasMore;
    /**
     * This list holds every loaded card in display order. The row click indexes it directly by
     * position, so it must stay the list the adapter shows.
     */
    private List<BankInfo> bankCards = new ArrayList<>();

    /**
     * The context must be an Activity because it is cast to start this screen for a result. A
     * tapped card comes back with RESULT_OK under the extra "key_bankinfo".
     */
    public static void startForResult(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context,BankListActivity.class), requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        ButterKnife.bind(this);
        setupTitle();
        initListView();
        // The initial load asks for page 1 through request, so its response arrives tagged
        // REQUEST_LOAD.
        loadBankCards(true,true);
    }

    /**
     * isFirst resets paging to page 1 and selects REQUEST_LOAD, so the shown list is replaced
     * rather than extended. isAsy picks request; otherwise the same request goes through
     * sendRequest.
     */
    private void loadBankCards(boolean isFirst,boolean isAsy) {

        Map<String, String> params = SignedApi.newParams();
        JSONObject json = new JSONObject();
        try {
            if (isFirst){
                pageIndex = 1;
            }
            // Both paging values are sent as strings inside a JSON object, which is then passed as
            // the single "request" parameter.
            json.put("pageIndex", String.valueOf(pageIndex));
            json.put("pageSize", String.valueOf(pageSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", json.toString());
        if (isAsy){
            // For example, with isFirst false and pageIndex 3, this sends page "3" of size "10"
            // tagged REQUEST_LOAD_MORE, so the response is appended.
            request(isFirst?REQUEST_LOAD:REQUEST_LOAD_MORE, SignedApi.request(
                    "shop/api/v5/institution/bankcard/list", params, BankInfoBean.class));
        }else {
            sendRequest(isFirst?REQUEST_LOAD:REQUEST_LOAD_MORE, SignedApi.request("shop/api/v5/institution/bankcard/list", params, BankInfoBean.class));
        }

    }
    private void setupTitle() {
        initTitleBar();
        setTitleText("银行卡");
        setRightTwoButton(R.mipmap.icon_add_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // 107 is the request code that onActivityResult checks to reload the list after a
               // card is added.
               BindBankInfoActivity.startAddBank(BankListActivity.this,107);
            }
        });
    }
    private void initListView() {
        mBankList.setScrollingWhileRefreshingEnabled(true);
        // BOTH allows pulling from the top and from the bottom; showBankCards changes the mode
        // again after each page.
        mBankList.setMode(PullToRefreshBase.Mode.BOTH);
        mBankList.setPageListListener(this);
        swipeListView = (SwipeMenuListView) mBankList.getRefreshableView();
        swipeListView.setDivider(new ColorDrawable(0));
        swipeListView.setDividerHeight(getResources().getDimensionPixelOffset(
                R.dimen.dp_10));
        adapter = new BankAdapter(this);
        // Delete is added first and edit second. That order gives the menu indexes 0 and 1 handled
        // in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color
                        .parseColor("#FF4545")));
                deleteItem.setWidth(DensityUtils.dip2px(
                        getApplicationContext(), 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                editItem.setBackground(new ColorDrawable(Color.parseColor("#057dff")));
                editItem.setWidth(DensityUtils.dip2px(
                        getApplicationContext(), 60));
                editItem.setTitle("编辑");
                editItem.setTitleSize(16);
                editItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(editItem);

            }
        };
        // set menu creator
        swipeListView.setMenuCreator(creator);
        swipeListView.setDivider(null);
        adapter.setOnItemClickListener(new OnItemViewListener() {

            @Override
            public void onItemView(View convertView, ViewGroup parent,
                                   int position) {
                // The position indexes bankCards directly and returns the chosen card to the
                // caller, closing this screen.
                BankInfo bank = bankCards.get(position);
                Intent intent = new Intent();
                intent.putExtra("key_bankinfo", bank);
                BankListActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        swipeListView.setSwipeDirection(1);

        // swipe menu item click
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                             int index) {
                switch (index) {
                    case 0:// delete
                        if (adapter != null) {
                            // The card is stored in selectedBank before the delete request is
                            // sent. The delete response reads it to see whether the removed card
                            // was the default.
                            selectedBank = (BankInfo) adapter.getItem(position);
                            deleteSelectedBank();
                        }
                        break;
                    case 1:// edit
                        if (adapter != null) {
                            selectedBank = (BankInfo) adapter.getItem(position);
                            if (selectedBank != null) {
                                BindBankInfoActivity.startEditBank(BankListActivity.this,selectedBank,107);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        swipeListView.setAdapter(adapter);
    }
    private void deleteSelectedBank() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject json = new JSONObject();
        try {
            // Only the card's bankId is sent to identify which card to delete.
            json.put("bankId", selectedBank.getBankId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("request", json.toString());
        request(
                REQUEST_DELETE,
                SignedApi.request(
                        "shop/api/v5/institution/bankcard/delete",
                        params, OkResponse.class));
    }
    @Override
    public void onResponseReceived(int requestCode, Response result) {
        super.onResponseReceived(requestCode, result);
        // Pending requests are cancelled and the empty view is hidden for every response, before
        // the request code is examined.
        cancelRequests();
        hideEmptyView();
        switch (requestCode) {
            case REQUEST_LOAD:
            case REQUEST_LOAD_MORE:
                if (result.isSuccess()){
                    BankInfoBean infoBean = (BankInfoBean) result;
                    // Null or empty data shows the empty view and skips showBankCards. A first
                    // page empties the list; either way no further page is expected.
                    if (infoBean.getData()==null || infoBean.getData().isEmpty()){
                        if (requestCode == REQUEST_LOAD) {
                            bankCards.clear();
                            adapter.setBankList(bankCards);
                        }
                        hasMore = false;
                        EmptyViewUtils.showEmptyView(this,"暂未绑定银行卡");
                        return;
                    }
                    showBankCards(infoBean.getData(),requestCode==REQUEST_LOAD);
                    return ;
                }
                // A failed page load shows the error with a retry action, and that retry always
                // restarts from page 1.
                EmptyViewUtils.showResponseError(this,result,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBankCards(true,true);
                    }
                });
                break;
            case REQUEST_DELETE:
                if (result.isSuccess()) {
                    // After a delete, the list is reloaded from page 1 so the removed card
                    // disappears and paging starts over.
                    loadBankCards(true, true);
                    showToast("删除成功!");
                    // selectedBank is still the card chosen from the swipe menu, so an event is
                    // posted only when that card had been the default.
                    if (selectedBank.getIsDefault() == 1) {
                        EventBus.getDefault().post(
                                new ChainableBean()
                                        .setTitle("action_default_address_remove"));
                    }
                    return;
                }
                showToast(result.getErrorMessage());
                break;
            default:
                break;
        }
    }
    /**
     * Worked example: a first page of 10 cards clears the list, adds all 10, sets hasMore to true
     * and moves pageIndex to 2. A next page of 4 cards appends them for a total of 14, sets
     * hasMore to false and moves pageIndex to 3.
     */
    private void showBankCards(List<BankInfo>  result, boolean isFirst) {
        hideEmptyView();
        cancelRequests();
        try {
            if (isFirst) {
                bankCards.clear();
            }
            if (null != result) {
                int size = result.size();
                if (size > 0) {
                    bankCards.addAll(result);
                    // hasMore is true only when exactly pageSize items came back; a short page
                    // means the server has no further page.
                    hasMore = size == pageSize;
                } else {
                    hasMore = false;
                }
                pageIndex++;
            } else {
                hasMore = false;
            }
            if (null != adapter) {
                adapter.setBankList(bankCards);
            }
            // 空视图状态
            if (adapter.getCount() < 1) {
                showEmptyView("暂未添加银行卡");
            } else {
                hideEmptyView();
            }
            // The footer and pull mode are updated from the new hasMore. While more pages remain,
            // the mode is narrowed to pull from the start only.
            mBankList.setFooterStatus(true, hasMore, false, null);
            if (hasMore) {
                mBankList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mBankList.setMode(PullToRefreshBase.Mode.BOTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts at page 1 but goes through sendRequest instead of request;
        // its response is still tagged REQUEST_LOAD.
        loadBankCards(true,false);
    }

    @Override
    public void onLoadMore() {
        // A request for the next page is sent only if the last page was full. Otherwise only the
        // footer is updated and nothing is fetched.
        if (hasMore) {
            loadBankCards(false,false);
        } else {
            mBankList.setFooterStatus(false, hasMore, false, null);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for code 107 reloads the list, because 107 is the code used for both
        // adding and editing a card; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 107:
                    loadBankCards(true,false);
                    break;
            }
        }
    }
}
