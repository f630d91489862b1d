/*
 * Checks the friend list screen against the backend. For a seeded user it shows a first page of
 * ten rows with the delete tip. With the server stopped it shows the add prompt instead. It pages
 * by dragging, and a long press deletes a friend. The pull helper scrolls the list to a row, then
 * sends a scripted down, move and up gesture to the refresh layout around it. In that layout, the
 * move event decides whether a refresh or a load-more starts.
 */
package com.elnorex.phonelocation;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendListTest extends AppTest {

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsFriendsOrTheAddPromptWhenThereAreNone() {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, visibility(R.id.tvDeleteFriendTip));
        assertEquals(View.GONE, visibility(R.id.addContainer));
        // The list fragment is replaced and then restored through the back stack before the return
        // button is tapped, and the button must still finish the activity.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new android.support.v4.app.Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.ivReturn).performClick();
        assertTrue(activity.isFinishing());

        // With the server gone the reopened list gets no friends, so the add prompt replaces the
        // delete tip and the loading dialog must end up closed.
        server.stop();
        open("13800000000", false);
        until(() -> visibility(R.id.addContainer) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.tvDeleteFriendTip));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullUpAppendsTheNextPageUntilTheLastAndPullDownStartsOver() {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        // Row 0 still lets the list scroll down, so pulling up there starts no load and no
        // progress dialog shows.
        pull(recycler, -1, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 9 is the end of the ten-row first page, so the pull up loads the next page and the
        // list grows to twelve rows.
        pull(recycler, -1, 9);
        until(() -> recycler.getAdapter().getItemCount() == 12);
        // After the last page is in, another pull up at row 11 must show no progress dialog.
        pull(recycler, -1, 11);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pulling down from the top starts over, and the list is back to the first page's ten
        // rows.
        pull(recycler, 1, 0);
        until(() -> recycler.getAdapter().getItemCount() == 10);
    }

    @Test
    public void longPressDeletesAFriendAfterConfirming() {
        RecyclerView recycler = open("13800000000", false);
        until(() -> recycler.getAdapter().getItemCount() == 10);
        // The first row is 13800000001. Confirming the long-press dialog removes that friendship
        // on the server, and the reloaded list then starts with 13800000002.
        recycler.getChildAt(0).performLongClick();
        click(BUTTON_POSITIVE);
        untilToast("解除好友关系成功");
        assertFalse(server.areFriends("13800000000", "13800000001"));
        until(() -> "13800000002".equals(((TextView) recycler.getChildAt(0)).getText().toString()));
    }

    /** Scrolls to the row, then drags down (1) or up (-1); a load shows the progress at once. */
    private static void pull(RecyclerView recycler, int direction, int row) {
        // Idling the main looper lets the scroll settle, so canScrollVertically reflects the new
        // position before the gesture starts.
        recycler.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        SmartRefreshLayout layout = (SmartRefreshLayout) recycler.getParent();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is at y 200 and MOVE and UP are at 200 + 300 × direction, which is 300 pixels
            // past the layout's 100-pixel threshold. For example, direction -1 puts the move at y
            // -100, which is a pull up.
            float y = action == MotionEvent.ACTION_DOWN ? 200 : 200 + 300 * direction;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
        }
    }
}
