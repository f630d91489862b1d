/*
 * Toast shortcuts: showShort gives a short toast and show a long one unless a duration is passed.
 * Each call builds and shows a new toast.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
