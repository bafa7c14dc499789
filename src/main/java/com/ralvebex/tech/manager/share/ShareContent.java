/*
 * Fields are public and set directly. An iconRes of 0 counts as no icon, and url is sent as the
 * page link without checks.
 */
package com.ralvebex.tech.manager.share;

import android.graphics.Bitmap;

/**
 * What ShareManager2.share(Builder) shares: a web page with its title, description and a
 * picture, given as a bitmap, an image URL or a drawable resource.
 */
public class ShareContent {

    public static class Builder {
        public String url;
        public String title;
        public String description;
        public Bitmap contentImage;
        public String imageUrl;
        public int iconRes;
    }
}
