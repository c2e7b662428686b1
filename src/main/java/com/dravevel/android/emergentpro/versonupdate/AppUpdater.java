/*
 * Downloads an update file with OkHttp into the app's files directory. Progress and the outcome
 * are reported through UpdateCallback on the main thread, and the package installer is then opened
 * on the saved file. setUpdateCallback must be called before start, because each step calls the
 * callback directly. The file is named after the last path segment of the URL.
 */
package com.dravevel.android.emergentpro.versonupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdater {
    private final Context context;
    private final String url;
    /**
     * The download runs on an OkHttp worker thread, so progress, finish and error callbacks are
     * posted through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateCallback callback;

    public AppUpdater(Context context, UpdateConfig config) {
        this.context = context;
        this.url = config.getUrl();
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        // onStart runs on the thread that calls start, before the request is queued.
        callback.onStart(url);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For example, a URL ending in /files/app.apk saves to app.apk in getFilesDir(),
                // replacing any earlier file of that name.
                File file = new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException, so it takes the same
                        // onError path as a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the length is unknown; total is then not positive
                    // and percent stays 0.
                    int total = (int) response.body().contentLength(), done = 0, percent = 0, read;
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Copies of done and percent captured for the posted lambda, because the
                        // loop variables keep changing.
                        int progress = done, last = percent;
                        // The long multiply keeps done * 100 from overflowing an int; for example,
                        // 4096 of 8192 bytes gives 50.
                        percent = total > 0 ? (int) (done * 100L / total) : 0;
                        // True only when the whole-number percent changes, for example from 49 to
                        // 50. onProgress still runs for every chunk, with the byte count so far.
                        boolean isChange = percent != last;
                        handler.post(() -> callback.onProgress(progress, total, isChange));
                    }
                    out.close();
                    finish(file, null);
                } catch (IOException e) {
                    finish(null, e);
                } finally {
                    // Releases the connection whether the copy succeeded or failed.
                    response.close();
                }
            }
        });
    }

    /**
     * Runs on the main thread. On success, onFinish is called before the installer starts.
     * NEW_TASK is needed because the context need not be an activity.
     */
    private void finish(File file, Exception e) {
        handler.post(() -> {
            if (e != null) {
                callback.onError(e);
                return;
            }
            callback.onFinish(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
