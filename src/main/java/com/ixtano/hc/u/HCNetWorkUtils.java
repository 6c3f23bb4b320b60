/*
 * Sends form-encoded POST requests to the account server and returns the data object of the JSON
 * answer. postSync blocks the calling thread, while post runs it on a worker and hands the result
 * back on the main thread. Every request carries HCUtils' common parameters, and caller values
 * replace common ones with the same key. The target URL comes from the AppModel's base URL and
 * host table. upgrade and createRandomAccount are built on post: upgrade shows an update dialog
 * when needed and reports to a handler, and createRandomAccount passes the server's username and
 * password to a callback.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.util.common.SOCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：账号服务器请求。Form posts to the AppModel's base URL; answers are JSON with code (0 is
 * success), msg and data.
 */
public class HCNetWorkUtils {
    private static final HCNetWorkUtils mInstance = new HCNetWorkUtils();
    /**
     * Handler on the main looper, so callbacks from post can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(JSONObject data);

        void onFailure(String msg);
    }

    public static HCNetWorkUtils getInstance() {
        return mInstance;
    }

    /**
     * Posts off the main thread; the callback, if any, runs on the main thread.
     */
    public void post(String name, Map<String, String> params, HttpCallback callback) {
        ThreadManager.getInstance().execute(() -> {
            JSONObject data = null;
            String err = null;
            try {
                data = postSync(name, params);
            } catch (Exception e) {
                err = e.getMessage();
            }
            // These are copied into effectively final locals because the lambda below cannot
            // capture data and err, which are reassigned above.
            JSONObject d = data;
            String msg = err;
            // With no callback the request still runs and its outcome is dropped.
            if (callback != null) {
                mHandler.post(() -> {
                    // A null data means postSync threw, and its message (possibly null) goes to
                    // onFailure. postSync never returns null, so onSuccess always gets an object.
                    if (d != null) {
                        callback.onSuccess(d);
                    } else {
                        callback.onFailure(msg);
                    }
                });
            }
        });
    }

    /**
     * name is a full URL, a key of AppModel.getHosts() or a path below the base URL. The common
     * params go with every request. Returns data; a code other than 0 throws with msg.
     */
    public JSONObject postSync(String name, Map<String, String> params) throws IOException {
        Map<String, String> all = new HashMap<>(HCUtils.getCommonParams(HCUtils.getActivity()));
        // putAll runs after the copy, so a caller entry such as openid replaces the common value
        // of that key.
        all.putAll(params);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            // Entries with null values are left out of the body, not sent empty. For example,
            // {a=1, b=null, c="x y"} becomes a=1&c=x+y, because URLEncoder writes a space as a
            // plus sign. Pair order follows the HashMap.
            if (e.getValue() != null) {
                // The ampersand is only added once a pair is already in the body, so the body
                // never starts with a separator.
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        String url = name;
        // Any name starting with http, including https, is used as is. Otherwise a name found in
        // the hosts table is replaced by its path: with base B and hosts {config→P}, "config"
        // becomes B+P, while an unlisted "random" becomes B+"random". setAppModel must have run
        // first.
        if (!name.startsWith("http")) {
            Map<String, String> hosts = HCUtils.getAppModel().getHosts();
            url = HCUtils.getAppModel().getBase_url() + (hosts.containsKey(name) ? hosts.get(name) : name);
        }
        Log.d("HCSDK >>>>", "post " + url + " " + body);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds, with an IOException that post
        // reports through onFailure.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before getInputStream sends the request and
        // reads the reply.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        // For an error status of 400 or above, getInputStream throws, so such answers are never
        // parsed. disconnect still runs in the finally block.
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                res.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        Log.d("HCSDK >>>>", "result " + res);
        // The whole reply is decoded as UTF-8 before parsing. A parse error here, like any
        // exception, ends up in post's onFailure.
        JSONObject json = JSON.parseObject(res.toString("UTF-8"));
        // getIntValue yields 0 when code is absent, so an answer without a code counts as success.
        if (json.getIntValue("code") != 0) {
            throw new IOException(json.getString("msg"));
        }
        JSONObject data = json.getJSONObject("data");
        // A missing data field becomes an empty object, so callers' getString calls return null
        // instead of throwing.
        return data == null ? new JSONObject() : data;
    }

    /**
     * 检查更新: an update shows a dialog; the handler gets a message when the check ends.
     */
    public void upgrade(Activity activity, Handler handler) {
        Map<String, String> params = new HashMap<>();
        try {
            // If the version name can't be read, the error is logged and the request goes out
            // without app_version.
            params.put("app_version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "upgrade " + e.getMessage());
        }
        post("upgrade", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only need_update equal to 1 shows the dialog. Any other value, or none, sends
                // message 0 at once.
                if (data.getIntValue("need_update") != 1) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                // The confirm button opens the answer's url in a viewing activity; it sends
                // nothing to the handler.
                HCDialog.Builder builder = new HCDialog.Builder(activity).setTitle(data.getString("version"))
                        .setMessage(data.getString("msg")).setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                        .setPositiveButton((dialog, which) -> activity.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("url")))));
                // When force is 1 there is no cancel button, and no button sends message 0.
                // Otherwise only the cancel path sends it.
                if (data.getIntValue("force") != 1) {
                    builder.setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel")).setNegativeButton((dialog, which) -> {
                        dialog.dismiss();
                        handler.sendEmptyMessage(0);
                    });
                }
                builder.create().show();
            }

            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * A free account name and a password from the server.
     */
    public void createRandomAccount(Activity activity, HCRandomAccountCallback callback) {
        // Sends only the common parameters. If the answer lacks username or password, the callback
        // gets null for that field.
        post("random", new HashMap<>(), new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.getString("username"), data.getString("password"));
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailed(msg);
            }
        });
    }
}
