/*
 * Holds one WebView in a static field that any code in the process can set and read.
 */
package com.dravevel.android.emergentpro.common;

import android.webkit.WebView;

public class RequestHtmlData {
    public static WebView mCurrentWebView;
}
