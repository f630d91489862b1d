/*
 * Opens the friend list for the user named by the user system property, or 13800000000 if none is
 * set. It waits until rows arrive or the add prompt shows. It then prints the toolbar title and
 * right text, each friend's name, and whichever of the delete tip and the add-friend text is
 * visible.
 */
package com.elnorex.phonelocation;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import org.junit.Test;

/** The start (README): the friend list of the seeded user given by -Duser, printed as the screen shows it. */
public class StartApp extends AppTest {

    @Test
    public void start() {
        RecyclerView recycler = open(System.getProperty("user", "13800000000"), false);
        until(() -> recycler.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.addContainer).isShown());
        System.out.println("[" + ((TextView) activity.findViewById(R.id.toolbar_title)).getText() + "]  "
                + ((TextView) activity.findViewById(R.id.tvRight)).getText());
        for (UserVO friend : ((FriendAdapter) recycler.getAdapter()).getDatas()) {
            System.out.println("  " + friend.getUserName());
        }
        TextView tip = activity.findViewById(R.id.tvDeleteFriendTip);
        System.out.println("  " + (tip.isShown() ? tip : (TextView) activity.findViewById(R.id.add_friend)).getText());
    }
}
