// Stand-in; no registry serves okhttputils.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private HttpUrl.Builder url;

        public GetBuilder url(String url) {
            this.url = HttpUrl.get(url).newBuilder();
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        /**
         * This returns the builder itself, while the library returns a RequestCall, and execute is
         * then called on that object.
         */
        public GetBuilder build() {
            return this;
        }

        public void execute(StringCallback callback) {
            Request request = new Request.Builder().url(url.build()).build();
            // Ids are always 0 here, while the library passes the id set through the builder's id
            // method.
            callback.onBefore(request, 0);
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    answer(callback, call, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        answer(callback, call, body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                    } catch (IOException e) {
                        answer(callback, call, null, e);
                    }
                }
            });
        }

        private void answer(StringCallback callback, Call call, String body, Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (e == null) {
                    callback.onResponse(body, 0);
                } else {
                    callback.onError(call, e, 0);
                }
                callback.onAfter(0);
            });
        }
    }
}
