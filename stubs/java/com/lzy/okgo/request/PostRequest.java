/* Stand-in for OkGo 2.x (com.lzy.okgo; not served by any registry here at this API): only the members this app calls, handing requests on to OkHttp. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** A multipart POST built from file params, sent by OkHttp on its worker threads. */
public class PostRequest {
    private final String url;
    private Object tag;
    private final List<Object[]> fileParams = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Adds a file part named key, sent with the given file name. */
    public PostRequest params(String key, File file, String fileName) {
        fileParams.add(new Object[]{key, file, fileName});
        return this;
    }

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        // Always multipart, unlike OkGo, which sends a form-encoded body when no file is added and
        // multipart is not forced.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : fileParams) {
            // Each file part is typed application/octet-stream, whereas OkGo guesses the type from
            // the file name.
            builder.addFormDataPart((String) p[0], (String) p[2],
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) p[1]));
        }
        RequestBody body = new ProgressBody(builder.build(), callback, delivery);
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(delivery, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        deliverError(delivery, callback, call, response, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    final String s = response.body().string();
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(s, call, response);
                        }
                    });
                } catch (IOException e) {
                    deliverError(delivery, callback, call, response, e);
                }
            }
        });
    }

    private static void deliverError(Handler delivery, final StringCallback callback, final Call call,
                                     final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }

    /** Wraps a body and reports the bytes written, at most every 100 ms plus once at the end. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;
        private final Handler delivery;

        ProgressBody(RequestBody delegate, StringCallback callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastTime;
                private long lastWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (lastTime == 0) lastTime = now;
                    if (now - lastTime >= 100 || written == total) {
                        final long current = written;
                        final long speed = now > lastTime ? (written - lastWritten) * 1000 / (now - lastTime) : 0;
                        lastTime = now;
                        lastWritten = written;
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(current, total, total > 0 ? current * 1f / total : 0f, speed);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
