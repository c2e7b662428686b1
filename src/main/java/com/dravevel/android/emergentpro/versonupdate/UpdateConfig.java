/*
 * Carries the download URL, which AppUpdater reads once in its constructor.
 */
package com.dravevel.android.emergentpro.versonupdate;

public class UpdateConfig {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
