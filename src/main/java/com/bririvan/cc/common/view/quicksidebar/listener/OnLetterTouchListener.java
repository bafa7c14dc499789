package com.bririvan.cc.common.view.quicksidebar.listener;

/**
 * 字母侧边栏的触摸回调
 */
public interface OnLetterTouchListener {

    /**
     * @param letter   the letter under the finger
     * @param position its index in the side bar's letters
     * @param y        the centre of that letter, in px from the side bar's top
     */
    void onLetterChanged(String letter, int position, float y);

    /**
     * @param touching true while a finger is on the side bar
     */
    void onLetterTouching(boolean touching);
}
