package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

/**
 * The server's answer after we accepted or refused a friend request.
 */
public class ProcessRequestFriendEvent extends ApiResponse {
}
