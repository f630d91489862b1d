/*
 * Body of friend/delete, naming the friend by user name.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class DeleteFriendDto {
    private String friendUserName;

    public DeleteFriendDto(String friendUserName) {
        this.friendUserName = friendUserName;
    }
}
