/*
 * Drives the feedback screen through both validation toasts, the live character counter and a
 * successful submit. On success a dialog shows and closes once the looper's clock is advanced,
 * both fields are emptied and a thank-you toast appears. At the end, tapping the add-friend
 * screen's confirm must leave a different latest dialog.
 */
package com.elnorex.phonelocation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void submitChecksBothFieldsThenClearsThemAndThanks() {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        EditText etPhone = feedback.findViewById(R.id.etPhone);
        EditText etContent = feedback.findViewById(R.id.etContent);
        View confirm = feedback.findViewById(R.id.tvConfirm);
        confirm.performClick();
        assertEquals("请输入你的手机号码", ShadowToast.getTextOfLatestToast());
        etPhone.setText("13800000000");
        // A single space counts as empty content, so the content toast appears even though the
        // phone number is filled.
        etContent.setText(" ");
        confirm.performClick();
        assertEquals("请输你的反馈内容", ShadowToast.getTextOfLatestToast());
        etContent.setText("很好用");
        // The counter shows the typed length over 200: "很好用" is three characters, giving 3/200.
        assertEquals("3/200", ((TextView) feedback.findViewById(R.id.tvInputNumber)).getText().toString());
        confirm.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moves the main looper's clock forward 700 ms so the dialog's delayed dismissal can run
        // before the checks that follow.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Joining both texts checks in one assert that the phone and the content were both
        // cleared.
        assertEquals("", etPhone.getText().toString() + etContent.getText());
        assertEquals("感谢您的宝贵意见，我们会做的更好", ShadowToast.getTextOfLatestToast());
        Object shown = ShadowDialog.getLatestDialog();
        start(AddFriendActivity.class, null).findViewById(R.id.tvConfirm).performClick();
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }
}
