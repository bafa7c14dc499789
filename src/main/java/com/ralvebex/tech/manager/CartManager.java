/*
 * Keeps the cart item count in a static field and refreshes it from the shop API. refresh sends
 * the count request only for logged-in users. The response callback routes the number through
 * setCartCount, which also posts an EventBus event so interested views can re-read cartCount.
 */
package com.ralvebex.tech.manager;

import android.app.Activity;
import android.content.Context;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CartCounts;
import com.ralvebex.tech.event.ChainableBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CartManager {

    private Context context;
    private NetManager request;
    public static int cartCount = 0;
    public final static int CART_COUNT_REQUEST = 0x01;

    public static CartManager newInstance(){
        return new CartManager();
    }

    private NetManager getRequest(){
        if(request == null){
            request = new NetManager(context,responseCallback, ((Activity)context).getClass().getName());
        }
        return request;
    }

    /**
     * All changes, including the reset to 0 on logout, go through here so that each one is
     * announced; the event carries only its title, not the count.
     */
    public static void setCartCount(int count){
        cartCount = count;
        EventBus.getDefault().post(new ChainableBean().setTitle("action_cart_count_change"));
    }

    /**
     * The first context passed fixes the NetManager for this instance and must be an Activity.
     * Later refreshes with another context still use the first one.
     */
    public void refresh(Context context){
        this.context = context;
        if(UserManager.getInstance(context).isLoggedIn()){
            Map<String,String> param = SignedApi.newParams();
            getRequest().request(CART_COUNT_REQUEST, SignedApi.request("shop/api/v1/cart/count",param, CartCounts.class));
        }
    }
    
    public NetCallback responseCallback = new NetCallback() {

        @Override
        public void onResponse(int token, Response response) {
            switch(token){
                case CART_COUNT_REQUEST:
                    // A failed request leaves cartCount unchanged and posts no event.
                    if(response.isSuccess()){
                        CartCounts cartBean = (CartCounts) response;
                        setCartCount(cartBean.getData());
                    }
                    break;
            }
        }
    };
}
