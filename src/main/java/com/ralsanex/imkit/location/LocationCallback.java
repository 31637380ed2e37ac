package com.ralsanex.imkit.location;

import com.ralsanex.imkit.callback.MessageCallback;

/**
 * 宿主应用注册的位置回调（ImManager.setCallback），查看和选取位置两件事
 */
public interface LocationCallback extends MessageCallback {
}
