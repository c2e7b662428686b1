/*
 * Runs the app's launch sequence: once the permission request answers with a granted flag, it sets
 * up the image loader and the splash WebView, obtains a device identifier kept in a file on
 * external storage, and logs in with it. The login status code picks the next screen: the
 * configuration fetch on success, registration, or ErrorTipsActivity with a type extra. The
 * configuration fetch fills the shared static infoConfig, pushes the splash image and project
 * title into the page's JavaScript, starts several preload requests and opens the main tabs after
 * three seconds. Branches that move to another screen also finish this one.
 */
package com.dravevel.android.emergentpro.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.FileIOUtils;
import com.dravevel.android.emergentpro.common.FileUtils;
import com.dravevel.android.emergentpro.common.GetUnique;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.RequestHtmlData;
import com.dravevel.android.emergentpro.entity.InfoConfig;
import com.dravevel.android.emergentpro.permission.RxPermissions;
import com.dravevel.android.emergentpro.register.RegisterActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class SplashActivity extends FragmentActivity {

    /**
     * The splash page; doInit creates it and skipPage later calls into it, so doInit must have run
     * before the configuration response arrives.
     */
    private WebView wvContent;
    /**
     * Public and static, so it can be reached without a reference to this activity; each onCreate
     * replaces it with a new, empty instance that skipPage fills from the configuration response.
     */
    public static InfoConfig infoConfig;
    /**
     * Device identifier sent to the login call; it keeps its initial value when no SD card is
     * present.
     */
    private String strMacAddress = "" ;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registers this activity in the application-wide activity list held by
        // InitMainApplication.
        InitMainApplication.allACTIVITY.add(this);
        infoConfig = new InfoConfig();

        RxPermissions rxPermissions = new RxPermissions(this) ;
        // All later setup, including the login, happens only inside this callback, so nothing runs
        // until the permission request answers; a false flag shows a toast and closes this screen.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted){
                    // Images loaded through the universal image loader are cached on disk, with no
                    // size limit, in the "DaQi/Img" cache directory.
                    File cacheDir = StorageUtils.getOwnCacheDirectory(
                            getApplicationContext(), "DaQi/Img");

                    ImageLoaderConfiguration loConfiguration = new ImageLoaderConfiguration.Builder(
                            SplashActivity.this).discCache(
                            new UnlimitedDiscCache(cacheDir)).build();
                    ImageLoader.getInstance().init(loConfiguration);

                    // Stored in a global field so code outside this class can reach the running
                    // context.
                    InitMainApplication.RUNNINGContext = SplashActivity.this;
                    // Runs before the login request so that wvContent exists by the time skipPage
                    // calls into the page.
                    doInit();

                    // The identifier is persisted in a file at the root of external storage: the
                    // first launch generates it with GetUnique and writes it, and later launches
                    // read it back, so the same value is sent each time.
                    if(FileIOUtils.isSdcardExist()){
                        String strfilename = Environment.getExternalStorageDirectory()
                                .getAbsolutePath()+"/emergency_mac.txt" ;
                        if(FileUtils.isFileExists(strfilename)){
                            strMacAddress = FileIOUtils.readFile2String(strfilename);
                            Log.e("获取的的文件是------》"+strMacAddress);
                        }else{
                            strMacAddress = GetUnique.GetUnique(SplashActivity.this);
                            FileIOUtils.writeFileFromString(strfilename,strMacAddress);
                            Log.e("写入的文件是------》"+strMacAddress);
                        }
                    }

                    Log.e(strMacAddress);

                    // Without an identifier no login is attempted; the user is told that
                    // initialisation failed, and the screen closes.
                    if(HelpUtils.isnotNull(strMacAddress)){
                        RequestData.loginInMac(SplashActivity.this, strMacAddress, new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Login status codes: 1 saves the auth code and continues to
                                    // the configuration fetch; 99 opens registration with the
                                    // identifier passed as "macstr"; 2 (under review) and 0 (not
                                    // enabled) show a message and the review error image (type 1);
                                    // any other code shows the system error image (type 2).
                                    if(jsonObject.getInt("data")==1){
                                        InitMainApplication.AUTHCODE = jsonObject.getString("authcode");
                                        skipPage();
                                    }else if(jsonObject.getInt("data")==99){
                                        Bundle bundle = new Bundle();
                                        bundle.putString("macstr",strMacAddress);
                                        PageHelper.startActivity(SplashActivity.this,new RegisterActivity(),bundle);
                                        finish();
                                    }else if(jsonObject.getInt("data")==2||jsonObject.getInt("data")==0){
                                      //审核中或未启用
                                    String info = "";
                                        if(jsonObject.getInt("data")==2)
                                            info = "审核中，请等待审核后再登录";
                                        else
                                            info = "您的账号暂未启用";
                                        ShowToast.showText(info);
                                        Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                                        intent.putExtra("type",1);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        ShowToast.showText("未知状态！");
                                        Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                                        intent.putExtra("type",2);
                                        startActivity(intent);
                                        finish();
                                    }

                                }catch (Exception e){
                                    ShowToast.showText("未知错误！");
                                    Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                                    intent.putExtra("type",2);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void returnFailer(int data) {
                                // Only failure code 2 is handled, by showing the no-network error
                                // image; other codes leave the splash screen as it is.
                                if (data == 2) {
                                    Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                                    intent.putExtra("type",0);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }else{
                        ShowToast.showText("数据初始化失败，请稍后重试");
                        finish();
                    }

                }else{
                    ShowToast.showText("你已拒绝权限,请稍后重试!");
                    finish();
                }
            }
        });

    }

    /**
     * Loads the local splash page with JavaScript enabled and exposes a RequestHtmlData object to
     * it under the name "htmlData"; the WebView is also stored in RequestHtmlData's static
     * mCurrentWebView field.
     */
    private void doInit() {
        wvContent = findViewById(R.id.wv_splash);
        wvContent.loadUrl("file:///android_asset/web/well.html");
        wvContent.requestFocus();
        // 单项绑定
        wvContent.addJavascriptInterface(new RequestHtmlData(), "htmlData");
        RequestHtmlData.mCurrentWebView = wvContent;
        //收到消息之后使用webview的loadUrl()跳转的时候,为了防止跳转到系统默认浏览器
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setJavaScriptEnabled(true);
        //获取html约束,让输入框获取焦点
        wvContent.requestFocusFromTouch();
    }

    /**
     * Fetches the city configuration into infoConfig. On success it updates the splash page and
     * starts preloading; a malformed response or failure code 3 shows the system error image, and
     * failure code 2 shows the no-network image.
     */
    protected void skipPage() {
        RequestData.getInfoConfig(SplashActivity.this, infoConfig, new RequestData.RequestInterface() {
            public void returnData(String data) {
                try {
                    // getString and getDouble throw when a key is missing or cannot be converted,
                    // so a single absent field sends the whole response to the catch block and
                    // none of the later steps run.
                    JSONObject jsonData = new JSONObject(data).getJSONObject("data");
                    if (jsonData != null) {
                        if (HelpUtils.isnotNull(jsonData)) {
                            infoConfig.setCityName(jsonData.getString("subcityname"));
                            infoConfig.setProjectTitle(jsonData.getString("project"));//底部文字，如旅游云
                            infoConfig.setCityType(jsonData.getString("type"));//城市类型
                            infoConfig.setLogoImg(jsonData.getString("splash"));
                            Common.loadImageFromNetwork(jsonData.getString("splash"));
                            infoConfig.setDefaultImg(jsonData.getString("splash"));
                            infoConfig.setRegion(jsonData.getString("region"));
                            infoConfig.setLng(jsonData.getDouble("longitude"));
                            infoConfig.setLat(jsonData.getDouble("latitude"));
                            String infoImg = jsonData.getString("splash");//首屏banner图
                            String projectTitle = jsonData.getString("project");//文字图片

                            // 转义后作为js字符串参数传入
                            infoImg = infoImg.replace("\\", "\\\\").replace("'", "\\'");
                            projectTitle = projectTitle.replace("\\", "\\\\").replace("'", "\\'");
                            // 调用java调用js方法，需要在主线程上调用,这句代码在主线程调用。
                            wvContent.loadUrl("javascript:setData('" + infoImg + "','" + projectTitle + "')");
                            // Reached only after the page update, so preloading starts only for a
                            // fully parsed configuration.
                            getInfoData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.showText("获取配置数据错误，请稍后再试！");
                    Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void returnFailer(int data) {
                if(data==3) {
                    ShowToast.showText("获取配置数据错误，请稍后再试！");
                    Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                    finish();
                }
                else if (data == 2) {
                    ShowToast.showText("获取配置数据失败，请检查网络是否连接，或者网络状态是否良好！");
                    Intent intent = new Intent(SplashActivity.this,ErrorTipsActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Fires the preload requests without callbacks and without waiting for their results, then
     * opens TabMainActivity after a fixed 3000 ms delay whether or not those requests have
     * completed.
     */
    public void getInfoData() {
        //获取景点Pois
        RequestData.getIndexInfo(null,Constant1.ALLSCENICSURL);
        //首页顶部的一组数据
        RequestData.getIndexTop();
        //获取视频列表
        RequestData.getVideoCity(null);
        RequestData.getCitys(this, null);
        // The four type lists, keyed 1 to 4, are each requested separately.
        RequestData.getTypes(this, 1, null);
        RequestData.getTypes(this, 2, null);
        RequestData.getTypes(this, 3, null);
        RequestData.getTypes(this, 4, null);
        RequestData.getAllScenic(this);
        // The Handler is bound to the thread that runs this method, and that thread executes the
        // delayed Runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PageHelper.startActivity(SplashActivity.this, new TabMainActivity());
                finish();
            }
        }, 3000);
    }

}
