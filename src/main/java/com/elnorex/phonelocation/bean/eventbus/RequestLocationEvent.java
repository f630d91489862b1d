package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

/**
 * The server's answer to our request for a friend's location.
 */
public class RequestLocationEvent extends ApiResponse {
}
