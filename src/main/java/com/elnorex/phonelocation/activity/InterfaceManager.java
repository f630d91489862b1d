/*
 * Wraps the friend and location server calls for screens that subscribe on EventBus. Subscribers
 * tell results apart only by the posted type: a friend list page comes as PagedList, the
 * not-friend check as ApiQueryIsFriendResponse, a processed request as ProcessRequestFriendEvent,
 * a deletion inside DeleteFriendEvent and a location request as RequestLocationEvent. A location
 * reply posts nothing.
 */
package com.elnorex.phonelocation.activity;

import com.elnorex.phonelocation.bean.eventbus.DeleteFriendEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendTwoWayDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Each call runs on its own thread and posts its result on EventBus. A failed call posts nothing,
 * except friendList, which posts an empty page so the progress is hidden.
 */
public class InterfaceManager {

    /**
     * Gives a new service proxy on each call; every proxy shares the single Retrofit instance held
     * by HttpUtils.
     */
    private static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /**
     * Events are posted from the worker thread. EventBus delivers them on that thread unless a
     * subscriber asks for the main thread.
     */
    private static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public static class FriendInterface {

        public static void friendList(FriendListDto dto) {
            new Thread(() -> {
                DataResponse<PagedList<UserVO>> response = api().friendList(dto);
                // The empty page has an empty content list and totalPages 0, so a subscriber needs
                // no null check.
                post(response == null || response.getData() == null ? new PagedList<UserVO>() : response.getData());
            }).start();
        }

        public static void isNotFriend(RequestFriendDto dto) {
            new Thread(() -> post(api().isNotFriend(dto))).start();
        }

        public static void processRequestTwoWay(ProcessRequestFriendTwoWayDto dto) {
            new Thread(() -> post(api().processRequestTwoWay(dto))).start();
        }

        public static void deleteFriendTwoWay(DeleteFriendDto dto) {
            new Thread(() -> {
                ApiResponse response = api().deleteFriendTwoWay(dto);
                // The answer is wrapped so that a deletion's plain ApiResponse can be told apart
                // by type from other posted responses.
                post(response == null ? null : new DeleteFriendEvent(response));
            }).start();
        }
    }

    public static class LocationInterface {

        /**
         * For friend b and code 3, the map holds friendUserName b and requestCode 3, which are
         * sent as one JSON object.
         */
        private static Map<String, Object> body(String friendUserName, int requestCode) {
            Map<String, Object> body = new HashMap<>();
            body.put("friendUserName", friendUserName);
            body.put("requestCode", requestCode);
            return body;
        }

        public static void requestGetLocation(String friendUserName, int requestCode) {
            new Thread(() -> post(api().requestGetLocation(body(friendUserName, requestCode)))).start();
        }

        public static void replyGetLocation(String friendUserName, int requestCode, boolean agreement) {
            // The map is built on the caller's thread before the worker starts; it adds agreement
            // to the same two keys.
            Map<String, Object> body = body(friendUserName, requestCode);
            body.put("agreement", agreement);
            // The answer is dropped, so neither success nor failure reaches any subscriber.
            new Thread(() -> api().replyGetLocation(body)).start();
        }
    }
}
