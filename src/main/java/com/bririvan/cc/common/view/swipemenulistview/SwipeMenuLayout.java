/*
 * Stacks the adapter's row view and a horizontal strip of menu item views in one FrameLayout. The
 * row is sized by its content, and the strip lies just outside the edge the swipe comes from. One
 * offset, applied as the same translationX to both, slides the content out and the strip in,
 * clamped between 0 and the strip's width. SwipeMenuListView drives it with swipeTo during a drag
 * and settle at the end. Animations and direct moves cancel each other, so only one changes the
 * offset at a time.
 */
package com.bririvan.cc.common.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row with its menu beside it. Swiping moves both
 * sideways so the menu slides into view.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    /**
     * Adapter position shown by this row, reset by the adapter on every getView and reported to
     * menu clicks.
     */
    private int position;
    /**
     * Shared translationX of content and menu: 0 is closed, minus the menu width is fully open for
     * DIRECTION_LEFT, and plus the width is fully open for DIRECTION_RIGHT.
     */
    private float offset;
    private ValueAnimator animator;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        this.contentView = contentView;
        // The content takes index 0, which setContentView keeps when it swaps the view.
        addView(contentView);
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            menuView.addView(createItemView(items.get(i), i));
        }
        addView(menuView);
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        TextView itemView = new TextView(getContext());
        // The item's width is taken as is, and the height fills the row.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setGravity(Gravity.CENTER);
        itemView.setBackgroundDrawable(item.getBackground());
        itemView.setText(item.getTitle());
        if (item.getTitleSize() > 0) {
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        itemView.setTextColor(item.getTitleColor());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the item's place in the menu, captured when the view is built.
                listView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        return itemView;
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // When the adapter returns the view it was given, nothing changes; a new view goes back to
        // index 0, below the menu.
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            addView(contentView, 0);
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean hasMenu() {
        return menuView.getChildCount() > 0;
    }

    boolean isOpen() {
        return offset != 0;
    }

    float getOffset() {
        return offset;
    }

    /**
     * Whether x (in this row's coordinates) is on the part of the menu that shows.
     */
    boolean isInMenu(float x) {
        if (!isOpen()) {
            return false;
        }
        // Example with DIRECTION_LEFT, a row 1080 wide and an offset of -300: the menu covers x
        // from 780 to 1080. For DIRECTION_RIGHT it covers 0 to offset.
        return listView.getSwipeDirection() == SwipeMenuListView.DIRECTION_LEFT
                ? x >= getWidth() + offset : x <= offset;
    }

    /**
     * Moves the row, kept between closed and fully open.
     */
    void swipeTo(float newOffset) {
        cancelAnimation();
        applyOffset(newOffset);
    }

    /**
     * At the end of a swipe the menu opens when more than half of it shows, else it closes.
     */
    void settle() {
        // With a 300 px menu, an offset of -160 opens it and -140 closes it.
        if (Math.abs(offset) > menuView.getWidth() / 2f) {
            animateTo(openOffset());
        } else {
            animateTo(0);
        }
    }

    void closeMenu(boolean animate) {
        if (animate) {
            animateTo(0);
        } else {
            cancelAnimation();
            applyOffset(0);
        }
    }

    private float openOffset() {
        int width = menuView.getWidth();
        return listView.getSwipeDirection() == SwipeMenuListView.DIRECTION_LEFT ? -width : width;
    }

    private void applyOffset(float newOffset) {
        float open = openOffset();
        // Example, DIRECTION_LEFT with a 300 px menu: -400 becomes -300 and 50 becomes 0. Before
        // the first layout the menu width is 0, so any offset becomes 0.
        offset = open < 0 ? Math.max(open, Math.min(0, newOffset)) : Math.min(open, Math.max(0, newOffset));
        contentView.setTranslationX(offset);
        menuView.setTranslationX(offset);
    }

    private void animateTo(float target) {
        cancelAnimation();
        // Starts from the current offset, so an animation can take over mid-drag or mid-animation
        // without a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // A fixed content height is kept; otherwise the content measures to its own height with no
        // limit. The width always matches the list.
        int contentHeightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
        int height = contentView.getMeasuredHeight();
        // The menu gets the row's height and as much width as its items ask for, which sets how
        // far the row can open.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        contentView.layout(0, 0, width, height);
        int menuWidth = menuView.getMeasuredWidth();
        if (listView.getSwipeDirection() == SwipeMenuListView.DIRECTION_LEFT) {
            menuView.layout(width, 0, width + menuWidth, height);
        } else {
            menuView.layout(-menuWidth, 0, 0, height);
        }
        // Re-applies the offset, since a new menu width changes the clamp range and the open
        // position.
        applyOffset(offset);
    }
}
