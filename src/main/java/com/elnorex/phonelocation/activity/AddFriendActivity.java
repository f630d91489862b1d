/*
 * Shows a phone field, prefilled from the starting intent. On confirm it sends a friend request
 * for that number on a background thread, then hides the progress and toasts the outcome on the UI
 * thread.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.T;

/**
 * Sends a friend request to the number given. The other side answers by push.
 */
public class AddFriendActivity extends BaseActivity {
    private static final String PHONE = "phone";

    public static void startIntent(Context context, String phone) {
        context.startActivity(new Intent(context, AddFriendActivity.class).putExtra(PHONE, phone));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("添加好友");
        EditText etPhone = findViewById(R.id.etPhone);
        // Without the extra this is null, which TextView shows as an empty field.
        etPhone.setText(getIntent().getStringExtra(PHONE));
        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            showProgress();
            // The service call blocks until the server answers, so it must run off the main
            // thread.
            new Thread(() -> {
                ApiResponse result = HttpUtils.getInstance().getService(CommonApiService.class)
                        .requestFriend(new RequestFriendDto().setOtherUserName(phone));
                runOnUiThread(() -> {
                    hideProgress();
                    // Null means the call failed, because the service returns either the body or
                    // null. A server refusal still shows the server's own message.
                    if (result == null) {
                        T.show(context, "请求失败，请重试");
                    } else {
                        T.show(context, result.success() ? "好友请求已发送，等待对方同意" : result.getMessage());
                    }
                });
            }).start();
        });
    }
}
