/*
 * Shows one full-screen error picture chosen by the integer "type" extra in the launching intent:
 * 0, also used when the extra is missing, means no network, 1 means awaiting review or not
 * enabled, and 2 means system error; any other value sets no image.
 */
package com.dravevel.android.emergentpro.splash;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.BaseActivity;

public class ErrorTipsActivity extends BaseActivity {

    ImageView ivErrorTips ;
    //默认没网络 ;0没有网络 ；1待审核；2系统异常
    int type = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_tips);
        initView();
    }

    public void initView() {
        ivErrorTips = findViewById(R.id.iv_error_tips) ;
        type = getIntent().getIntExtra("type",0);
        if(type == 0){
            ivErrorTips.setImageResource(R.drawable.icon_nonetwork);
        }else if(type == 1){
            ivErrorTips.setImageResource(R.drawable.icon_audit);
        }else if(type == 2){
            ivErrorTips.setImageResource(R.drawable.icon_abnormal);
        }

    }
}
