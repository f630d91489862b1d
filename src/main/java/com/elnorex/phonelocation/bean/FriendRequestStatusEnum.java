/*
 * The answer a friend-reply push carries: the request was accepted or refused.
 */
package com.elnorex.phonelocation.bean;

public enum FriendRequestStatusEnum {
    ACCEPT, DENIED
}
