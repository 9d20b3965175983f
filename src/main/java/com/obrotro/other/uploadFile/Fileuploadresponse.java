/*
 * Gson fills status from the JSON key "status" and message from "Message", capital M; @Expose
 * matters only when Gson excludes unannotated fields.
 */
package com.obrotro.other.uploadFile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a file upload: its status and message.
 */
public class Fileuploadresponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
