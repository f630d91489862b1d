/*
 * Stores the signed-in user's LoginData as JSON under one key in the private "cache" preferences,
 * reading it back on every call.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.MyApplication;
import com.google.gson.Gson;

public class CacheUtils {
    private static final String LOGIN_DATA = "loginData";

    private static SharedPreferences preferences() {
        return MyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static LoginData getLoginData() {
        String json = preferences().getString(LOGIN_DATA, null);
        // Before anything is saved, this returns an empty LoginData, so callers get null fields
        // and false rather than null.
        return json == null ? new LoginData() : new Gson().fromJson(json, LoginData.class);
    }

    public static void saveLoginData(LoginData loginData) {
        preferences().edit().putString(LOGIN_DATA, new Gson().toJson(loginData)).apply();
    }
}
