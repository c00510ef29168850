// Stand-in for the request builder base of okhttputils (com.zhy.http.okhttp): url and headers,
// shared by the get/post/postString builders the app chains.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Always 0 in this stub, because there is no id(int) setter; in okhttputils, id(int) sets the
     * id that is passed to every callback.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = new LinkedHashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                this.headers.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return (T) this;
    }

    protected Request.Builder requestBuilder() {
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            hb.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).headers(hb.build());
    }

    /** Builds the okhttp3 request. */
    protected abstract Request buildRequest();

    public RequestCall build() {
        return new RequestCall(buildRequest(), id);
    }

}
