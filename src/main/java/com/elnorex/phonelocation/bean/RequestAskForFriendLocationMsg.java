/*
 * Gson target for a location_request push, carrying friendUserName and the requestCode it arrived
 * with.
 */
package com.elnorex.phonelocation.bean;

public class RequestAskForFriendLocationMsg {
    private String friendUserName;
    private int requestCode;

    public String getFriendUserName() {
        return friendUserName;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
