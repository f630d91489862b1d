package com.elnorex.phonelocation;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FriendListTest extends AppTest {

    @Test
    public void showsFriendsOrTheAddPrompt() throws Exception {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals("我的朋友", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("添加", ((TextView) activity.findViewById(R.id.tvRight)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivReturn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDeleteFriendTip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.addContainer).getVisibility());
        controller.destroy();

        open("13900000000", false);
        until(() -> activity.findViewById(R.id.addContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tvDeleteFriendTip).getVisibility());
    }

    @Test
    public void pullUpAppendsTheNextPageUntilTheLastAndPullDownStartsOver() throws Exception {
        RecyclerView recycler = open("13800000000", false);
        SmartRefreshLayout layout = activity.findViewById(R.id.swipeToLoadLayout);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        pull(layout, -300);
        shadowOf(getMainLooper()).idle();
        assertEquals(10, recycler.getAdapter().getItemCount());

        recycler.scrollToPosition(9);
        shadowOf(getMainLooper()).idle();
        pull(layout, -300);
        until(() -> recycler.getAdapter().getItemCount() == 12);
        recycler.scrollToPosition(11);
        shadowOf(getMainLooper()).idle();
        pull(layout, -300);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(12, recycler.getAdapter().getItemCount());

        recycler.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        pull(layout, 300);
        until(() -> recycler.getAdapter().getItemCount() == 10);
    }

    @Test
    public void longPressDeletesAFriendAfterConfirming() throws Exception {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        recycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "解除好友关系成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.areFriends("13800000000", "13800000001"));
        assertEquals("13800000002", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    private static void pull(SmartRefreshLayout layout, float distance) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 200 + distance, 0));
    }
}
