/*
 * Checks made before friend actions: the stored VIP flag and the form of a typed phone number.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

import com.elnorex.phonelocation.net.net.CacheUtils;

public class AppValidationMgr {

    public static boolean isVIP() {
        return CacheUtils.getLoginData().isVip();
    }

    /** A valid number is 11 digits starting with 1. Otherwise a toast says what is wrong. */
    public static boolean isInputPhoneSucceed(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return false;
        }
        // matches needs the whole string to fit, so "12345678901" passes while the ten-digit
        // "2345678901" fails.
        if (!phone.matches("1\\d{10}")) {
            T.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
