/*
 * One friend in a friend/list page; only the user name is read.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
