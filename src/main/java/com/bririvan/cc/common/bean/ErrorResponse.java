/*
 * Marks locally made failures with code -1 and a transient flag that Gson skips, so server
 * refusals parsed into this class report isNetWorkError as false.
 */
package com.bririvan.cc.common.bean;

/**
 * A refusal read from the server, or a failure made locally with the message to show.
 */
public class ErrorResponse extends Response {
    /**
     * Set only by the constructor, never by Gson, so it marks the answers made locally.
     */
    private transient boolean netWorkError;

    public ErrorResponse(String message) {
        this.code = -1;
        this.msg = message;
        this.netWorkError = true;
    }

    @Override
    public boolean isNetWorkError() {
        return netWorkError;
    }
}
