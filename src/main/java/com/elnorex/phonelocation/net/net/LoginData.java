/*
 * Gson form of the signed-in user: name, VIP flag and a map of config strings.
 */
package com.elnorex.phonelocation.net.net;

import java.util.Map;

public class LoginData {
    private String userName;
    private boolean vip;
    private Map<String, String> config;

    public String getUserName() {
        return userName;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean getConfigBoolean(String key, boolean def) {
        // A missing map or key gives def. Otherwise only "true", in any case, gives true, so "yes"
        // gives false.
        String value = config == null ? null : config.get(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
