/* Stand-in for OkGo 2.x (com.lzy.okgo; not served by any registry here at this API): only the members this app calls. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Receives a request's body as a String. All methods run on the main thread. */
public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when no answer came (I/O error or cancel). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress: bytes sent, total bytes, fraction 0..1, bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
