/*
 * Wraps an AMap location client in one shared manager that passes each result to registered
 * listeners. start() builds a fresh client with the createClientOption() settings and begins
 * locating. locationListener turns each AMap result into a MapLocation and hands it, with
 * STATUS_SUCCESS or STATUS_FAILURE, to every listener. A success calls stop(), which detaches the
 * callback, destroys the client and sets started back to false, so further fixes need another
 * start().
 */
package com.ralvebex.tech.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bririvan.cc.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 定位manager类
 */

public class LocationManager {

    private Context context = null;
    private boolean started = false;

    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    private List<MapLocationListener> listeners = new ArrayList<MapLocationListener>();

    /**
     * Returns the one shared manager and creates it on the first call. A context passed on later
     * calls is ignored, and initClient() uses only the application context of the first one.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null)
            instance = new LocationManager(context);
        return instance;
    }

    private static LocationManager instance;
    private AMapLocationClientOption clientOption;
    private AMapLocationClient locationClient;

    private LocationManager(Context context) {
        this.context = context;
    }

    public void start() {
        if (!started) {
            stop();
            started = true;
            initClient();
            locationClient.startLocation();
        }
    }

    /**
     * Asks for another fix only while started. After a success has called stop(), this does
     * nothing until start() is called again.
     */
    public void requestLocation() {
        if (started && locationClient != null) {
            Logger.log("devlog","locationBtn");
            locationClient.startLocation();
        }
    }


    private void initClient() {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        clientOption = createClientOption();
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // An error code of 0 counts as success. A null result is reported as a failure with a
            // null location.
            if (location != null && location.getErrorCode() == 0) {
                notifyListeners(STATUS_SUCCESS, MapLocation.clone(location));
                stop();// 定位成功后停止定位，释放资源
            } else {
                notifyListeners(STATUS_FAILURE, location == null ? null : MapLocation.clone(location));
            }
        }
    };

    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);

        // Sets 60,000 ms (one minute) between fixes in continuous mode, although the first success
        // stops the client.
        option.setInterval(1000 * 60);
        option.setNeedAddress(true);  // 返回地址信息
        option.setOnceLocation(false);// 持续定位
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS); // 使用https
        option.setSensorEnable(false);// 不使用传感器
        option.setWifiScan(true); // 开启wifi扫描
        option.setLocationCacheEnable(true);// 使用缓存定位
        return option;
    }


    /**
     * @Description: 停止定位，释放资源
     */
    public void stop() {
        // Guarded by started, so a repeated call, or a call before start(), does not reach a
        // client that is absent or already destroyed.
        if (started) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            started = false;
        }
    }

    /**
     * @Description: add定位监听
     */
    public void addListener(MapLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void removeListener(MapLocationListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    /**
     * @Description: 通知监听
     */
    private void notifyListeners(int status, MapLocation location) {
        // Listeners run in registration order while the lock is held and the list is being
        // iterated, so a listener should not add or remove listeners from inside onLocationResult.
        synchronized (listeners) {
            for (MapLocationListener listener : listeners) {
                listener.onLocationResult(status, location);
            }
        }
    }


    public interface MapLocationListener {
        void onLocationResult(int status, MapLocation location);
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public boolean isStopped() {
        return !started;
    }

}
