/*
 * Singleton dispatcher that PushReceiver calls for each push. Screens register NoticeNotify
 * listeners with bindNotify and remove them with unBindNotify, forming a stack. Once the top
 * listener unbinds, the one bound before it receives pushes again.
 */
package com.elnorex.phonelocation.util.jutil;

import com.elnorex.phonelocation.bean.FriendWasDeleteMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.RequestAskForFriendLocationMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Turns each push into its bean and hands it to the most recently bound screen. A deletion goes
 * to EventBus instead, where the friend list picks it up.
 */
public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();
    /**
     * The last entry receives the pushes. Binding one listener twice lists it twice, and
     * unBindNotify removes only its first occurrence.
     */
    private final List<NoticeNotify> notifies = new ArrayList<>();
    private final Gson gson = new Gson();

    public static NoticeManager getInstance() {
        return instance;
    }

    public void bindNotify(NoticeNotify notify) {
        notifies.add(notify);
    }

    public void unBindNotify(NoticeNotify notify) {
        notifies.remove(notify);
    }

    public void onPush(String type, String message) {
        if ("friend_deleted".equals(type)) {
            // This is posted before the listener check, so a deletion is delivered even when no
            // screen is bound.
            EventBus.getDefault().post(gson.fromJson(message, FriendWasDeleteMsg.class));
            return;
        }
        // Other notices are dropped, not queued, while no listener is bound.
        if (notifies.isEmpty()) {
            return;
        }
        NoticeNotify notify = notifies.get(notifies.size() - 1);
        // An unknown type matches no case and is ignored. A null type must not reach this switch,
        // where it would throw.
        switch (type) {
            case "friend_request":
                // friend_request and friend_reply share JPushBean: the request goes to
                // onNoticeRequest and the reply to onNoticeArrived.
                notify.onNoticeRequest(gson.fromJson(message, JPushBean.class));
                break;
            case "friend_reply":
                notify.onNoticeArrived(gson.fromJson(message, JPushBean.class));
                break;
            case "location_request":
                notify.onNoticeRequestLocation(gson.fromJson(message, RequestAskForFriendLocationMsg.class));
                break;
            case "location_reply":
                notify.onNoticeReplyLocation(gson.fromJson(message, ReplyAskForFriendLocationMsg.class));
                break;
        }
    }

    public interface NoticeNotify {
        void onNoticeArrived(JPushBean jPushBean);

        void onNoticeRequest(JPushBean jPushBean);

        void onNoticeRequestLocation(RequestAskForFriendLocationMsg requestAskForFriendLocationMsg);

        void onNoticeReplyLocation(ReplyAskForFriendLocationMsg replyAskForFriendLocationMsg);
    }
}
