/*
 * Receives the result of sending one message: the message itself, or a numeric code with an error
 * text.
 */
package com.ralsanex.imlib.core.request;

import com.ralsanex.imlib.model.Message;

public interface MessageCallback {
    void onSuccess(Message data);
    void onError(int code, String msg);
}
