/*
 * Gson fills the three fields from the JSON keys named in the annotations and there are no
 * setters, so a key missing from the body leaves code at 0 and message or data null.
 */
package com.fenvitix.bccertificate.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the verification API's answer. A code of 200 means the document was found and data
 * holds it; any other code comes with a message saying why.
 */
public class ApiResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Certificate data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Certificate getData() {
        return data;
    }
}
