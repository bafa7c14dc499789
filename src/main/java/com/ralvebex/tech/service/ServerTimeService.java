/*
 * Measures how far the local clock is from the server clock and saves that offset in preferences.
 * Each start sends the signed "global/init" request. On success the callback stores local
 * milliseconds minus the server timestamp (seconds × 1000), then stops the service. The callback
 * is built in onCreate, before onStartCommand first creates the NetManager, so the requester is
 * bound to a non-null callback.
 */
package com.ralvebex.tech.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.ralvebex.tech.api.SignedApi;

/**
 * 记录本地时间与服务器时间的差值
 */
public class ServerTimeService extends Service{
	
	private static final int REQUEST_INIT = 1;
	private NetManager requester;
	private NetCallback callback;
	
	/**
	 * Lazily builds the NetManager. It must run after onCreate has set callback, or the requester
	 * would hold null.
	 */
	private NetManager getRequester() {
		if (requester == null) {
			requester = new NetManager(this, callback, null);
		}
		return requester;
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		callback = new NetCallback() {
			@Override
			public void onResponse(int requestType, Response response) {
				if (response.isSuccess()) {
					Logger.log("lsj","ServerTimeService=="+response.getTimestamp());
					// Example: local time 10,500 ms and server timestamp 10 s give an offset of
					// 500 ms, meaning the local clock is half a second ahead.
					PreferenceUtils.saveTimeOffset(getApplicationContext(), System.currentTimeMillis() - response.getTimestamp() * 1000L);
				}
				// Stops the service on failure too, so a failed request does not keep it running.
				stopSelf();
			}
		};
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getRequester().request(REQUEST_INIT, SignedApi.request("global/init", SignedApi.newParams(), OkResponse.class));
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("lsj","ServerTimeService==onDestroy");
	}
}
