/*
 * EventBus event carrying the server's answer to a friend deletion; InterfaceManager posts it only
 * when a response came back.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

public class DeleteFriendEvent {
    private final ApiResponse apiResponse;

    public DeleteFriendEvent(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }
}
