/*
 * Keeps a stack of page URLs opened inside the web screen. push ignores empty URLs and any URL
 * equal to the current top, so repeating the same navigation adds only one entry. peek and pop
 * return an empty string on an empty stack, which lets callers test for an empty result instead of
 * catching an exception.
 */
package com.ralvebex.tech.ui.activitys.webview;

import android.text.TextUtils;

import java.util.Stack;

/**
 * 保存已打开页面的url
 */

public class PageHistory {

    private Stack<String> urlStack = new Stack<>();

    public static PageHistory create() {
        return new PageHistory();
    }

    public void push(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only consecutive repeats are dropped. For example, pushing A, B, A gives the stack [A,
        // B, A].
        if (isCurrent(url)) {
            return;
        }
        urlStack.push(url);
    }

    public String peek() {
        if (urlStack == null || urlStack.empty()) {
            return "";
        } else {
            return urlStack.peek();
        }
    }

    public boolean isCurrent(String url) {
        return TextUtils.equals(peek(), url);
    }

    /**
     * When the stack is empty this returns "", which goBackOrFinish reads as "no history left".
     */
    public String pop() {
        if (urlStack.empty()) {
            return "";
        } else {
            return urlStack.pop();
        }
    }

    public boolean isEmpty() {
        return urlStack.empty();
    }
}
