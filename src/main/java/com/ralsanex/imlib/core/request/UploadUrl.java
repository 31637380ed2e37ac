/*
 * Builds the upload endpoint URL. Its auth parameter is a double DateUtils.hash of a fixed string
 * joined with today's date in yyyyMMdd form, so the value changes daily.
 */
package com.ralsanex.imlib.core.request;

import com.ralsanex.imlib.utils.DateUtils;

public class UploadUrl {

    /**
     * @return 用于上传文件的url
     */
    public static String buildUploadUrl() {
        String now = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        return "http://api.upload.example/app/upload?key=YOUR_API_KEY&auth="
                + DateUtils.hash(DateUtils.hash("YOUR_AUTH_SECRET_YOUR_API_KEY_" + now));
    }

}
