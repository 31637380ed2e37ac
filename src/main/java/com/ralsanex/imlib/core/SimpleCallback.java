/*
 * ResultCallback whose onError drops the error, so subclasses need only implement onSuccess.
 */
package com.ralsanex.imlib.core;

import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;

/***
 * 回调类，继承自ResultCallBack，只是提供了默认的onError空实现
 *
 * @param <T> 回调的类型
 */
public abstract class SimpleCallback<T> implements ResultCallback<T> {

    @Override
    public void onError(ImError errorCode) {
    }
}
