/*
 * Declares the server's POST endpoints relative to base_url, each taking a JSON body. HttpUtils'
 * call adapter makes every method block and return the parsed answer, or null on failure.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.eventbus.ProcessRequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestLocationEvent;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendTwoWayDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApiService {

    @POST("friend/list")
    DataResponse<PagedList<UserVO>> friendList(@Body FriendListDto dto);

    @POST("friend/isNotFriend")
    ApiQueryIsFriendResponse isNotFriend(@Body RequestFriendDto dto);

    /**
     * Takes the same body as the not-friend check: only otherUserName.
     */
    @POST("friend/request")
    ApiResponse requestFriend(@Body RequestFriendDto dto);

    /**
     * Returns the event type itself, so InterfaceManager can post the body unchanged.
     */
    @POST("friend/process")
    ProcessRequestFriendEvent processRequestTwoWay(@Body ProcessRequestFriendTwoWayDto dto);

    @POST("friend/delete")
    ApiResponse deleteFriendTwoWay(@Body DeleteFriendDto dto);

    @POST("location/isShared")
    DataResponse<Boolean> isUserLocationShared(@Body IsUserLocationSharedDto dto);

    /**
     * Maps carry free-form bodies; InterfaceManager fills them with friendUserName and
     * requestCode, plus agreement for replies.
     */
    @POST("location/request")
    RequestLocationEvent requestGetLocation(@Body Map<String, Object> body);

    @POST("location/reply")
    ApiResponse replyGetLocation(@Body Map<String, Object> body);
}
