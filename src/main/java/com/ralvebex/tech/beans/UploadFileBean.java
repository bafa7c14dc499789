/*
 * Wraps the uploaded file's URL in data. It is null until the answer sets it.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Answer of a file upload; data is the URL the stored file is served under.
 */
public class UploadFileBean extends OkResponse {

    private String data;

    public String getData() {
        return data;
    }
}
