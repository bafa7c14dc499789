/*
 * Fetches a host string from the signed "shop/api/v5/ip" endpoint when the service handles an
 * intent and, if it is non-empty, repoints the shared AppConfigManager host and base URL and
 * re-initialises HttpClient with that URL. onHandleIntent sends the request through a lazily
 * created NetManager tied to the callback field. The callback handles request type 1 only. It
 * records the success flag in StatusManager and stops the service whether or not the request
 * succeeded.
 */
package com.ralvebex.tech.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpClient;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.manager.StatusManager;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.IPBean;
import com.ralvebex.tech.manager.AppConfigManager;

/**
 * 预解析host
 */
public class HostParseService extends IntentService {
	
	private static final String ACTION_HOST = "com.ralvebex.tech.intent.HOST";
	private static final String SERVICE_NAME = "hostParseService";
	
	private NetManager requester;
	

	public HostParseService() {
		super(SERVICE_NAME);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
            getRequester().request(1, SignedApi.request("shop/api/v5/ip", SignedApi.newParams(), IPBean.class));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the NetManager on first use, tagged with this class name; later calls reuse it.
	 */
	private NetManager getRequester() {
		if (requester == null) {
			requester = new NetManager(getApplicationContext(), callback, getClass().getName());
		}
		return requester;
	}
	
	public NetCallback callback = new NetCallback() {
		
		@Override
		public void onResponse(int requestType, Response response) {
			switch (requestType) {
				case 1:
					if (response.isSuccess()) {
						IPBean bean = (IPBean) response;
						if (!TextUtils.isEmpty(bean.getData())) {
							AppConfigManager.apiUrl = "http://" + bean.getData() + "/";
							AppConfigManager.host = bean.getData();
							HttpClient.getInstance().init2(getApplicationContext(), AppConfigManager.apiUrl);
						}
					}
					StatusManager.getInstance(getApplicationContext()).setStatus(response.isSuccess());
					stopSelf();
					break;
			}
		}
	};
}
