/*
 * Download lifecycle listener. AppUpdater calls onProgress, onFinish and onError on the main
 * thread, and onStart on the thread that calls start.
 */
package com.dravevel.android.emergentpro.versonupdate;

import java.io.File;

public interface UpdateCallback {
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(int progress, int total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
