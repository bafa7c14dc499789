/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), written for this app: it is not
 * served by Maven Central. Only the members the app uses.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/** An activity that can be dragged away to the right. */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity out to the right and finishes it. */
    void scrollToFinishActivity();
}
