/*
 * Profile tab that shows the city name and project title from SplashActivity's static config. The
 * values are read once in onCreate, so later changes appear only when the screen is rebuilt. A
 * null value shows as empty text.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import z.com.systemutils.BaseActivity;

public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_mine);
        setBaseInfo("我的", false, "", null);
        ((TextView) findViewById(R.id.tv_mine_city)).setText(SplashActivity.infoConfig.getCityName());
        ((TextView) findViewById(R.id.tv_mine_project)).setText(SplashActivity.infoConfig.getProjectTitle());
    }
}
