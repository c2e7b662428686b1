/*
 * Wraps GET calls to the backend. Each request carries the app id, the auth code when one is set,
 * and name/value pairs passed as alternating strings. Results come back through one of two
 * callback interfaces. A transport error becomes returnFailer(2), and a blank reply becomes
 * returnFailer(3). Some calls pass a keep key, and any non-blank reply is then stored under that
 * key with InitMainApplication.setValbyKey. This lets a call preload data even with no callback.
 * getUrlList adds a layer that parses paged JSON.
 */
package com.dravevel.android.emergentpro.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.entity.InfoConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class RequestData {

    /**
     * Callback for the raw reply text. returnFailer receives 2 for a transport error and 3 for a
     * reply that HelpUtils.isnotNull rejects.
     */
    public interface RequestInterface {
        void returnData(String data);
        void returnFailer(int data);
    }

    /**
     * Paged variant: returnData receives the rows array serialized back to JSON text, plus the
     * reply's totalPage.
     */
    public interface RequestTwoInterface {
        void returnData(String data, int totalPage);
        void returnFailer(int data);
    }

    public static void loginInMac(Context context, String mac, RequestInterface callback) {
        get(Config.SERVICES, null, callback, "Method", "LoginInMac", "mac", mac);
    }

    public static void register(Context context, String mac, RequestInterface callback) {
        get(Config.SERVICES, null, callback, "Method", "Register", "mac", mac);
    }

    public static void getInfoConfig(Context context, InfoConfig infoConfig, RequestInterface callback) {
        get(Config.SERVICES, null, callback, "Method", "InfoConfig");
    }

    public static void getAddressData(Context context, int page, RequestInterface callback) {
        get(Config.SERVICES, null, callback, "Method", "AddressList", "page", "" + page);
    }

    /**
     * Sends only page and key to the given URL and adds no Method parameter, so the URL must
     * already carry one, as the Constant1 URLs do.
     */
    public static void getUrlList(Context context, int page, String key, String url, RequestTwoInterface callback) {
        get(url, null, new RequestInterface() {
            @Override
            public void returnData(String data) {
                // Expects an object such as {"rows":[{...}],"totalPage":2}, and reads only those
                // two fields.
                JSONObject json = JSON.parseObject(data);
                JSONArray rows = json.getJSONArray("rows");
                // A missing or empty rows array uses the same code 3 as a blank reply, so callers
                // cannot tell "no rows" from "nothing returned".
                if (rows == null || rows.isEmpty()) {
                    callback.returnFailer(3);
                } else {
                    // getIntValue gives 0 when totalPage is absent.
                    callback.returnData(rows.toJSONString(), json.getIntValue("totalPage"));
                }
            }

            @Override
            public void returnFailer(int data) {
                callback.returnFailer(data);
            }
        }, "page", "" + page, "key", key);
    }

    /**
     * The reply is stored under AllScenics before the callback runs; the URL must carry its own
     * query.
     */
    public static void getIndexInfo(RequestInterface callback, String url) {
        get(url, "AllScenics", callback);
    }

    /**
     * Preload only: with no callback, a non-blank reply is just stored under IndexTop.
     */
    public static void getIndexTop() {
        get(Config.SERVICES, "IndexTop", null, "Method", "IndexTop");
    }

    public static void getVideoCity(RequestInterface callback) {
        get(Config.SERVICES, "VedioCity", callback, "Method", "VedioCity");
    }

    public static void getCitys(Context context, RequestInterface callback) {
        get(Config.SERVICES, "Citys", callback, "Method", "Citys");
    }

    public static void getTypes(Context context, int type, RequestInterface callback) {
        get(Config.SERVICES, "Types", callback, "Method", "Types", "type", "" + type);
    }

    public static void getAllScenic(Context context) {
        get(Config.SERVICES, "AllScenic", null, "Method", "AllScenic");
    }

    /**
     * params must alternate name and value. keep, when non-null, is the key the raw reply is
     * stored under.
     */
    private static void get(String url, String keep, RequestInterface callback, String... params) {
        OkHttpUtils.GetBuilder builder = OkHttpUtils.get().url(url).addParams("AppId", Config.APPID);
        if (HelpUtils.isnotNull(InitMainApplication.AUTHCODE)) {
            builder.addParams("authcode", InitMainApplication.AUTHCODE);
        }
        for (int i = 0; i < params.length; i += 2) {
            // A pair whose value HelpUtils.isnotNull rejects is left out entirely; for example, a
            // null mac sends no mac parameter.
            if (HelpUtils.isnotNull(params[i + 1])) {
                builder.addParams(params[i], params[i + 1]);
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                boolean blank = !HelpUtils.isnotNull(response);
                // Stored before the callback runs, so the callback can already read the value. A
                // blank reply is never stored.
                if (keep != null && !blank) {
                    InitMainApplication.setValbyKey(keep, response);
                }
                // Blank replies go to returnFailer(3) instead of returnData.
                if (callback != null && blank) {
                    callback.returnFailer(3);
                } else if (callback != null) {
                    callback.returnData(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.returnFailer(2);
                }
            }
        });
    }
}
