/*
 * Storage helpers: a check that external storage is mounted, plus whole-file UTF-8 reads and
 * writes through Okio.
 */
package com.dravevel.android.emergentpro.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

public class FileIOUtils {
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String readFile2String(String path) {
        // Returns null on any IOException, such as a missing file, so callers must handle null.
        try {
            BufferedSource source = Okio.buffer(Okio.source(new File(path)));
            String content = source.readUtf8();
            source.close();
            return content;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFileFromString(String path, String content) {
        try {
            // Creates the file or truncates an existing one. Failures are only printed, so the
            // caller cannot tell that a write failed.
            Okio.buffer(Okio.sink(new File(path))).writeUtf8(content).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
