/*
 * Gson target for friend_request and friend_reply pushes. Its fields are set only by
 * deserialization, and Gson reads requestStatus from the constant name ACCEPT or DENIED.
 */
package com.elnorex.phonelocation.bean;

public class JPushBean {
    private long id;
    private String userName;
    private String otherUserName;
    private FriendRequestStatusEnum requestStatus;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public FriendRequestStatusEnum getRequestStatus() {
        return requestStatus;
    }
}
