/*
 * Holds a title, an int code and an arbitrary payload, and each setter returns this so calls can
 * chain, as in new ChainableBean().setTitle(t).setCode(2).
 */
package com.ralvebex.tech.event;

public class ChainableBean {
    private String title;
    /**
     * Starts at -1, so an unset code can be told apart from an explicit 0.
     */
    private int code = -1;
    private Object payload;

    public String getTitle() {
        return title;
    }

    public ChainableBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getCode() {
        return code;
    }

    public ChainableBean setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public ChainableBean setPayload(Object payload) {
        this.payload = payload;
        return this;
    }
}
