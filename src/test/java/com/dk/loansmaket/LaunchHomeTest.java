/*
 * Robolectric tests of the splash-to-home flow. Each test first resets shared static state through
 * Lm, then builds StartActivity or HomeActivity and checks what it starts, shows or stores.
 * launch() runs the splash until it starts its next activity and returns that intent, so the
 * launch tests can check both the target class and the config carried in its "data" extra. The
 * tests change static fields of AppConstants, MyApplication and DialogUtils, and the system
 * property stub.pretend, so each test sets what it reads and does not rely on test order.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.SessionManager;

import com.dk.TestSupport;
import com.dk.hxqb.fragment.MineFragment;
import com.dk.loansmaket.activity.HomeActivity;
import com.dk.loansmaket.activity.StartActivity;
import com.dk.loansmaket.activity.WebActivity;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.fragment.FourFragment;
import com.dk.loansmaket.fragment.OneFragment;
import com.dk.loansmaket.fragment.ThreeFragment;
import com.dk.loansmaket.fragment.TwoFragment;
import com.dk.loansmaket.util.permission.PermissionCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Launch, Home tabs, permissions, double-back exit, update check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchHomeTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();


    /**
     * Builds and fully sets up the splash and checks its four-page pager and visible launch image.
     * It then moves the main looper clock in 200 ms steps through Lm.fastWait until the splash
     * starts another activity. The splash must also be finishing by then, so the intent returned
     * is the one that leaves it.
     */
    private static Intent launch() {
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(4, ((ViewPager) s.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.launch_img).getVisibility());
        // A one-element array lets the lambda store the intent it found, because a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        Lm.fastWait(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        assertTrue(s.isFinishing());
        return next[0];
    }

    /**
     * Reads the config bean passed in the "data" extra and returns the url of its first entry. It
     * throws if the extra is absent or the entry list is empty.
     */
    private static String entry0(Intent i) {
        return ((GetConfigListBean) i.getSerializableExtra("data")).getT().get(0).getUrl();
    }

    /** Launch: restores the user, stores config entries 0-3, pretend "2" opens Home with the config. */
    @Test
    public void launchOpensHome() {
        // reset(false) fills entry 0 with base + "home.html", so removing "home.html" gives back
        // base. The expected urls below are then built from the same server address the splash
        // reads.
        String base = Lm.reset(false).getT().get(0).getUrl().replace("home.html", "");
        SessionManager.getInstance(null).saveUserJson(Lm.USER);
        // Blanking the four url fields first shows that the splash writes them from the config
        // itself, not that reset left them behind.
        AppConstants.startPageUrl = AppConstants.HOME_URL = AppConstants.tabTwoUrl = AppConstants.tabThreeUrl = "";
        Intent next = launch();
        // reset(false) set userInfo to null, so a user found here was restored from the session
        // JSON saved above.
        assertEquals("13800138000", MyApplication.userInfo.getData().getUser().getTelphone());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Config entries 0 to 3 map in order onto startPageUrl, HOME_URL, tabTwoUrl and
        // tabThreeUrl.
        assertEquals(Arrays.asList(base + "home.html", base + "loans.html", base + "cards.html", base + "mine.html"),
                Arrays.asList(AppConstants.startPageUrl, AppConstants.HOME_URL, AppConstants.tabTwoUrl, AppConstants.tabThreeUrl));
        assertEquals(base + "home.html", entry0(next));
    }

    /** Launch: another pretend value opens WebActivity on entry 0; a failed config opens it on the login page. */
    @Test
    public void launchBranches() {
        String home = Lm.reset(false).getT().get(0).getUrl();
        // The property is cleared in finally, so the server-down launch below and later tests see
        // the default value again.
        System.setProperty("stub.pretend", "1");
        try {
            Intent next = launch();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(home, entry0(next));
        } finally {
            System.clearProperty("stub.pretend");
        }
        // With the server down, the config fetch fails; the splash still leaves, but entry 0 of
        // the intent it starts is the login url.
        TestSupport.serverDown(() -> {
            Intent next = launch();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(AppConstants.loginUrl, entry0(next));
        });
    }

    /** Launch: a splash closed before its delay ends opens nothing later. */
    @Test
    public void closedSplashOpensNothing() {
        Lm.reset(false);
        // pageState is emptied so the wait below passes only after the splash itself has set it to
        // "2" again.
        AppConstants.pageState = "";
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        TestSupport.waitFor(() -> "2".equals(AppConstants.pageState), 10000);
        // The activity is destroyed before the clock moves. The 3 s idle then runs any delayed
        // task the splash left behind, and none of them may start an activity.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }

    /** Home: tabs 1-3 named from the config; five tabs show their fragment, each created once. */
    @Test
    public void homeTabs() {
        HomeActivity h = Lm.home(false);
        // The labels of tabs 1 to 3 are the names of config entries 1 to 3; entry 0 ("home") names
        // no tab here.
        assertEquals(Arrays.asList("loans", "cards", "mine"), Arrays.asList(
                ((TextView) h.findViewById(R.id.tvTab1)).getText().toString(),
                ((TextView) h.findViewById(R.id.tvTab2)).getText().toString(),
                ((TextView) h.findViewById(R.id.tvTab3)).getText().toString()));
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        Class<?>[] frags = {OneFragment.class, TwoFragment.class, ThreeFragment.class, FourFragment.class, MineFragment.class};
        List<Fragment> seen = new ArrayList<>();
        // The first round records each tab's fragment. The second round clicks the tabs again and
        // requires the very same instance, so fragments are reused and never recreated.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 5; i++) {
                Lm.click(h, tabs[i]);
                // Fragments are looked up by a tag equal to their class name.
                Fragment f = h.getSupportFragmentManager().findFragmentByTag(frags[i].getName());
                assertFalse(f.isHidden());
                if (round == 0) {
                    seen.add(f);
                } else {
                    assertTrue(seen.get(i) == f);
                }
                // Each tab clicked earlier in the round must now be hidden behind the tab just
                // shown.
                for (int j = 0; j < i; j++) {
                    assertTrue(seen.get(j).isHidden());
                }
            }
        }
        // Tab 2 is clicked last to check the icons: its icon becomes the selected drawable, tab 1
        // shows the unselected one, and the two labels differ in colour.
        Lm.click(h, R.id.tab2);
        assertEquals(R.drawable.ic_tab_score_selected, shadowOf(((ImageView) h.findViewById(R.id.ivTab2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_tab_home_unselected, shadowOf(((ImageView) h.findViewById(R.id.ivTab1)).getDrawable()).getCreatedFromResId());
        assertNotEquals(((TextView) h.findViewById(R.id.tvTab1)).getCurrentTextColor(), ((TextView) h.findViewById(R.id.tvTab2)).getCurrentTextColor());
    }

    /** Home: the rationale step proceeds to the system request; its result reaches Home's callback. */
    @Test
    public void homePermissions() throws Exception {
        Lm.reset(false);
        // Marking CAMERA as needing a rationale sends Home through its rationale step before the
        // system request is made.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("data", MyApplication.configListBean));
        List<String> denied = new ArrayList<>();
        // The callback goes into the private field by reflection before setup() runs the
        // lifecycle, so it is in place when Home's request result arrives.
        Field f = HomeActivity.class.getDeclaredField("permissionCallback");
        f.setAccessible(true);
        f.set(c.get(), new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> granted) {
            }

            @Override
            public void onDenied(int requestCode, List<String> d) {
                denied.addAll(d);
            }
        });
        HomeActivity h = c.setup().get();
        // Home asks with request code 100, for CAMERA first and then WRITE_EXTERNAL_STORAGE.
        assertEquals(100, shadowOf(h).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(h).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // CAMERA is answered as granted and storage as denied, so onDenied must receive only the
        // storage permission.
        h.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), denied);
    }

    /** Home: back shows the hint, a second back within 1.5 s exits (tab pages and the other tabs). */
    @Test
    public void homeBackTwiceExits() {
        // Each pass builds a fresh Home and selects tab1, then tab4, so one tab page and one other
        // tab are both covered.
        for (int tab : new int[]{R.id.tab1, R.id.tab4}) {
            HomeActivity h = Lm.home(false);
            Lm.click(h, tab);
            // Killed-process records are cleared on each pass, so wasKilled below reports this
            // pass's exit and not the previous one.
            ShadowProcess.clearKilledProcesses();
            h.onBackPressed();
            assertEquals(h.getString(R.string.back_again_exit), Lm.toast());
            assertFalse(h.isFinishing());
            // No clock time passes between the two presses, so the second press falls within the
            // exit window.
            h.onBackPressed();
            assertTrue(h.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    /** Update: a newer three-part server version (1.0.1 after 1.0) shows version, size and notes; "立即更新" downloads the APK, which is not signed like the app and is deleted. */
    @Test
    public void updateDownloads() {
        // Mounted external storage lets the confirm button take the download path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity h = Lm.home(false);
        // Waits for the update dialog, found by its tv_zxbb view, which Home shows by itself after
        // start.
        Dialog d = Lm.dialog(R.id.tv_zxbb);
        // The size text 64.0KB matches the 65536-byte download checked below: 65536 / 1024 = 64.0.
        assertEquals(Arrays.asList("最新版本：V1.0.1", "新版本大小：64.0KB", "1. 修复已知问题\n2. 优化体验", "暂不更新", "立即更新"),
                TestSupport.texts(d.getWindow().getDecorView()));
        Lm.click(d.getWindow().getDecorView(), R.id.confirm);
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        // Both the maximum and the progress of the progress dialog must reach 65536, the full file
        // size, before it closes.
        TestSupport.waitFor(() -> pd.getMax() == 65536 && pd.getProgress() == 65536, 10000);
        TestSupport.waitFor(() -> !pd.isShowing(), 10000);
        assertFalse(new File(DialogUtils.downloadDir + "loansmaket.apk").exists());
        // null means Home started no activity with a component after the download.
        assertEquals(null, Lm.next(h));
    }

    /** Update: "暂不更新" closes; without storage "立即更新" only closes; forced shows the single button. */
    @Test
    public void updateRules() {
        // With storage removed, neither button can start a download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        HomeActivity h = null;
        // Each button gets a fresh Home. Afterwards the latest dialog must still be the update
        // dialog itself, so even confirm opened no progress dialog.
        for (int button : new int[]{R.id.cancle, R.id.confirm}) {
            h = Lm.home(false);
            Dialog d = Lm.dialog(R.id.tv_zxbb);
            // The non-forced dialog hides the single tv_update button.
            assertEquals(View.GONE, d.findViewById(R.id.tv_update).getVisibility());
            Lm.click(d.getWindow().getDecorView(), button);
            assertFalse(d.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() == d);
        }
        // Called directly with "1" in the fifth position to get the forced layout: tv_update
        // visible and the two-button ll_update row gone.
        DialogUtils.showUpdateDialog(h, "V", "S", "N", "1", "暂不更新", "立即更新", null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, forced.findViewById(R.id.tv_update).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.ll_update).getVisibility());
    }
}
