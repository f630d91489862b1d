/*
 * Checks the query screen's answer for each kind of number, and the routes to payment. query types
 * a number and taps the query button. started reads the class of the next activity launched, and
 * Robolectric's getNextStartedActivity also removes that intent from the queue. A non-VIP reaches
 * PayActivity from the toolbar's right button. When the saved config sets dw_show_addfriend_tip, a
 * non-VIP also reaches it by accepting the tip dialog.
 */
package com.elnorex.phonelocation;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.LoginData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QueryTest extends AppTest {

    private void query(String phone) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        activity.findViewById(R.id.tvQuery).performClick();
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nonVipIsSentToPayAfterTheTipWhenTheConfigAsks() {
        open("13800000000", false);
        activity.findViewById(R.id.tvRight).performClick();
        assertEquals(PayActivity.class.getName(), started());
        // Saves login data whose config turns on the add-friend tip. Gson's fromJson reads
        // leniently, so the unquoted keys parse.
        CacheUtils.saveLoginData(new Gson().fromJson("{userName:13800000000,config:{dw_show_addfriend_tip:true}}", LoginData.class));
        query("13900000000");
        // Declining the tip starts nothing, so no intent is queued.
        click(BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        query("13900000000");
        click(BUTTON_POSITIVE);
        assertEquals(PayActivity.class.getName(), started());
    }

    @Test
    public void vipQueryAnswersEachKindOfNumber() {
        open("13800000000", true);
        // Ten digits fail the phone check, and the toast is there at once without waiting on the
        // server.
        query("1380000000");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The server does not know 13700000000, so it answers that the other side has not
        // installed the app.
        query("13700000000");
        until(() -> "对方还未安装本软件，您可以分享给对方安装。".equals(dialogMessage()));
        query("13800000000");
        untilToast("不能添加自己为好友");
        // 13900000000 is a known user who is not yet a friend. Accepting the dialog opens
        // AddFriendActivity with the number filled in.
        query("13900000000");
        until(() -> dialogMessage().startsWith("对方同意"));
        click(BUTTON_POSITIVE);
        AddFriendActivity add = start(AddFriendActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("13900000000", ((EditText) add.findViewById(R.id.etPhone)).getText().toString());
        add.findViewById(R.id.tvConfirm).performClick();
        untilToast("好友请求已发送，等待对方同意");
        // Element 0 of each kept push is its type.
        assertEquals("friend_request", server.takePushes("13900000000").get(0)[0]);
        // 13800000002 is a friend who does not share the location, while 13800000001 shares it. So
        // only the second query offers to send a request, and that request leaves a
        // location_request push.
        query("13800000002");
        until(() -> "该好友关闭了开放位置，所以您无法查看该好友的位置信息".equals(dialogMessage()));
        query("13800000001");
        until(() -> "查看好友位置需征求对方同意才能查看，是否发送请求信息".equals(dialogMessage()));
        click(BUTTON_POSITIVE);
        untilToast("已发送请求");
        assertEquals("location_request", server.takePushes("13800000001").get(0)[0]);
    }

    @Test
    public void tappingAFriendAsksForTheLocationOrSaysTheRequestFailed() throws Exception {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        recycler.getChildAt(0).performClick();
        until(() -> "查看好友位置需征求对方同意才能查看，是否发送请求信息".equals(dialogMessage()));
        // With the server stopped, the same tap ends in the retry toast.
        server.stop();
        recycler.getChildAt(0).performClick();
        untilToast("请求失败，请重试");
        // Any exception thrown on another thread is recorded here.
        Throwable[] crash = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // The tap and the fragment's removal both happen while the test holds the HttpUtils class
        // monitor. Any HttpUtils code synchronized on that monitor can only go on after the
        // fragment is gone. The 500 ms sleep lets that code finish, and it must not have thrown.
        synchronized (HttpUtils.class) {
            recycler.getChildAt(0).performClick();
            activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        }
        Thread.sleep(500);
        assertNull(crash[0]);
    }
}
