/*
 * Gson target for a location_reply push, holding the friendUserName and agreement fields.
 */
package com.elnorex.phonelocation.bean;

public class ReplyAskForFriendLocationMsg {
    private String friendUserName;
    private boolean agreement;

    public String getFriendUserName() {
        return friendUserName;
    }

    public boolean getAgreement() {
        return agreement;
    }
}
