package com.elnorex.phonelocation;

import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitChecksBothFieldsThenClearsThemAndThanks() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        EditText etPhone = activity.findViewById(R.id.etPhone);
        EditText etContent = activity.findViewById(R.id.etContent);
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals("用户反馈", title.getText().toString());

        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入你的手机号码", ShadowToast.getTextOfLatestToast());
        etPhone.setText("13800000000");
        etContent.setText("   ");
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输你的反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        etContent.setText("很好用");
        assertEquals("3/200", ((TextView) activity.findViewById(R.id.tvInputNumber)).getText().toString());
        activity.findViewById(R.id.tvConfirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", etPhone.getText().toString());
        assertEquals("", etContent.getText().toString());
        assertEquals("感谢您的宝贵意见，我们会做的更好", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
