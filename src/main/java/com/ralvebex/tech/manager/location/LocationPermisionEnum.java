/*
 * Ties each Android permission the app asks for to the prompt text shown when it is refused and to
 * a distinct request code from 10082 to 10086. It also looks a permission up by that code.
 */
package com.ralvebex.tech.manager.location;

import android.Manifest;

public enum LocationPermisionEnum{ //权限列表
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "DEMO APP需要定位权限，去设置？",10082),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,"DEMO APP需要定位权限，去设置？",10086),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE,"DEMO APP需要读写权限，去设置？",10083),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE,"DEMO APP需要读写权限，去设置？",10084),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE,"DEMO APP需要电话权限，去设置？",10085);


    LocationPermisionEnum(String name, String tips, int requesCode) {
        this.name = name;
        this.tips = tips;
        this.requesCode = requesCode;
    }

    String name;
    String tips;
    int requesCode;
    /**
     * Scans the constants in declaration order and returns the first name whose code matches, so
     * getName(10086) gives the fine-location permission string. An unknown code returns null.
     */
    public static String getName(int requesCode){
        LocationPermisionEnum[] locationPermisionEnums= LocationPermisionEnum.values();
        String name=null;
        for (LocationPermisionEnum locationPermisionEnum:locationPermisionEnums){
            if (locationPermisionEnum.getRequesCode() == requesCode){
                name=locationPermisionEnum.getName();
                break;
            }
        }
        return name;


    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the shared enum constant, so every later reader, including getName(int),
     * sees the new value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getRequesCode() {
        return requesCode;
    }

    public void setRequesCode(int requesCode) {
        this.requesCode = requesCode;
    }
}
