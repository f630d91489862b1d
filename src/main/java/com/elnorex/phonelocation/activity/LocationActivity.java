/*
 * Opens a screen titled with a friend's user name; startIntent is how that name is passed in.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.R;

public class LocationActivity extends BaseActivity {
    private static final String FRIEND_USER_NAME = "friendUserName";

    public static void startIntent(Context context, String friendUserName) {
        context.startActivity(new Intent(context, LocationActivity.class).putExtra(FRIEND_USER_NAME, friendUserName));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showBack();
        // Without the extra, the title begins with the text null, because string concatenation
        // turns a null into "null".
        setTitle(getIntent().getStringExtra(FRIEND_USER_NAME) + "的位置");
    }
}
