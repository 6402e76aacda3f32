// Stand-in for the okhttputils library (com.zhy): the answer callback, in its 2.5.x form
// (no request id); both methods run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
