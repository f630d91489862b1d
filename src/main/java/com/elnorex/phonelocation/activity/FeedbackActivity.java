/*
 * Feedback screen that checks that a phone number and a message were entered. It shows a live
 * character count for the message. On submit, after a short progress display, it clears both
 * fields and shows a thank-you toast.
 */
package com.elnorex.phonelocation.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.T;

public class FeedbackActivity extends BaseActivity {

    private TextView tvInputNumber;
    private EditText etContent;
    private EditText etPhone;

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set after super.onCreate, because before that the toolbar view is not
        // found, and initToolbar would overwrite it with the app name.
        super.onCreate(savedInstanceState);
        setTitle("用户反馈");
    }

    @Override
    protected void initView() {
        tvInputNumber = findViewById(R.id.tvInputNumber);
        etContent = findViewById(R.id.etContent);
        etPhone = findViewById(R.id.etPhone);

        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            // Whitespace-only input counts as empty. The phone is checked before the content, so
            // only the first missing field is reported.
            if (etPhone.getText().toString().trim().equals("")) {
                T.showShort(context, "请输入你的手机号码");
                return;
            }
            if (etContent.getText().toString().trim().equals("")) {
                T.showShort(context, "请输你的反馈内容");
                return;
            }
            showProgress();
            // The Handler is created on the UI thread, so after 700 ms the completion runs there
            // and can touch the views. No data is sent in between.
            new Handler().postDelayed(() -> {
                hideProgress();
                etContent.setText("");
                etPhone.setText("");
                T.showShort(context, "感谢您的宝贵意见，我们会做的更好");
            }, 700);
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200; for example, five characters read "5/200".
                // Nothing here limits input to that length.
                tvInputNumber.setText(s.length() + "/200");
            }
        });
    }
}
