/*
 * Holds a copy of one AMap location result as a plain serializable object, so the rest of the app
 * reads address parts, coordinates, speed, time and error details without AMap types. The fields
 * are set only by clone() and are read through the getters.
 */
package com.ralvebex.tech.manager.location;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * @Description: 实体
 */

public class MapLocation implements Serializable {


    /**
     * 详细地址
     */
    private String mAddress;
    /**
     * 省
     */
    private String mProvince;
    /**
     * 城市
     */
    private String mCity;
    /**
     * 区/县
     */
    private String mDistrict;
    /**
     * 街道
     */
    private String mStreet;
    /**
     * 速度m/s
     */
    private float mSpeed;
    /**
     * 经度
     */
    private double mLongitude;
    /**
     * 兴趣点名称
     */
    private String mPoiName;
    /**
     * 错误信息
     */
    private String mErrorMessage;
    /**
     * 错误码
     */
    private int mErrorCode = 0;
    /**
     * 定位时间
     */
    private long mTime;
    /**
     * 国家
     */
    private String mCountry;
    /**
     * 兴趣名
     */
    private String mAoiinfo;
    /**
     * 纬度
     */
    private double mLatitude;


    /**
     * Copies the fields one by one from the AMap result. The location must not be null, because
     * every line dereferences it, and LocationManager checks for null before calling. The AOI name
     * is stored in mAoiinfo and the error info in mErrorMessage.
     */
    public static MapLocation clone(AMapLocation location) {
        MapLocation mapLocation = new MapLocation();
        mapLocation.mCountry = location.getCountry();
        mapLocation.mProvince = location.getProvince();
        mapLocation.mCity = location.getCity();
        mapLocation.mDistrict = location.getDistrict();
        mapLocation.mAoiinfo = location.getAoiName();
        mapLocation.mAddress = location.getAddress();
        mapLocation.mStreet = location.getStreet();
        mapLocation.mLatitude = location.getLatitude();
        mapLocation.mSpeed = location.getSpeed();
        mapLocation.mTime = location.getTime();
        mapLocation.mLongitude = location.getLongitude();
        mapLocation.mErrorMessage = location.getErrorInfo();
        mapLocation.mErrorCode = location.getErrorCode();
        mapLocation.mPoiName = location.getPoiName();
        return mapLocation;
    }

    /**
     * Two locations are equal only when longitude, latitude and time all match exactly with ==.
     * For example, the same coordinates at times 1000 and 2000 are not equal, and a null argument
     * gives false. Address and error fields are not compared.
     */
    public boolean isEquals(MapLocation location) {
        if (location != null && this.mLongitude == location.mLongitude && this.mLatitude == location.mLatitude && this.mTime == location.getTime())
            return true;
        return false;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAoiinfo() {
        return mAoiinfo;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public long getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        // Lists every field with its name, in declaration order.
        return "MapLocation [mAddress=" + mAddress + ", mProvince="
                + mProvince + ", mCity=" + mCity + ", mDistrict=" + mDistrict
                + ", mStreet=" + mStreet + ", mSpeed=" + mSpeed
                + ", mLongitude=" + mLongitude + ", mPoiName=" + mPoiName
                + ", mErrorMessage=" + mErrorMessage + ", mErrorCode="
                + mErrorCode + ", mTime=" + mTime + ", mCountry=" + mCountry
                + ", mAoiinfo=" + mAoiinfo + ", mLatitude=" + mLatitude + "]";
    }


}
