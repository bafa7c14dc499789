package com.ralvebex.tech.ui.adapter.holder;

import android.view.View;

/**
 * Contract of view setters for holders. Most methods address a child view by its id; setPosition,
 * addView and getPosition take no id.
 */
public abstract class ViewHolderHelper {


    public abstract void setPosition(int position);

    public abstract void setOnClickListener(int viewId, View.OnClickListener listener);

    public abstract void setText2(int viewId, String text);

    public abstract void setChecked2(int viewId, boolean ischcked);
    public abstract void addView(View view);

    public abstract View findView(int viewId);

    public abstract void setVisibility2(int viewId, int visibility);

    public abstract void setTextColor2(int viewId, int textColor);
    public abstract void setBackgroundResource2(int viewId,int backgroundResource);
    public abstract void setBackgroundColor2(int viewId,int color);
    public abstract int getPosition();
}
