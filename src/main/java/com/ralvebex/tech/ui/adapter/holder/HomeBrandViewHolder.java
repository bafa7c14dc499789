/*
 * Parallax list holder whose parallax target is the view with id imgBrand; construction just
 * passes the item view up.
 */
package com.ralvebex.tech.ui.adapter.holder;

import android.view.View;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxViewHolder;

public class HomeBrandViewHolder extends ParallaxViewHolder{

    public HomeBrandViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getParallaxTargetId() {
        return R.id.imgBrand;
    }
}
