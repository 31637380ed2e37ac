/*
 * Streams a file as an upload body in chunks of chunkSize bytes, 1024 unless given. Whole-number
 * upload percentages go to the callback's onErrorCode on the main thread. A percentage is posted
 * only when it differs from the last one posted.
 */
package com.ralsanex.imlib.core.request;

import android.os.Handler;
import android.os.Looper;

import com.ralsanex.imlib.core.RequestCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

@SuppressWarnings("unused")
public class ProgressRequestBody extends RequestBody {
    private String mediaType;

    private File file;

    private RequestCallback listener;

    private int chunkSize = 1024;

    /**
     * Kept across writeTo calls, so a repeated write posts only percentages that differ from the
     * last one posted.
     */
    private int lastProgress = 0;

    public ProgressRequestBody(File file, String type, int chunkSize, RequestCallback progressListener) {
        this.file = file;
        this.mediaType = type;
        this.chunkSize = chunkSize;
        this.listener = progressListener;
    }

    public ProgressRequestBody(File file, String type, RequestCallback progressListener) {
        this.file = file;
        this.mediaType = type;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    /**
     * The percentage is taken before the chunk is counted, so it lags one chunk behind. A
     * 4096-byte file with 1024-byte chunks yields 0, 25, 50 and 75: 0 matches the initial
     * lastProgress and is skipped, and 100 is never posted. An empty file posts nothing.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        double fileLength = file.length();
        byte[] buffer = new byte[chunkSize];
        double uploaded = 0;
        FileInputStream in = new FileInputStream(file);
        try {
            // 进度回调切换到主线程
            Handler handler = new Handler(Looper.getMainLooper());
            int readBytes;
            while ((readBytes = in.read(buffer)) != -1) {
                double average = 100.0 * uploaded / fileLength;
                int progress = (int) average;
                if (lastProgress != progress) {
                    handler.post(new ProgressUpdater(progress));
                    lastProgress = progress;
                }
                uploaded += readBytes;
                sink.write(buffer, 0, readBytes);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Delivers one percentage through onErrorCode on the main looper.
     */
    private class ProgressUpdater implements Runnable {
        private int progress;

        public ProgressUpdater(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            listener.onErrorCode(progress);
        }
    }
}
