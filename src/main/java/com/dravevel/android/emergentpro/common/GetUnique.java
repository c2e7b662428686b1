/*
 * Returns a new random UUID string, so each call gives a different value.
 */
package com.dravevel.android.emergentpro.common;

import android.content.Context;

import java.util.UUID;

public class GetUnique {
    public static String GetUnique(Context context) {
        return UUID.randomUUID().toString();
    }
}
