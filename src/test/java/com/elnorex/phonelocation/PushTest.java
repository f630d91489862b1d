/*
 * Plays both sides of each push flow on one device. The test signs in as the sender and makes the
 * call, then signs in as the receiver and delivers that user's kept pushes so the app shows the
 * dialog. Answering the dialog sends a reply push back. The test waits for the reply to reach the
 * first user and checks its message text.
 */
package com.elnorex.phonelocation;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;

import org.junit.Test;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Two users share the device: the other side's calls are made signed in as that user. */
public class PushTest extends AppTest {
    private static final String A = "13900000000";
    private static final String B = "13900000001";
    private static final String C = "13800000000";
    private static final String D = "13800000001";

    @Test
    public void friendRequestAcceptedOrRefusedIsAnsweredToTheRequester() {
        signIn(A, true);
        api().requestFriend(new RequestFriendDto().setOtherUserName(B));
        RecyclerView recycler = open(B, false);
        deliverPushes(B);
        assertEquals(A + "\t请求添加您为好友，您的位置将被共享！", dialogMessage());
        // The request dialog is not cancelable, so only an explicit answer closes it.
        assertFalse(shadowOf(dialog()).isCancelable());
        click(BUTTON_POSITIVE);
        // Accepting makes A a friend of B, and B's list then shows exactly one row.
        until(() -> recycler.getAdapter().getItemCount() == 1);
        assertTrue(server.areFriends(A, B));
        // Waits until exactly one reply push, the acceptance, has been delivered to A.
        until(() -> deliverPushes(A) == 1);
        assertEquals(B + "\t通过了您的好友请求！", dialogMessage());

        signIn(D, true);
        api().requestFriend(new RequestFriendDto().setOtherUserName(B));
        signIn(B, false);
        deliverPushes(B);
        // Refusing D's request sends a refusal to D and leaves B and D unfriended.
        click(BUTTON_NEGATIVE);
        until(() -> deliverPushes(D) == 1);
        assertEquals(B + "\t拒绝您的好友请求！", dialogMessage());
        assertFalse(server.areFriends(B, D));
    }

    /**
     * D, signed in, asks C for the location with request code 7. The push is delivered to C and C
     * answers with the given button. The method returns once D's reply push arrives, with that
     * dialog left for the caller.
     */
    private void askForCsLocation(int answer) {
        signIn(D, false);
        LocationInterface.requestGetLocation(C, 7);
        until(() -> deliverPushes(C) == 1);
        signIn(C, false);
        assertEquals("(" + D + ")请求获取您的位置，是否允许", dialogMessage());
        click(answer);
        until(() -> deliverPushes(D) == 1);
    }

    @Test
    public void locationRequestAllowedOpensTheFriendsLocationAndRefusedSaysSo() {
        open(C, false);
        askForCsLocation(BUTTON_POSITIVE);
        // Confirming the allowed-reply dialog starts an activity. The test launches it from the
        // recorded intent and checks that its title names C.
        click(BUTTON_POSITIVE);
        LocationActivity location = start(LocationActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(C + "的位置", ((TextView) location.findViewById(R.id.toolbar_title)).getText().toString());

        askForCsLocation(BUTTON_NEGATIVE);
        // A refusal shows a message that starts with C's number in brackets.
        assertTrue(dialogMessage().startsWith("(" + C + ")拒绝了您的查看位置请求"));
    }

    @Test
    public void deletionByTheOtherSideIsShownAndTheListReloads() {
        RecyclerView recycler = open(C, false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        signIn(D, false);
        // D ends the friendship from its own side. Delivering C's push shows the notice, and C's
        // list reloads without D, so 13800000002 becomes the first row.
        api().deleteFriendTwoWay(new DeleteFriendDto(C));
        signIn(C, false);
        deliverPushes(C);
        assertEquals(D + "主动与您解除好友关系，你们将不能再互享位置信息！", dialogMessage());
        until(() -> "13800000002".equals(((TextView) recycler.getChildAt(0)).getText().toString()));
    }
}
