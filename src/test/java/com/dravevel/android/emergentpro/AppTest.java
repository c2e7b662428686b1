/*
 * Robolectric tests that run the real activities against Backend, started before each test. They
 * cover splash login and preloading, registration and status pages, tabs, back-to-exit, the update
 * download, address paging and tour-team detail. Helpers start activities, pop started intents and
 * poll with waitFor, which idles the main looper between short sleeps. Idling is needed because
 * OkHttp replies arrive on other threads and post their work to that looper. Before each test, the
 * auth code, the splash config, the storage state and the permissions are reset. After each test,
 * Config's static addresses are restored, because some tests reassign them.
 */
package com.dravevel.android.emergentpro;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.*;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.*;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.address.AddressActivity;
import com.dravevel.android.emergentpro.common.FileIOUtils;
import com.dravevel.android.emergentpro.eerds.ErdsMainActivity;
import com.dravevel.android.emergentpro.entity.InfoConfig;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.register.RegisterActivity;
import com.dravevel.android.emergentpro.splash.*;
import com.dravevel.android.emergentpro.tourteam.TourTeamDetail;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stub.Backend;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String SERVICES = Config.SERVICES, SERVER = Config.SERVER, NO_SERVER = "http://127.0.0.1:1/";

    @Before
    public void phone() throws Exception {
        Backend.start();
        InitMainApplication.AUTHCODE = null;
        // A fresh config, so a city name set by one test cannot leak into another.
        SplashActivity.infoConfig = new InfoConfig();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front so permission checks pass unless a test denies one.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, CAMERA, RECORD_AUDIO);
    }

    @After
    public void settings() {
        // SERVICES needs its own reset because it was derived from SERVER only once, when Config
        // loaded.
        Config.SERVICES = SERVICES;
        Config.SERVER = SERVER;
        Config.APPID = "10000";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the device id file before launching the splash; null leaves whatever an earlier step
     * left there.
     */
    static SplashActivity splash(String device) {
        if (device != null) {
            FileIOUtils.writeFileFromString(macFile(), device);
        }
        return start(SplashActivity.class);
    }

    static String macFile() {
        return Environment.getExternalStorageDirectory() + "/emergency_mac.txt";
    }

    /**
     * setup() creates, starts, resumes and shows the activity, so requests made in onCreate are
     * already in flight when this returns.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Pops the next started intent, or returns null if there is none.
     */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits until an intent is queued, then pops it.
     */
    static Intent started() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /**
     * Checks that the started intent targets type, then builds that activity from the same intent
     * so its extras arrive as the app sent them.
     */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Intent of the tab that TabMainActivity currently shows, read through its static tabHost.
     */
    static Intent currentTab() {
        return shadowOf(shadowOf(TabMainActivity.tabHost).getCurrentTabSpec()).getContentAsIntent();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, and idles the main looper each round so
     * posted callbacks run. The assertion fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Settled means the shared OkHttp client has no call running.
     */
    static void settled() {
        waitFor(() -> OkHttpUtils.CLIENT.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void approvedDeviceLoadsConfigAndPreloadsThenOpensMain() {
        SplashActivity splash = splash("approved-0001");
        waitFor(() -> InitMainApplication.VALUES.keySet().containsAll(List.of("AllScenics", "IndexTop", "VedioCity", "Citys", "Types", "AllScenic")));
        assertEquals("鄂尔多斯市", SplashActivity.infoConfig.getCityName());
        assertEquals("javascript:setData('" + Backend.SERVER + "/files/splash.png','旅游应急云')",
                shadowOf(splash.<android.webkit.WebView>findViewById(R.id.wv_splash)).getLastLoadedUrl());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        open(TabMainActivity.class);
    }

    @Test
    public void refusedPermissionClosesTheSplash() {
        // The fragment's handler re-checks the granted state, so this denial is what makes it
        // report false, whatever arguments are passed.
        shadowOf(app()).denyPermissions(CAMERA);
        SplashActivity splash = splash(null);
        splash.getFragmentManager().findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(42, new String[]{"CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("你已拒绝权限,请稍后重试!", toast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newDeviceRegistersThenWaitsAndOtherStatusesStop() {
        // With no device file yet, the splash routes to registration, and the id shown there must
        // equal the id now in the file.
        splash(null);
        RegisterActivity register = open(RegisterActivity.class);
        assertEquals(FileIOUtils.readFile2String(macFile()), text(register, R.id.tv_register_mac));
        register.findViewById(R.id.btn_register).performClick();
        assertStops("注册成功，请等待审核", 1);
        // A second launch with the same id gets the pending status. Two other ids get the disabled
        // and unknown statuses.
        splash(null);
        assertStops("审核中，请等待审核后再登录", 1);
        splash("disabled-0003");
        assertStops("您的账号暂未启用", 1);
        splash("status5-0004");
        assertStops("未知状态！", 2);
    }

    /**
     * type indexes the expected image: 0 no network, 1 audit, 2 abnormal. The latest toast must
     * match too.
     */
    private static void assertStops(String toast, int type) {
        ErrorTipsActivity page = open(ErrorTipsActivity.class);
        int[] images = {R.drawable.icon_nonetwork, R.drawable.icon_audit, R.drawable.icon_abnormal};
        assertEquals(images[type], shadowOf(page.<ImageView>findViewById(R.id.iv_error_tips).getDrawable()).getCreatedFromResId());
        assertEquals(toast, toast());
    }

    @Test
    public void loginWithoutConnectionShowsTheNoNetworkPage() {
        // Requests go to an address with no server, so login fails and the no-network page shows
        // with no toast.
        Config.SERVICES = NO_SERVER;
        splash("approved-0001");
        assertStops(null, 0);
    }

    @Test
    public void tabsFollowTheMenuAndTheAppId() {
        SplashActivity.infoConfig.setCityName("鄂尔多斯市");
        TabMainActivity tabs = start(TabMainActivity.class);
        assertTab(MainActivity.class);
        tabs.<RadioButton>findViewById(R.id.rb_mainf_menu_mine).setChecked(true);
        assertTab(MineActivity.class);
        // The mine screen reads the city from the static config set above.
        assertEquals("鄂尔多斯市", text(start(MineActivity.class), R.id.tv_mine_city));
        tabs.<RadioButton>findViewById(R.id.rb_mainf_menu_index).setChecked(true);
        assertTab(MainActivity.class);
        Config.APPID = "53342";
        start(TabMainActivity.class);
        assertTab(ErdsMainActivity.class);
    }

    private static void assertTab(Class<?> type) {
        assertEquals(type.getName(), currentTab().getComponent().getClassName());
    }

    @Test
    public void backTwiceClosesEveryPage() {
        MineActivity mine = start(MineActivity.class);
        TabMainActivity tabs = start(TabMainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        tabs.dispatchKeyEvent(back);
        assertEquals("再按一次退出!", toast());
        tabs.dispatchKeyEvent(back);
        assertTrue(tabs.isFinishing());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void offeredUpdateDownloadsAndOpensTheInstaller() throws Exception {
        // Opening the tabs leads to an update dialog whose text comes from the backend.
        start(TabMainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1：通讯录分页加载", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming starts the download. The installer intent must carry the package MIME type,
        // and the saved bytes must equal the served file. The progress bar must end at the byte
        // count, and the dialog must be closed.
        dialog.findViewById(R.id.tv_query).performClick();
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Backend.DIR.resolve("files/app.apk")), Files.readAllBytes(apk.toPath()));
        ProgressBar bar = dialog.findViewById(R.id.progressBar);
        assertEquals(apk.length(), bar.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionOrADownloadOffTheServerIsNotOffered() {
        // Two launches, one with SERVER swapped and one reporting an installed version of 1.1;
        // neither may show a dialog.
        Config.SERVER = "http://updates.example";
        start(TabMainActivity.class);
        settled();
        Config.SERVER = SERVER;
        // Sets the version name that Robolectric's package manager reports for this app.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";
        start(TabMainActivity.class);
        settled();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addressBookPagesToTheEndOfItsRows() {
        // Pages hold 10 rows, and selecting the last row loads the next page. After the second
        // page, a further load shows the end-of-data toast. A manual pull-up must then leave the
        // animator on child 0.
        AddressActivity page = start(AddressActivity.class);
        ListView list = page.findViewById(R.id.refresh_list_address);
        waitFor(() -> list.getCount() == 10);
        TextView unit = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_address_unit);
        // Row 1's unit shows the placeholder text.
        assertEquals("暂无", unit.getText().toString());
        list.setSelection(9);
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        waitFor(() -> "数据加载完毕".equals(toast()));
        page.onPullUpToRefresh(null);
        settled();
        assertEquals(0, ((ViewAnimator) page.findViewById(R.id.va_address)).getDisplayedChild());
    }

    @Test
    public void addressBookWithoutConnectionOffersTheNetworkSettings() {
        // A failed load switches the animator to child 2, whose tip opens the wireless settings.
        Config.SERVICES = NO_SERVER;
        AddressActivity page = start(AddressActivity.class);
        ViewAnimator views = page.findViewById(R.id.va_address);
        waitFor(() -> views.getDisplayedChild() == 2);
        page.findViewById(R.id.ll_tip_no_network).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
    }

    @Test
    public void tappedTeamShowsItsHeaderAndOnlyItsItinerary() {
        // Team 0 has two itinerary rows.
        ListView rows = teamDetail(0).findViewById(R.id.tour_team_detail_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getCount());
    }

    @Test
    public void teamWithoutItineraryShowsItsHeaderAndSaysSo() {
        // Team 1 has none: a toast appears and no adapter is set.
        TourTeamDetail detail = teamDetail(1);
        waitFor(() -> "暂未获取到行程数据".equals(toast()));
        assertNull(((ListView) detail.findViewById(R.id.tour_team_detail_list)).getAdapter());
    }

    /**
     * Opens the home list of three teams and taps one. It checks that the detail screen got the
     * people count from that row (25 or 12), then returns the detail screen.
     */
    private static TourTeamDetail teamDetail(int position) {
        ListView teams = start(MainActivity.class).findViewById(R.id.lv_main_team);
        waitFor(() -> teams.getCount() == 3);
        shadowOf(teams).performItemClick(position);
        TourTeamDetail detail = open(TourTeamDetail.class);
        assertEquals("参团人数：" + (position == 0 ? 25 : 12), text(detail, R.id.item_tour_team_detail_tv_people_num));
        return detail;
    }
}
