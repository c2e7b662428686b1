/*
 * Fetches an image through Universal Image Loader with disk caching on and no listener, so no one
 * is told when it finishes.
 */
package com.dravevel.android.emergentpro.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Common {
    public static void loadImageFromNetwork(String url) {
        ImageLoader.getInstance().loadImage(url, new DisplayImageOptions.Builder().cacheOnDisk(true).build(), null);
    }
}
