/*
 * Part of the sticky-header library kept in com.b.a (beside HeaderViewCache): the app's sticky
 * headers all use this one package. Written for this app; no published version is served.
 */
package com.b.a.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Reports taps on the headers that a {@link StickyHeaderDecoration} draws over a list; other
 * touches go on to the list.
 */
public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives the header view as drawn, the position whose header was tapped (for a stuck header,
     * the topmost visible item) and that position's header id.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView mRecyclerView;
    private final StickyHeaderDecoration mDecoration;
    private final GestureDetector mTapDetector;
    /**
     * While null, onInterceptTouchEvent lets every event through to the list.
     */
    private OnHeaderClickListener mOnHeaderClickListener;

    public StickyHeaderTouchListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        mRecyclerView = recyclerView;
        mDecoration = decoration;
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only rects from the last draw are searched, so a header that was not drawn in
                // that frame cannot be hit.
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1 || mOnHeaderClickListener == null) {
                    return false;
                }
                View header = mDecoration.getHeaderView(mRecyclerView, position);
                // The click sound plays only when a header was hit and a listener is set.
                mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                mOnHeaderClickListener.onHeaderClick(header, position, mDecoration.getHeaderId(position));
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (mOnHeaderClickListener == null) {
            return false;
        }
        // The detector returns true when an up event completes a tap on a header, and that event
        // is consumed.
        if (mTapDetector.onTouchEvent(e)) {
            return true;
        }
        // Claiming a down on a header sends the rest of the gesture to onTouchEvent, so the list
        // neither scrolls nor presses the item beneath it. Downs elsewhere stay with the list.
        return e.getActionMasked() == MotionEvent.ACTION_DOWN
                && mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Feeds the claimed gesture to the detector, which calls onSingleTapUp when the finger is
        // released.
        mTapDetector.onTouchEvent(e);
    }

    /**
     * No state depends on the parent's disallow request, so nothing happens here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
