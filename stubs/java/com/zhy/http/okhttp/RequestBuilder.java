// Stand-in for the okhttputils library (com.zhy): the GET and POST builders; GET sends the
// params in the query string, POST as a form body.
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(post, url, params);
    }
}
