/*
 * Parses a hex color string, with or without '#', into a color int, and falls back to opaque
 * white.
 */
package com.ralvebex.tech.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    public static int parseColor(String colorValue){
        int colorInt = 0xffffffff;
        try{
            if(!TextUtils.isEmpty(colorValue)){
                // Every '#' is stripped and one is prepended, so "ff0000" and "#ff0000" parse
                // alike.
                colorInt = Color.parseColor("#"+colorValue.replace("#",""));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return colorInt;
    }
}
