/*
 * Holds the logged-in user's token and profile for the whole app and talks to the user endpoints.
 * The token lives in memory and in preferences, the profile in memory and in a serialized cache,
 * and both getters fall back to storage when memory is empty. fetchUserInfo and logout send
 * requests through a NetManager tied to the calling Activity. The shared responseCallback stores
 * the profile or tears down the session, and registered LoginStateListeners hear about every
 * profile change.
 */
package com.ralvebex.tech.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.UserBean;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.utils.SerializableCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserManager {

    private static UserManager instance;
    private Context context;
    private String token;
    private UserBean.LoginUserData loginUser;
    private List<LoginStateListener> listeners = new ArrayList<>();
    private NetManager request;
    private static final int LOGIN_REQUEST = 0x01;
    private static final int LOGOUT_REQUEST = 0x02;
    private Activity activity;
    private Context requestContext;

    private UserManager(Context context){
        this.context = context;
    }
    
    private NetManager getRequest(Context context){
        // A new NetManager is made whenever the caller is a different Activity than last time, and
        // the context must be an Activity because it is cast to get a class name.
        if(request == null || requestContext != context){
            requestContext = context;
            request = new NetManager(context,responseCallback, ((Activity)context).getClass().getName());
        }
        return request;
    }

    public void fetchUserInfo(Activity activity){
        this.activity = activity;
        Map<String,String> params = SignedApi.newParams();
        // A successful reply with data replaces the stored profile and notifies listeners; a
        // failed or empty reply changes nothing.
        getRequest(activity).request(LOGIN_REQUEST,SignedApi.request("shop/api/v1/user/info",params, UserBean.class));
    }

    public void logout(Activity activity){
        this.activity = activity;
        Map<String,String> params = SignedApi.newParams();
        getRequest(activity).request(LOGOUT_REQUEST,SignedApi.request("shop/api/v1/user/loginout",params, OkResponse.class));
    }

    public NetCallback responseCallback = new NetCallback() {
        @Override
        public void onResponse(int token, Response response) {
            switch (token){
                case LOGIN_REQUEST:
                    if (response.isSuccess()) {
                        UserBean userBean = (UserBean)response;
                        if(userBean.getData() != null){
                            UserManager.getInstance(context).setLoginUser(userBean.getData());
                        }
                    }
                    break;
                case LOGOUT_REQUEST:
                    // On success the session is cleared before MainActivity is started from the
                    // Activity that called logout. On failure a toast is shown with that Activity
                    // and the session stays.
                    if (response.isSuccess()) {
                        clearLoginState();
                        if(activity != null)
                            MainActivity.start(activity);
                    } else {
                        Toast.makeText(activity,"登出失败,请稍后再试",Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    public static UserManager getInstance(Context context){
        if(instance == null) {
            // The instance is always built from the application context; later context arguments
            // are ignored.
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(LoginStateListener listener){
        synchronized(listeners){
            if(!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void removeListener(LoginStateListener listener){
        synchronized(listeners){
            if(listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    public void notifyListeners(){
        synchronized(listeners){
            // Each listener runs on the caller's thread, in the order it was added, while the list
            // lock is held.
            for(LoginStateListener listener:listeners){
                listener.onUserChanged();
            }
        }
    }

    public UserBean.LoginUserData getLoginUser(){
        // When the in-memory profile is null, every call reads the serialized cache again, and the
        // result is not kept in the field.
        return loginUser != null?loginUser: (UserBean.LoginUserData) SerializableCacheUtils.loadObject(context,"key_userinfo");
    }

    public void setLoginUser(UserBean.LoginUserData loginUser){
        this.loginUser = loginUser;
        // Writes through to the cache and notifies listeners even for null, which is how
        // clearLoginState announces a logout.
        SerializableCacheUtils.saveObject(context,loginUser,"key_userinfo");
        notifyListeners();
    }

    public String getEmptyValue(){
        return "";
    }

    public boolean isLoggedIn(){
        // Login state depends only on a non-empty token, not on whether a profile is stored.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isInstitution(){
        return getLoginUser() != null ?getLoginUser().getIsInstitution() == 1:false;
    }

    public String getToken(){
        // When the field is empty, the preference is read and assigned to the field, so an empty
        // stored value leads to another read on the next call.
        return !TextUtils.isEmpty(token)? token: (token = PreferenceUtils.getString(context, "key_token"));
    }

    public void setToken(String token){
        this.token = token;
        PreferenceUtils.putString(context,"key_token",token);
    }

    public String getUserId2(){
        return getLoginUser() == null? getEmptyValue(): getLoginUser().getUserId();
    }

    public String getIcon2(){
        return getLoginUser() == null? getEmptyValue(): getLoginUser().getIcon();
    }

    public String getCountryCode2(){
        return getLoginUser() == null? getEmptyValue(): getLoginUser().getCountryCode();
    }

    public String getCode2(){
        return getLoginUser() == null? getEmptyValue(): getLoginUser().getCode();
    }

    public String getDisplayName(){
        // Falls back to the phone number when the username is null or empty, and to an empty
        // string when there is no profile.
        return getLoginUser() == null? getEmptyValue(): TextUtils.isEmpty(getLoginUser().getUsername())?getPhone2(): getLoginUser().getUsername();
    }

    public String getEmail2(){
        // A null or empty email both come back as an empty string.
        return getLoginUser() == null? getEmptyValue():TextUtils.isEmpty(getLoginUser().getEmail()) ?  getEmptyValue() : getLoginUser().getEmail();
    }

    public String getPhone2(){
        return getLoginUser() == null? getEmptyValue(): getLoginUser().getPhone();
    }

    public void clearLoginState(){
        // Writes an empty token to preferences so isLoggedIn stays false after a restart. It then
        // nulls the profile, sets the cart count to zero (which posts its change event), clears
        // the filter state and removes the push alias.
        token = "";
        setToken(token);
        setLoginUser(null);
        CartManager.setCartCount(0);
        ConditionFilterManager.getInstance().clear();
        JPushInterface.deleteAlias(context, 123258);
    }

    public interface LoginStateListener {
        void onUserChanged();
    }
}
