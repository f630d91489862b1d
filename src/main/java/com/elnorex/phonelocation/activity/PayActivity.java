/*
 * Shows a titled VIP screen with a back button and a long toast saying what VIP unlocks.
 */
package com.elnorex.phonelocation.activity;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.T;

/** The VIP screen. Billing is not rebuilt here: it takes no payment and never returns RESULT_OK. */
public class PayActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("开通VIP");
        T.show(this, "开通VIP后可添加好友、查询位置，此版本暂不支持支付");
    }
}
