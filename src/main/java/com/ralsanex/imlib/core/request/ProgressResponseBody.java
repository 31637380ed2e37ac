/*
 * Wraps a response body so every read from its source adds to a running byte total. The total is
 * reported in whole kilobytes to the callback's onErrorCode on the reading thread. Length and
 * content type come from the wrapped body.
 */
package com.ralsanex.imlib.core.request;

import com.ralsanex.imlib.core.RequestCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

@SuppressWarnings("unused")
public class ProgressResponseBody extends ResponseBody {
    private Response response;

    private RequestCallback listener;

    public ProgressResponseBody(Response response, RequestCallback progressListener) {
        this.response = response;
        this.listener = progressListener;
    }

    @Override
    public long contentLength() {
        return this.response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.response.body().contentType();
    }

    /**
     * Each call wraps a fresh source whose total starts at 0. After 3000 bytes the callback gets
     * 2. It is called on every read, including the final one returning -1, which adds nothing.
     */
    @Override
    public BufferedSource source() {
        return Okio.buffer(
                new ForwardingSource(this.response.body().source()) {
                    private long sumReads = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long reads = super.read(sink, byteCount);
                        sumReads += (reads == -1) ? 0 : reads;
                        // 进度以KB为单位回调
                        if (ProgressResponseBody.this.listener != null)
                            ProgressResponseBody.this.listener.onErrorCode((int) (sumReads / 1024));
                        return reads;
                    }
                }
        );
    }
}
