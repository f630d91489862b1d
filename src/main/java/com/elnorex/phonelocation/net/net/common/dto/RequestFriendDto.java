/*
 * Body naming the other user for friend/isNotFriend and friend/request; the setter returns this
 * for chaining.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class RequestFriendDto {
    private String otherUserName;

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
