package com.elnorex.phonelocation.net.net;

/** Answer of friend/isNotFriend: 0 can add, 101 not installed, 102 already friends. */
public class ApiQueryIsFriendResponse extends ApiResponse {
}
