/*
 * Error value pairing an integer code with a message, shown by toString as code-message, e.g.
 * 2000-token 过期.
 */
package com.ralsanex.imlib.common;

import androidx.annotation.NonNull;

/**
 * IM错误
 */

public class ImError {
    /**
     * AuthIdentifyTask compares identify replies against this code, 2000.
     */
    public static ImError TOKEN_EXPIRED = new ImError(2000, "token 过期");

    private int code;
    private String message;

    public ImError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ImError of(int code, String message) {
        return new ImError(code, message);
    }

    public static ImError fromMessage(String message) {
        // Code -1 marks errors that carry only text.
        return new ImError(-1, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return code + "-" + message;
    }
}
