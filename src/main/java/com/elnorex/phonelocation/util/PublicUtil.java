/*
 * Reads the app's display name through the application context, so no context argument is needed.
 */
package com.elnorex.phonelocation.util;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

public class PublicUtil {

    public static String getAppName() {
        return MyApplication.getContext().getString(R.string.app_name);
    }
}
