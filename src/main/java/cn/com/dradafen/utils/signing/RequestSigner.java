package cn.com.dradafen.utils.signing;

import com.ralsanex.library.utils.CryptoUtils;

/**
 * Signs a request of the log collection service: the MD5 of the app id, the request time and the
 * signing key joined in that order.
 */
public class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(String appId, String requestTime, String key) {
        return CryptoUtils.md5(appId + requestTime + key);
    }
}
