/*
 * Shows the user's messages in a paged list with pull-to-refresh. onCreate sets up the list and
 * loads page one with a loading indicator. onRefresh reloads from page one, and onLoadMore asks
 * for the next page only while hasMore is set. Each reply reaches onResponseReceived, which passes
 * the messages to showMessages to replace or append the rows and move pageIndex on. pageIndex and
 * hasMore are the paging state these calls share.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.bririvan.cc.common.view.recyclerview.DividerItemDecoration;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.MessageListBean;
import com.ralvebex.tech.ui.adapter.MessageAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterAcitivit extends BaseActivity implements RefreshRecyclerLayout.RefreshListener {


	@Bind(R.id.messageList)
	RefreshRecyclerLayout mMessageList;
	private static final int TYPE_LOAD_MORE = 1;
	private static final int TYPE_REFRESH   = 2;
	private MessageAdapter adapter;
	/**
	 * pageIndex starts at 1 and points at the next page to request; it moves on only after a full
	 * page arrives.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private boolean hasMore;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivit_messagecenter);
		ButterKnife.bind(this);
		setupActionBar();

		initMessageList();
		loadMessages(true, true);
	}

	private void loadMessages(boolean isTop, boolean loading) {
		Map<String, String> params = SignedApi.newParams();
		JSONObject request = new JSONObject();
		try {
			request.put("pageSize", pageSize);
			// The reset must come before the put, so that a refresh asks for page 1 and not the
			// next page.
			if (isTop) {
				pageIndex = 1;//一定要 在前面
			}
			request.put("pageIndex", pageIndex);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("request", request.toString());

		// requestWithLoading is used only for the first load and the error retry; refresh and
		// load-more rely on the list's own indicator.
		if (loading) {
			// The request id records whether the reply should be appended (TYPE_LOAD_MORE) or
			// should replace the rows (TYPE_REFRESH).
			requestWithLoading(!isTop ? TYPE_LOAD_MORE : TYPE_REFRESH,
					SignedApi.request("shop/api/v2/message/list", params, MessageListBean.class));
		} else {
			request(!isTop ? TYPE_LOAD_MORE : TYPE_REFRESH,
					SignedApi.request("shop/api/v2/message/list", params, MessageListBean.class));
		}
	}

	private void initMessageList() {
		mMessageList.setLayoutManager(new LinearLayoutManager(this));
		mMessageList.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0));
		adapter = new MessageAdapter(new ArrayList<MessageListBean.MessageListData.MessagesDetail>());
		mMessageList.setAdapter(adapter);
		mMessageList.setOnRefreshListener(this);
	}

	private void setupActionBar() {
		setTitleRes(R.string.messageCenter);
		initTitleBar();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, MessageCenterAcitivit.class));
	}


	@Override
	public void onResponseReceived(int requestId, Response response) {
		super.onResponseReceived(requestId, response);
		cancelRequests();
		hideEmptyView();
		switch (requestId) {
			case TYPE_REFRESH:
			case TYPE_LOAD_MORE:
				// The refresh indicator is stopped whether the reply succeeded or failed.
				mMessageList.setRefreshing(false);
				if (response.isSuccess()) {
					MessageListBean resp = (MessageListBean) response;
					if (resp.getData() != null) {
						showMessages(resp.getData().getMessages(), requestId == TYPE_LOAD_MORE);
					} else {
						showEmptyPageRes(R.string.has_no_data);
					}
				} else {
					showError(response);
				}
				break;
		}
	}

	private void showMessages(List<MessageListBean.MessageListData.MessagesDetail> messages, boolean append) {
		// A refresh clears the adapter first, while load-more keeps the rows already shown.
		if (!append) {
			adapter.setNewData(null);
		}

		if (messages != null) {
			int size = messages.size();
			if (size > 0) {
				adapter.addData(messages);
			}
			// A page shorter than pageSize ends paging. With pageSize 10, a reply of 10 items sets
			// hasMore and moves pageIndex from 1 to 2, while a reply of 7 items clears hasMore and
			// leaves pageIndex unchanged.
			hasMore = (size >= pageSize);
			if (hasMore) {
				pageIndex++;
			}
		} else {
			hasMore = false;
		}
		if (adapter.getItemCount() == 0) {
			showEmptyPageRes(R.string.has_no_data);
		} else {
			hideEmptyView();
		}
		mMessageList.setLoadMoreStatus(true, hasMore);
	}

	private void showError(Response response) {
		EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry reloads from page one with the loading indicator.
				loadMessages(true, true);
			}
		});
	}

	@Override
	public void onRefresh() {
		loadMessages(true, false);
	}

	@Override
	public void onLoadMore() {
		// When there are no more pages, the list is told to stop loading more and no request is
		// sent.
		if (hasMore) {
			loadMessages(false, false);
		} else {
			mMessageList.setLoadMoreStatus(false, false);
		}
	}
}
