/*
 * ProgressRequestBody passes done as true on the call where the written length equals the total.
 */
package com.bririvan.cc.common.upload;

/**
 * Told how much of an upload body has been written.
 */
public interface ProgressListener {
    void onProgress(long hasWrittenLen, long totalLen, boolean done);
}
