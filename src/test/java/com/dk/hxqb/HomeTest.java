/*
 * Starts HomeActivity against the test API server and checks the tab bar, the startup permission
 * request, the double-back exit, the update dialog and its download, and the personal centre both
 * logged out and logged in. launch clears activities started during set-up, then waits for the
 * update dialog. Tabs go by index: bar gives the tab button, and view looks up a view inside that
 * tab's fragment.
 */
package com.dk.hxqb;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.*;
import android.widget.*;
import app.util.AppConstants;
import com.dk.TestSupport;
import com.dk.hxqb.activity.*;
import com.dk.hxqb.fragment.*;
import com.dk.loansmaket.util.permission.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Home, update, personal centre, MineFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    /**
     * The index order matches tab1 to tab5; each fragment is found by its class name as tag.
     */
    private static final Class<?>[] TABS = {OneFragment.class, TwoFragment.class, ThreeFragment.class, FourFragment.class, MineFragment.class};
    private HomeActivity home;

    @Before
    public void setUp() {
        Hx.reset();
    }

    private Dialog launch() {
        home = Hx.start(HomeActivity.class, null);
        Hx.app().clearNextStartedActivities();
        return Hx.dialog(R.id.tv_zxbb);
    }

    private void answer(int result) {
        // Delivers a permission answer through the activity-result path Robolectric uses for
        // requestPermissions, for request code 100 and CAMERA only; 0 means granted and -1 means
        // denied.
        shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", 100, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private View tab(int i, int id) {
        Hx.click(bar(i));
        return view(i, id);
    }

    private ViewGroup bar(int i) {
        return home.findViewById(new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5}[i]);
    }

    private View view(int i, int id) {
        return home.getSupportFragmentManager().findFragmentByTag(TABS[i].getName()).getView().findViewById(id);
    }

    /** Home: tabs show their fragments and styles. */
    @Test
    public void tabsShowTheirFragments() {
        launch();
        int[] selected = {R.drawable.ic_tab_home_selected, R.drawable.ic_tab_score_selected, R.drawable.ic_tab_emperor_selected,
                R.drawable.ic_tab_mine_selected, R.drawable.ic_launcher};
        FragmentManager fm = home.getSupportFragmentManager();
        // Starts at tab 1 and ends back at 0, so every tab, the first included, is selected from
        // another one.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tab(i, R.id.title_middle);
            for (Fragment f : fm.getFragments()) {
                assertEquals(f.getClass() == TABS[i], f.isVisible());
            }
            assertEquals(selected[i], shadowOf(((ImageView) bar(i).getChildAt(0)).getDrawable()).getCreatedFromResId());
            // The chosen tab's label is 0xFFE08344, while the next tab (wrapping from 4 to 0)
            // stays 0xFFB9B9B9.
            assertEquals(0xFFE08344, ((TextView) bar(i).getChildAt(1)).getCurrentTextColor());
            assertEquals(0xFFB9B9B9, ((TextView) bar((i + 1) % 5).getChildAt(1)).getCurrentTextColor());
        }
        assertEquals(R.drawable.ic_tab_score_unselected, shadowOf(((ImageView) bar(1).getChildAt(0)).getDrawable()).getCreatedFromResId());
        // All five fragments stay added; switching tabs only changes which one is visible.
        assertEquals(5, fm.getFragments().size());
    }

    /** Home: permissions, other screens closed, back twice exits. */
    @Test
    public void permissionsOtherScreensAndBackTwice() {
        SetActivity other = Hx.start(SetActivity.class, null);
        launch();
        // SetActivity, opened first, is finished when home launches.
        assertTrue(other.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Grants the startup request, so the manual request below is the only one answered as
        // denied.
        answer(0);
        StringBuilder got = new StringBuilder();
        PermissionHelper.with(home).requestCode(100).permissions(CAMERA).callback(new PermissionCallback() {
            @Override
            public void onGranted(int code, List<String> p) {
                got.append("granted").append(p);
            }

            @Override
            public void onDenied(int code, List<String> p) {
                got.append("denied").append(p);
            }
        }).request();
        answer(-1);
        assertEquals("denied[" + CAMERA + "]", got.toString());
        home.onBackPressed();
        assertEquals("再按一次退出程序", Hx.toast());
        long later = System.currentTimeMillis() + 1600;
        // A pause of 1.6 s lets the exit window lapse, so the next press only toasts again; the
        // third press comes at once and finishes.
        TestSupport.waitFor(() -> System.currentTimeMillis() > later, 3000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Update: optional dialog for a newer three-part version (1.0.1 after 1.0); "暂不更新" closes it. */
    @Test
    public void updateDialogCanBeSkipped() {
        Dialog d = launch();
        // The server offers 1.0.1 against the local 1.0; 64.0KB is 65536 bytes, the size the
        // download test expects.
        assertEquals("最新版本：V1.0.1", Hx.text(d.findViewById(R.id.tv_zxbb)));
        assertEquals("新版本大小：64.0KB", Hx.text(d.findViewById(R.id.tv_xbbdx)));
        assertEquals("1. 修复已知问题\n2. 优化体验", Hx.text(d.findViewById(R.id.tv1)));
        // For this optional update, tv_update is hidden and ll_update is shown.
        assertFalse(Hx.on(d.findViewById(R.id.tv_update)));
        assertTrue(Hx.on(d.findViewById(R.id.ll_update)));
        Hx.click(d.findViewById(R.id.cancle));
        assertFalse(d.isShowing());
    }

    /** Update: "立即更新" downloads with progress. */
    @Test
    public void updateDownloadsWithProgress() {
        // Mounted storage lets the download run to its full 65536 bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Hx.click(launch().findViewById(R.id.confirm));
        ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(p.isShowing());
        TestSupport.waitFor(() -> !p.isShowing(), 15000);
        assertEquals(65536, p.getMax());
        assertEquals(65536, p.getProgress());
        assertNull(Hx.next());
    }

    /** Personal centre logged out: entries open login. */
    @Test
    public void personalCentreLoggedOut() {
        launch();
        // Logged out: the login prompt shows and the phone row is hidden.
        assertTrue(Hx.on(tab(3, R.id.tv_qdl)));
        assertFalse(Hx.on(view(3, R.id.ll_tel)));
        // Each entry opens LoginActivity instead of its own screen; the settings icon below opens
        // SetActivity either way.
        for (int id : new int[]{R.id.iv_qdl, R.id.tv_qdl, R.id.ll_sqxyk, R.id.ll_yqpy, R.id.ll_gzgzh, R.id.ll_cjwt}) {
            Hx.click(view(3, id));
            assertEquals(LoginActivity.class.getName(), Hx.next());
        }
        Hx.click(view(3, R.id.img_right));
        assertEquals(SetActivity.class.getName(), Hx.next());
    }

    /** Personal centre logged in: phone and each entry. */
    @Test
    public void personalCentreLoggedIn() {
        Hx.login();
        launch();
        assertEquals(Hx.TEL, Hx.text(tab(3, R.id.tv_tel)));
        assertFalse(Hx.on(view(3, R.id.tv_qdl)));
        assertFalse(view(3, R.id.iv_qdl).isEnabled());
        Hx.click(view(3, R.id.ll_sqxyk));
        assertEquals(ComWebActivity.class.getName(), Hx.next());
        // ComWebActivity opens with the page address left in AppConstants.webPageUrl.
        assertTrue(AppConstants.webPageUrl.startsWith("https://ecentre.spdbccc.com.cn/creditcard/"));
        Hx.click(view(3, R.id.ll_cjwt));
        assertEquals(ComWebActivity.class.getName(), Hx.next());
        assertTrue(AppConstants.webPageUrl.endsWith("/dist_app/#/help"));
        Hx.click(view(3, R.id.ll_yqpy));
        // When logged in, this entry starts no activity.
        assertNull(Hx.next());
        Hx.click(view(3, R.id.ll_gzgzh));
        Dialog d = Hx.dialog(R.id.iv_close);
        // Requires resolvable activities, so the WeChat launch after the copy fails and shows the
        // toast.
        Hx.app().checkActivities(true);
        Hx.click(d.findViewById(R.id.tvConfirm));
        assertFalse(d.isShowing());
        // Confirm closes the dialog and puts this text on the clipboard.
        assertEquals("示例应用", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", Hx.toast());
    }

    /** MineFragment shows its bar. */
    @Test
    public void mineShowsBar() {
        launch();
        // The Mine tab's bar shows the launcher icon on the left and hides its right image.
        ImageView left = (ImageView) tab(4, R.id.img_left);
        assertTrue(Hx.on(left));
        assertEquals(R.drawable.ic_launcher, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertFalse(Hx.on(view(4, R.id.img_right)));
    }
}
