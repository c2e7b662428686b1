/*
 * Registration screen. It shows the device id passed in the macstr extra, and a button tap sends
 * that id to the Register method. If the reply's data field is 1, it shows a success toast, opens
 * the error-tips screen with type 1 and finishes itself.
 */
package com.dravevel.android.emergentpro.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.splash.ErrorTipsActivity;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_register);
        setBaseInfo("注册", false, "", null);
        String mac = getIntent().getStringExtra("macstr");
        ((TextView) findViewById(R.id.tv_register_mac)).setText(mac);
        findViewById(R.id.btn_register).setOnClickListener(v -> RequestData.register(this, mac, new RequestData.RequestInterface() {
            @Override
            public void returnData(String data) {
                // Any other value, or a failure, leaves the screen as it is, so the user can tap
                // again.
                if (JSON.parseObject(data).getIntValue("data") == 1) {
                    ShowToast.showText("注册成功，请等待审核");
                    Intent intent = new Intent(RegisterActivity.this, ErrorTipsActivity.class);
                    // Type 1 is the variant that shows the audit image.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void returnFailer(int data) {
            }
        }));
    }
}
