/*
 * Envelope of every server answer: a code, where only 0 means success, and a message.
 */
package com.elnorex.phonelocation.net.net;

public class ApiResponse {
    private int code;
    private String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
