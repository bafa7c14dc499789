/*
 * Wraps the caller's adapter so every row is a SwipeMenuLayout with a menu from SwipeMenuCreator,
 * and splits each touch gesture between list scrolling and a sideways row swipe. ACTION_DOWN
 * records the touched row and closes any other open menu, and that closing gesture is then
 * consumed whole. Moves past the touch slop pick one direction for the rest of the gesture. A
 * horizontal one drags the touched row from where it started, and the release lets the row settle
 * open or closed. Clicks on menu items come back through onMenuItemClick.
 */
package com.bririvan.cc.common.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的 ListView：横向滑动一行露出它的菜单，点击菜单项回调
 * OnMenuItemClickListener(行的位置, 菜单, 菜单项下标)。
 */
public class SwipeMenuListView extends ListView {

    /** Swipe to the left; the menu sits at the right edge of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe to the right; the menu sits at the left edge of the row. */
    public static final int DIRECTION_RIGHT = -1;

    private int swipeDirection = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Scaled touch slop in px; a move must exceed it before a direction is chosen.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Row offset at ACTION_DOWN, so dragging an open row continues from where it is.
     */
    private float startOffset;
    private boolean swiping;
    /**
     * Set once vertical movement wins, so the gesture stays a scroll even if it turns sideways
     * later.
     */
    private boolean scrolledVertically;
    // The gesture that closed an open menu does nothing else.
    private boolean swallowing;
    private SwipeMenuLayout touchedRow;
    /**
     * Last row released after a swipe; it may have settled closed, so onDown checks isOpen.
     */
    private SwipeMenuLayout openedRow;

    public interface OnMenuItemClickListener {
        /**
         * @return false to close the menu after the click
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    int getSwipeDirection() {
        return swipeDirection;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // Without a listener, or when it returns false, the menu closes with an animation.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.closeMenu(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (swallowing) {
                    // Intercepting the closing gesture keeps the row under the finger from getting
                    // a press or click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    beginSwipe();
                    // Once intercepted, the rest of the gesture goes to onTouchEvent, where
                    // swiping is already true.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            // Every event of the closing gesture is consumed, up to and including its ACTION_UP or
            // ACTION_CANCEL.
            return true;
        }
        // Covers gestures that no row took, which reach this onTouchEvent without going through
        // the intercept path.
        if (!swiping && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            beginSwipe();
            // The list stops its own scroll or press handling for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Example: an open DIRECTION_LEFT row at -300 dragged 100 px to the right
                    // moves to -200; swipeTo clamps the result.
                    touchedRow.swipeTo(startOffset + ev.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedRow.settle();
                    // Remembered so the next ACTION_DOWN can close it.
                    openedRow = touchedRow;
                    swiping = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrolledVertically = false;
        swallowing = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A touch anywhere but on the open menu closes it.
        if (openedRow != null && openedRow.isOpen()
                && (openedRow != touchedRow || !openedRow.isInMenu(downX - openedRow.getLeft()))) {
            openedRow.closeMenu(true);
            openedRow = null;
            swallowing = true;
        }
        startOffset = touchedRow != null ? touchedRow.getOffset() : 0;
    }

    private boolean startsSwipe(MotionEvent ev) {
        // A row without menu items, or a gesture that is already swiping or locked as vertical,
        // never starts a swipe.
        if (swiping || touchedRow == null || !touchedRow.hasMenu() || scrolledVertically) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Example with a slop of 16: dx 20 and dy 5 starts a swipe, while dx 10 and dy 20 locks
        // the gesture as vertical. Ties go to vertical.
        if (dy > touchSlop && dy >= dx) {
            scrolledVertically = true;
            return false;
        }
        return dx > touchSlop && dx > dy;
    }

    private void beginSwipe() {
        swiping = true;
        if (getParent() != null) {
            // Asks ancestors, such as an enclosing refresh layout, to stop intercepting this
            // gesture so the swipe keeps its events.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Wraps each row of the caller's adapter together with its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // A recycled row shows a new position, so it closes at once without animation. Its
                // menu from creation is kept and the creator is not called again.
                row.closeMenu(false);
                // The adapter gets the previous content as its convertView, so its own recycling
                // still works.
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
            } else {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(SwipeMenuListView.this, content, menu);
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers sit on the caller's adapter, so its notifyDataSetChanged reaches the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so the list hands each type's recycled rows only to
            // positions of that type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
