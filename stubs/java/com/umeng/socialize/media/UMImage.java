// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// The image of a share: an URL here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
