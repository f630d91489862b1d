/*
 * Forwards each broadcast it receives to NoticeManager on the main thread, where onReceive runs,
 * so listeners are called there too. A missing extra arrives as null.
 */
package com.elnorex.phonelocation.util.jutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes a push broadcast: extra "type" names the notice and extra "message" holds its JSON. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NoticeManager.getInstance().onPush(intent.getStringExtra("type"), intent.getStringExtra("message"));
    }
}
