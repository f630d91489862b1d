package com.elnorex.phonelocation.bean.eventbus;

/**
 * A friend request of ours was accepted.
 */
public class RequestFriendEvent {
}
