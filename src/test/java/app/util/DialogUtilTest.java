/*
 * Exercises DialogUtil's progress dialog and its toast helpers under Robolectric. The loading test
 * shows that each show call dismisses the previous dialog and that dismissProgress closes the
 * current one. The toast test posts toasts from a worker thread and from the test thread. It then
 * drains the main looper to show that the toasts are queued there rather than shown at the call.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DialogUtil. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /** Loading shows a progress dialog on the screen; a new one replaces it; dismissProgress hides it. */
    @Test
    public void loadingAndProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showLoading(activity);
        // getLatestDialog returns the dialog shown most recently, which is the one showLoading
        // just created.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在加载..", shadowOf(loading).getMessage().toString());
        DialogUtil.showProgress(activity, "上传中");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The first dialog is no longer showing, so showProgress replaced it instead of stacking a
        // second dialog.
        assertFalse(loading.isShowing());
        assertEquals("上传中", shadowOf(progress).getMessage().toString());
        DialogUtil.dismissProgress();
        assertFalse(progress.isShowing());
    }

    /** Short (from a worker thread), long and no-more toasts appear on the main thread. */
    @Test
    public void toasts() throws Exception {
        Thread worker = new Thread(() -> DialogUtil.showShortToast("短"));
        worker.start();
        // join ensures the worker's post has been made before the main looper is idled below.
        worker.join();
        DialogUtil.showLongToast("长");
        DialogUtil.showNoMoreToast();
        // Nothing has been shown yet because all three calls only posted work to the main looper,
        // which has not run.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("短") && ShadowToast.showedToast("长"));
        // The latest toast, the no-more one, uses LENGTH_SHORT.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("没有更多了..", ShadowToast.getTextOfLatestToast());
    }
}
