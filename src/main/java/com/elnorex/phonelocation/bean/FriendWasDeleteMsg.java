/*
 * Gson target for a friend_deleted push; NoticeManager posts it on EventBus.
 */
package com.elnorex.phonelocation.bean;

public class FriendWasDeleteMsg {
    private String deletedUser;

    public String getDeletedUser() {
        return deletedUser;
    }
}
