/*
 * Abstract callback with two hooks: one receives an int position, the other a View once it is
 * attached.
 */
package com.ralvebex.tech.ui.adapter.holder;

import android.view.View;

public abstract class HolderCallback {

    /**
     * 此方法用于回调holder的位置
     * @param position
     */
    public abstract void onPositionChanged(int position);

    public abstract void onViewAttached(View view);
}
