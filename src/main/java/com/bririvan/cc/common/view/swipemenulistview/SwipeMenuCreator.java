/*
 * Fills the menu of each newly built row; recycled rows keep theirs.
 */
package com.bririvan.cc.common.view.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
