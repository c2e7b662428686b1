/*
 * Hosts the app's two-tab main screen and runs a version check on startup. onCreate registers
 * app-wide values, builds the update dialog and sends the version request, then builds the tabs; a
 * radio group switches the TabHost between tab 0 and tab 1. The request's callback fills and shows
 * the dialog only for an update offer whose download path lies under Config.SERVER, storing that
 * path in loadUrl for the dialog's button, which starts AppUpdater and tracks its progress. The
 * activity stays in InitMainApplication's activity list until onDestroy, and two back presses
 * within two seconds close the app.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.daqsoft.emergent.R;
import com.bumptech.glide.Glide;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.dialog.BaseDialog;
import com.dravevel.android.emergentpro.eerds.ErdsMainActivity;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.versonupdate.AppUpdater;
import com.dravevel.android.emergentpro.versonupdate.UpdateCallback;
import com.dravevel.android.emergentpro.versonupdate.UpdateConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class TabMainActivity extends TabActivity implements TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static and assigned in initview from getTabHost(), so it stays null until this activity's
     * first onCreate has run.
     */
    public static TabHost tabHost;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always only shows the toast.
     */
    long exitTime = 0;
    /**
     * Used in onResume both as the current-activity marker and, through HelpUtils.getSfromI, as
     * the key whose socket count is cleared.
     */
    private String AID = "com.android.daqsoft.emergentpro.TabMainActivity";
    private RadioGroup rg;
    private ImageView ivTab;
    private BaseDialog mUpdateDialog;  //版本更新的dialog
    private ProgressBar mUpdateProgressBar;
    private TextView mTvQuery, tv_content;  //第一个是更新的，第二个是版本信息
    private LinearLayout ll_prograss;
    /**
     * Static: loadUrl is written by the version response and read when the update button is
     * clicked; localVersion keeps its last value if the package lookup fails.
     */
    private static String loadUrl = "", localVersion = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);

        InitMainApplication.setValbyKey("projectnamec", getResources().getString(com.chad.library.R.string.app_name));
        PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo, -10041755, R.layout.tip_no_data);
        // Runs before initview, so the version request is already in flight while the tabs are
        // built; the dialog it prepares is shown later from the response callback.
        checkUpdate(); //检查version的数据
        initview();
        // Paired with the removal in onDestroy.
        InitMainApplication.allACTIVITY.add(this);
        InitMainApplication.RUNNINGContext = this;
    }

    /**
     * 版本更新
     */
    private void checkUpdate() {
        mUpdateDialog = new BaseDialog(this);
        // Touching outside does not close the dialog; it closes only through the updater callbacks
        // below.
        mUpdateDialog.contentView(R.layout.dialog_update).layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).gravity(Gravity.CENTER).animType(BaseDialog.AnimInType.CENTER).canceledOnTouchOutside(false);
        mUpdateProgressBar = mUpdateDialog.findViewById(R.id.progressBar);
        mTvQuery = mUpdateDialog.findViewById(R.id.tv_query);
        tv_content = mUpdateDialog.findViewById(R.id.tv_content);
        ll_prograss = mUpdateDialog.findViewById(R.id.ll_prograss);
        mUpdateDialog.findViewById(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateConfig config = new UpdateConfig();
                // Reads loadUrl at click time, which the response handler sets just before showing
                // the dialog.
                config.setUrl(loadUrl);
                AppUpdater appUpdater = new AppUpdater(TabMainActivity.this, config);
                appUpdater.setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onDownloading(boolean isDownloading) {
                    }

                    @Override
                    public void onStart(String url) {

                        // Swaps the button for the progress row once a download starts, so the
                        // button cannot be tapped a second time.
                        mUpdateProgressBar.setProgress(0);
                        ll_prograss.setVisibility(View.VISIBLE);
                        mTvQuery.setVisibility(View.GONE);
                    }

                    @Override
                    public void onProgress(int progress, int total, boolean isChange) {
                        // Repaints only when the updater flags a change; total becomes the bar's
                        // max, so 512 of 2048 shows a quarter-full bar.
                        if (isChange) {
                            mUpdateProgressBar.setMax(total);
                            mUpdateProgressBar.setProgress(progress);
                        }


                    }

                    @Override
                    public void onFinish(File file) {
                        // Finish, error and cancel all just close the dialog; nothing here uses
                        // the downloaded file.
                        mUpdateDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        mUpdateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mUpdateDialog.dismiss();
                    }
                }).start();

            }
        });
        try {
            // Sent below as the VersionCode parameter, although it holds the versionName string.
            localVersion = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        OkHttpUtils.get()
                .url(Config.SERVICES)
                .addParams("AppId", Config.APPID)
                .addParams("Method", "AppVersion")
                .addParams("token", "YOUR_TOKEN")
                .addParams("AppType", "1")
                .addParams("VersionCode", localVersion)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("-------->" + response);
                        try {
                            JSONObject json = JSONObject.parseObject(response);
                            String isUpdate = json.getString("IsUpdate");
                            // The dialog opens only when IsUpdate is exactly "1" and DownPath
                            // begins with Config.SERVER plus a slash; any other response is
                            // ignored. A missing IsUpdate throws inside the try and is caught and
                            // ignored.
                            if (isUpdate.equals("1") && json.getString("DownPath").startsWith(Config.SERVER + "/")) {
                                loadUrl = json.getString("DownPath");
                                tv_content.setText(json.getString("AppUpdateInfo"));
                                mUpdateDialog.show();
                            }


                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * 点击返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release, so one press is handled once; returning true consumes the
        // event in both the toast case and the exit case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Example: presses at 10,000 ms and 11,500 ms: the first shows the toast and records
            // 10,000, the second comes 1,500 ms later, so the app closes; a press at 12,500 ms
            // would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {  //两次返回间隔超过2秒则只提示
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                PhoneUtils.closeApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    private void initview() {
        ivTab = this.findViewById(R.id.iv_tab_logo);
        // The logo URL comes from SplashActivity's static infoConfig, which must already be filled
        // when this runs.
        Glide.with(this).load(SplashActivity.infoConfig.getLogoImg()).into(ivTab);
        rg = this.findViewById(R.id.rg_mainf_menu);
        rg.setOnCheckedChangeListener(this);
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        // These instances only supply their class to the tab intents; settingTab never uses them
        // otherwise.
        MainActivity mainActivity = new MainActivity();
        MineActivity mineActivity = new MineActivity();
        ErdsMainActivity erdsMainActivity = new ErdsMainActivity();
        // Tab order matters, because onCheckedChanged selects tabs by index 0 and 1. For this
        // APPID the first tab hosts ErdsMainActivity instead of MainActivity.
        if(Config.APPID.equals("53342")){
            settingTab(this, tabHost,erdsMainActivity,"TAB01");
            settingTab(this, tabHost,mineActivity,"TAB02");
        }else{
            settingTab(this, tabHost,mainActivity,"TAB01");
            settingTab(this, tabHost,mineActivity,"TAB02");
        }

    }
    /**
     * 添加一个标签页
     *
     * @param context
     * @param tabHost
     * @param mainClass
     * @param label
     */
    private void settingTab(Context context, TabHost tabHost, Activity mainClass, String label) {
        // Only the runtime class of mainClass is used; the TabHost starts an activity of that
        // class as the tab content, and label serves as both tag and indicator text.
        Intent intent = new Intent(context, mainClass.getClass());//通过这个放到主界面中；
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(intent));
    }

    protected void onDestroy() {
        super.onDestroy();
        InitMainApplication.allACTIVITY.remove(this);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the two radio buttons to tab indexes 0 and 1 as set up in initview; any other id is
        // ignored.
        switch (checkedId) {
            case R.id.rb_mainf_menu_index:
                tabHost.setCurrentTab(0);
                break;
            case R.id.rb_mainf_menu_mine:
                tabHost.setCurrentTab(1);
                break;
            default:
                break;
        }

    }

    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first time it opens.
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        InitMainApplication.nowactivity = AID;
    }

}
