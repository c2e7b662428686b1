/*
 * True for any existing path, whether a file or a directory.
 */
package com.dravevel.android.emergentpro.common;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }
}
