/*
 * Opens a ConfirmDialog on a Robolectric activity and records each listener method that a button
 * click calls. It then checks the shown texts, the window width and the order of the calls.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dk.TestSupport;
import com.dk.hxqb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ConfirmDialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /** Title and two buttons at 80% width; each click reaches its listener method. */
    @Test
    public void titleButtonsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener call is appended here, so the final assertion checks both which methods
        // ran and their order.
        List<String> calls = new ArrayList<>();
        ConfirmDialog d = new ConfirmDialog(activity, "确认删除银行卡?", "删除", "保留");
        d.setListener(new ConfirmDialog.ConfirmListener() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        d.show();
        // Texts are read from the decor view in view order, so the cancel label 保留 comes before
        // the confirm label 删除 even though the constructor takes them the other way round.
        assertEquals(Arrays.asList("确认删除银行卡?", "保留", "删除"), TestSupport.texts(d.getWindow().getDecorView()));
        // The width is 80% of widthPixels truncated to int; for example, a 1000 px screen gives
        // 800.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8), d.getWindow().getAttributes().width);
        // Confirm is clicked before cancel, which fixes the expected order ["confirm", "cancel"].
        d.findViewById(R.id.confirm).performClick();
        d.findViewById(R.id.cancle).performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }
}
