/*
 * Base screen that every activity here extends: it inflates the subclass layout, wires the shared
 * toolbar, and shows dialogs for friend and location notices pushed by NoticeManager. onCreate
 * runs a fixed sequence: set the layout, register with MyApplication, find the toolbar views, let
 * the subclass build its views, then bind for notices. onDestroy undoes the registration and
 * binding in reverse. Subclasses supply layoutId and initView, and may override onClick. The
 * toolbar setters, the progress helpers and the alert helper are shared by all subclasses.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.RequestAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendTwoWayDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NoticeManager.NoticeNotify {
    /**
     * Set once when the class is first loaded and shared by every activity, not per instance.
     */
    public static long time = System.currentTimeMillis();
    /**
     * Holds this activity and is assigned in onCreate before initView, so subclasses and the
     * notice dialogs can use it; it is null before onCreate.
     */
    protected Activity context;
    /**
     * Any of the four toolbar views can be null when a layout lacks that id, which is why every
     * toolbar setter checks for null first.
     */
    private RelativeLayout rlTitleLayout;
    private ImageView ivReturn;
    private TextView tvTitle;
    private TextView tvRight;
    /**
     * Each activity has its own dialog, built on the first showProgress and cleared by
     * destroyProgress.
     */
    private ProgressDialog loadingDialog;

    protected abstract void initView();

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView, because findViewById finds
        // nothing until then.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        this.context = this;
        // The toolbar is wired before initView, so the title and right-text calls a subclass makes
        // in initView reach real views. The app-name default is applied first and gets
        // overwritten.
        initToolbar();
        initView();
        // Binding comes last, so a notice can only arrive once the views and context exist. It is
        // paired with unBindNotify in onDestroy.
        NoticeManager.getInstance().bindNotify(this);
    }

    private void initToolbar() {
        rlTitleLayout = findViewById(R.id.rlTitleLayout);
        ivReturn = findViewById(R.id.ivReturn);
        tvTitle = findViewById(R.id.toolbar_title);
        tvRight = findViewById(R.id.tvRight);
        if (tvTitle != null) {
            tvTitle.setText(PublicUtil.getAppName());
        }
        if (ivReturn != null) {
            ivReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before going back so it does not stay open over the
                    // previous screen.
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    public void showBack() {
        if (ivReturn != null) {
            ivReturn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default no-op, so a subclass overrides it only when it has click targets. FriendActivity
     * calls it through super.
     */
    @Override
    public void onClick(View v) {

    }

    protected void showProgress() {
        // One dialog is reused across calls. The isShowing check stops a second show on a dialog
        // already on screen.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage("加载中...");
        // Cancelable, so the user can dismiss the loading dialog with back before hideProgress
        // runs.
        loadingDialog.setCancelable(true);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dropping the reference makes the next showProgress build a fresh dialog.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * Replaces the platform behaviour: only the toolbar text changes, and nothing happens if the
     * layout has no toolbar title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightText(CharSequence charSequence) {
        if (tvRight != null) {
            tvRight.setText(charSequence);
        }
    }

    /**
     * Removes the back handler set in initToolbar, so tapping the return icon does nothing until a
     * new listener is attached.
     */
    public void setReturnOnClickListenerCancel() {
        if (ivReturn != null) {
            ivReturn.setOnClickListener(null);
        }
    }

    public void setTitleRootColor(int colorRes) {
        if (rlTitleLayout != null) {
            rlTitleLayout.setBackgroundResource(colorRes);
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a view has focus and that view has a window token;
            // otherwise there is nothing to hide from.
            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setTitle(int titleId) {
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onClickOKListener,
                                   DialogInterface.OnClickListener onClickCancleListener) {

        // Alerts are cancelable by default; callers pass false through the five-argument overload
        // to force a button choice.
        showAlertDialog(title, msg, onClickOKListener, onClickCancleListener, true);
    }

    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onClickOKListener,
                                   DialogInterface.OnClickListener onClickCancleListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        // A null listener leaves that button out. Passing null for both gives a dialog with only a
        // message, closable by cancelling when cancelable.
        if (onClickOKListener != null) {
            builder.setPositiveButton("确定", onClickOKListener);
        }
        if (onClickCancleListener != null) {
            builder.setNegativeButton("取消", onClickCancleListener);
        }
        builder.create().show();
    }

    @Override
    public void onNoticeArrived(JPushBean jPushBean) {
        if (jPushBean == null) {
            return;
        }

        // On ACCEPT the notice is also posted on the default EventBus for any RequestFriendEvent
        // subscriber, then shown. DENIED is only shown. Any other status does nothing.
        if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.ACCEPT) {
            EventBus.getDefault().post(new RequestFriendEvent());
            new NotInstallTipsDialog(BaseActivity.this).setDesMessage(jPushBean.getOtherUserName() + "\t通过了您的好友请求！").show();
        } else if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.DENIED) {
            new NotInstallTipsDialog(BaseActivity.this).setDesMessage(jPushBean.getOtherUserName() + "\t拒绝您的好友请求！").show();
        }
    }

    @Override
    public void onNoticeRequest(JPushBean jPushBean) {
        if (jPushBean != null) {
            showRequestFriendDialog(jPushBean);
        }
    }

    @Override
    public void onNoticeRequestLocation(RequestAskForFriendLocationMsg requestAskForFriendLocationMsg) {
        // Two-button prompt: the first button replies true and the second replies false. Both echo
        // the friend's user name and the request code back through replyGetLocation.
        new DialogTextViewBuilder.Builder(context, "请求获取位置提示", "(" + requestAskForFriendLocationMsg.getFriendUserName() + ")请求获取您的位置，" +
                "是否允许", "允许").twoButton("拒绝").isCancelable().listener(new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                LocationInterface.replyGetLocation(requestAskForFriendLocationMsg.getFriendUserName(), requestAskForFriendLocationMsg.getRequestCode(), true);
            }

            @Override
            public void twoClick() {
                LocationInterface.replyGetLocation(requestAskForFriendLocationMsg.getFriendUserName(), requestAskForFriendLocationMsg.getRequestCode(), false);
            }
        }).build(false);
    }

    @Override
    public void onNoticeReplyLocation(ReplyAskForFriendLocationMsg replyAskForFriendLocationMsg) {
        // An agreement opens a dialog whose button starts LocationActivity for that friend. A
        // refusal shows an information-only dialog with a single acknowledge button.
        if (replyAskForFriendLocationMsg.getAgreement()) {
            new DialogTextViewBuilder.Builder(context, "请求获取位置答复", "(" + replyAskForFriendLocationMsg.getFriendUserName() + ")" +
                    "同意了您的查看位置请求，您可以立即查看他的位置", "立即查看")
                    .isCancelable().listener(new DialogTextViewBuilder.ListenerRealize() {
                @Override
                public void oneClick() {
                    LocationActivity.startIntent(context, replyAskForFriendLocationMsg.getFriendUserName());
                }
            }).build(false);
        } else {
            new DialogTextViewBuilder.Builder(context, "请求获取位置答复", "(" + replyAskForFriendLocationMsg.getFriendUserName() + ")" +
                    "拒绝了您的查看位置请求，您不能查看他的位置信息，您也可以再次请求查看位置", "我知道了")
                    .isCancelable().build(false);
        }
    }

    private void showRequestFriendDialog(JPushBean jPushBean) {
        // Either button answers the request by its id, true for accept and false for reject, with
        // an empty string as the third value.
        AddTipsDialog addTipsDialog = new AddTipsDialog(BaseActivity.this).setOkButtonText("同意").setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName() + "\t请求添加您为好友，您的位置将被共享！").setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        FriendInterface.processRequestTwoWay(new ProcessRequestFriendTwoWayDto(jPushBean.getId(), true, ""));
                    }

                    @Override
                    public void onCancel() {
                        FriendInterface.processRequestTwoWay(new ProcessRequestFriendTwoWayDto(jPushBean.getId(), false, ""));
                    }
                });
        // Not cancelable, so the request can only be closed by answering it.
        addTipsDialog.setCancelable(false);
        addTipsDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are called in pairs in every activity, so each
        // visible period of a screen is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // The dialog reference is cleared, so a later showProgress would build a fresh dialog
        // instead of reusing one tied to this destroyed activity.
        super.onDestroy();
        // Clears the dialog, the activity registry entry and the notice binding.
        destroyProgress();
        MyApplication.removeActivity(this);
        NoticeManager.getInstance().unBindNotify(this);
    }
}
