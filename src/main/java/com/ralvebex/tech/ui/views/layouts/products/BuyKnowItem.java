/*
 * Compound row that inflates a title, a content text and a remote image; the title can come from
 * an XML attribute, and all three can be set from code.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.AppStyleables;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.listener.ImageLoadListener;

/**
 * product buy know item view
 *
 */
public class BuyKnowItem extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private SimpleDraweeView imageView;

    public BuyKnowItem(Context context) {
        this(context, null);
    }

    public BuyKnowItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here; the layout is inflated before its views are looked up,
     * and XML attributes apply only when attrs is present.
     */
    public BuyKnowItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_buy_know, this);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        if(attrs != null)
            setCustomAttributes(attrs);
    }

    /**
     * Reads the first attribute of the BuyKnowItem styleable as the title; a missing or empty
     * value keeps the layout's own title.
     */
    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleables.ItemCardStyleable.BuyKnowItem);
        String title = ta.getString(0);
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Loads the URL into the image view through ImageLoader, with a listener bound to the same
     * view.
     */
    public void setImage(String url) {
        ImageLoader.load(imageView, url, new ImageLoadListener(imageView));
    }

}
