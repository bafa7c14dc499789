/*
 * Turns upload progress calls into empty Handler messages: 19 while bytes are still being written
 * and 18 once done. The byte counts are only logged and are not sent in the messages.
 */
package com.bririvan.cc.common.upload;

import android.os.Handler;

import com.bririvan.cc.common.utils.Logger;

public class ResponseHandler implements ProgressListener {
    public static final int WHAT_FINISHED = 18;
    public static final int WHAT_PROGRESS = 19;

    private Handler handler;

    public ResponseHandler(Handler handler, int requestId) {
        this.handler = handler;
    }

    @Override
    public void onProgress(long hasWrittenLen, long totalLen, final boolean done) {
        Logger.debug("hasWrittenLen=="+hasWrittenLen+">>totalLen=="+totalLen+">>>"+done);
        // With no handler, progress is only logged.
        if(handler==null)return;
        if(!done) {
            handler.sendEmptyMessage(WHAT_PROGRESS);
        }else{
            handler.sendEmptyMessage(WHAT_FINISHED);
        }
    }


}
