/*
 * Holds the envelope fields that Gson fills from every answer and classifies them: isSuccess for
 * code 0 and isInvalidToken for 401. isNetWorkError stays false here and is overridden by
 * subclasses for answers that never came from the server.
 */
package com.bririvan.cc.common.bean;

import java.io.Serializable;

/**
 * Base of every answer: {"code":0,"msg":"ok","timestamp":<server time in seconds>,"data":...}.
 * code 0 is success, 401 an invalid or expired token; msg is the text shown to the user.
 */
public class Response implements Serializable {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_INVALID_TOKEN = 401;

    public int code;
    public String msg;
    /**
     * Server time in seconds.
     */
    public long timestamp;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isInvalidToken() {
        return code == CODE_INVALID_TOKEN;
    }

    public String getErrorMessage() {
        return msg;
    }

    /**
     * Overwrites msg, the same field getErrorMessage returns, so the new text is what the user
     * sees.
     */
    public void setErrorMessage(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * True only for an answer made on this side because the request did not get through.
     */
    public boolean isNetWorkError() {
        return false;
    }
}
