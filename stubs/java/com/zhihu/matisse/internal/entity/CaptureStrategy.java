/*
 * Stand-in for Matisse (com.zhihu.matisse), written for this app: it is not served by Maven
 * Central. It hands the choice on to Android's own picker and camera. Only the members the app uses.
 */
package com.zhihu.matisse.internal.entity;

/** Where a photo taken for the picker goes: the file provider authority that shares it with the camera. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
