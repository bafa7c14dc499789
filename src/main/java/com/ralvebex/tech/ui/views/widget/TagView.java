/*
 * A tag label made of a background view, a name text and a delete icon, all inflated from one
 * layout and looked up by id in the constructor. Setters change the name, the background resource,
 * the text color and whether the delete icon shows.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvebex.tech.R;

/**
* 订单上标签view
*/

public class TagView extends RelativeLayout {

    private TextView tagNameText;
    private ImageView deleteIcon;
    private View tagBgView;
    private int tagIndex;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tag, this);

        // The views are found right after inflating, so every setter can rely on them.
        tagBgView = findViewById(R.id.bg);
        tagNameText = (TextView) findViewById(R.id.tagName);
        deleteIcon = (ImageView) findViewById(R.id.delete);
    }

    public void setTagName(String name) {
        tagNameText.setText(name);
    }

    /**
     * Sets the background on the separate bg child, not on this layout itself.
     */
    public void setTagBg(int bgResId) {
        tagBgView.setBackgroundResource(bgResId);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon frees its space.
     */
    public void setDeleteVisible(boolean isVisible) {
        deleteIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setTagTextColor(int color) {
        tagNameText.setTextColor(color);
    }

}
