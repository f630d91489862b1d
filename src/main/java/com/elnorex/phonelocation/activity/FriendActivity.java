/*
 * Friends screen that hosts FriendFragment inside the shared toolbar layout and uses the
 * right-hand "add" action to start adding a friend. The add flow may first show a tip dialog,
 * depending on a login config flag. It then sends non-VIP users to PayActivity and VIP users to
 * AddFriendActivity.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.view.View;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppValidationMgr;

public class FriendActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        showBack();
        setTitle("我的朋友");
        setRightText("添加");
        findViewById(R.id.tvRight).setOnClickListener(this);
        // commitAllowingStateLoss lets the fragment be placed even if the activity state was
        // already saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FriendFragment()).commitAllowingStateLoss();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvRight) {
            // The tip step runs first and hands over openAddFriend as the action to run once it is
            // confirmed.
            addFriendDialogTipListener(() -> openAddFriend());
        }
    }

    private void openAddFriend() {
        if (!AppValidationMgr.isVIP()) {
            startActivity(new Intent(context, PayActivity.class));
        } else {
            // VIP users open the add screen with an empty string as its argument.
            AddFriendActivity.startIntent(context, "");
        }
    }

    private void addFriendDialogTipListener(DialogConfirmListener dialogConfirmListener) {
        // The tip is shown only when the "dw_show_addfriend_tip" flag in the login data is true;
        // otherwise the action runs at once. Cancelling the tip runs nothing.
        if (CacheUtils.getLoginData().getConfigBoolean("dw_show_addfriend_tip", false)) {
            new DialogTextViewBuilder.Builder(context, "温馨提示", "1、添加好友时，对方同意您的好友请求后，您可以获取对方的位置信息，用于保障和关注对方。\n\n" +
                    "2、对方未安装本软件，您可以分享给对方安装。", "确定").twoButton("取消").listener(new DialogTextViewBuilder.ListenerRealize() {
                @Override
                public void oneClick() {
                    super.oneClick();
                    dialogConfirmListener.onConfirm();
                }
            }).build(false);
        } else {
            dialogConfirmListener.onConfirm();
        }
    }

    /**
     * Callback that defers the action until the optional tip dialog is confirmed.
     */
    interface DialogConfirmListener {
        void onConfirm();
    }

}
