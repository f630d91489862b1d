/*
 * An empty event type with no data; only its type can tell a subscriber anything.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class RequestFriendEvent {
}
