/*
 * A separate type for the friend/process answer, so EventBus subscribers can pick it out.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

public class ProcessRequestFriendEvent extends ApiResponse {
}
