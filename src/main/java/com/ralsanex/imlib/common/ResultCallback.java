/*
 * Two-way async result: onSuccess gets the value, onError an ImError.
 */
package com.ralsanex.imlib.common;

public interface ResultCallback<T> {
    void onSuccess(T response);

    void onError(ImError error);
}
