/*
 * Base for Robolectric tests that drive real screens against a local BackendServer started before
 * and stopped after each test. A test signs a user in by writing LoginData to the preferences and
 * starts FriendActivity or another activity. It then waits with until while background network
 * threads finish, and checks toasts and dialogs. Pushes the server kept for a user are replayed as
 * broadcasts, so the app's receiver and NoticeManager run as they would outside a test.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.FriendActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.LoginData;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Runs the backend stand-in for each test; open() shows the friend list as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every controller started is recorded, so each activity is destroyed after its test and runs
     * its teardown before the next test begins.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected BackendServer server;
    protected FriendActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.PORT);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        server.stop();
    }

    protected static void signIn(String userName, boolean vip) {
        // Gson parses leniently, so the unquoted {userName:a,vip:true} built for ("a", true) gives
        // userName "a" and vip true.
        CacheUtils.saveLoginData(new Gson().fromJson("{userName:" + userName + ",vip:" + vip + "}", LoginData.class));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the screen is fully
        // shown when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected RecyclerView open(String userName, boolean vip) {
        signIn(userName, vip);
        activity = start(FriendActivity.class, null);
        // Returned right after setup; anything loaded over the network appears later, so callers
        // wait with until.
        return activity.findViewById(R.id.recycler);
    }

    /** Runs the main looper until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        // Polls up to 1000 times with a 10 ms sleep between checks, so a condition that never
        // holds fails after roughly 10 seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            // Idling runs what background threads posted with runOnUiThread, which is how their
            // results reach the views and toasts.
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
    }

    protected static void untilToast(String text) {
        // Only the latest toast counts, so a matching toast that was followed by another one no
        // longer satisfies the wait.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Delivers the user's kept pushes as the push service would and counts them. */
    protected int deliverPushes(String userName) {
        // Each kept push is a pair of type and JSON message, matching the two extras the receiver
        // reads.
        List<String[]> pushes = server.takePushes(userName);
        for (String[] push : pushes) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.elnorex.phonelocation.PUSH")
                    .putExtra("type", push[0]).putExtra("message", push[1]));
        }
        // sendBroadcast only queues delivery; idling the looper runs the receivers before the
        // count is returned.
        shadowOf(getMainLooper()).idle();
        return pushes.size();
    }

    protected static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** The last dialog shown, passing over the progress dialog. */
    protected static AlertDialog dialog() {
        // The shown dialogs are listed oldest first, so scanning from the end finds the newest.
        // ProgressDialog is an android.app.AlertDialog, not the support one, so it is skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        // Null when no support AlertDialog was shown, in which case click throws and dialogMessage
        // returns null.
        return null;
    }

    protected static void click(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE; idling afterwards lets the
        // click's effects run.
        dialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = dialog();
        // The support AlertDialog also shows its body in android.R.id.message, so this lookup
        // finds the text.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
