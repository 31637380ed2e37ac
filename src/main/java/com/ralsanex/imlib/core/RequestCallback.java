package com.ralsanex.imlib.core;

import com.ralsanex.imlib.common.ImLog;

/**
 * Base for request callbacks. Only onSuccess is required, and by default errors are just logged.
 */
public abstract class RequestCallback<T> {

    /***
     * 模版类型请求成功回调类
     *
     * @param result 请求成功返回结果
     */
    public abstract void onSuccess(T result);

    /***
     * 请求失败回调函数
     * @param error 请求失败的错误信息
     */
    public void onError(String error) {
        // Logs only. Subclasses that override this no longer get that log unless they call super.
        ImLog.errorKv("RequestError:", error);
    }

    /***
     * 请求失败回调函数
     * @param code 请求失败时的错误码
     */
    public void onErrorCode(int code) {
    }
}
