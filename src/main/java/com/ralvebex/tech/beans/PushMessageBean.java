/*
 * Serializable pair of a jumperpage string and an integer msgType with plain accessors, so an
 * instance can be written whole through Java serialization.
 */
package com.ralvebex.tech.beans;

import java.io.Serializable;

public class PushMessageBean implements Serializable {

    private String jumperpage;
    private int msgType;

    public String getJumperpage() {
        return jumperpage;
    }

    public void setJumperpage(String jumperpage) {
        this.jumperpage = jumperpage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

}
