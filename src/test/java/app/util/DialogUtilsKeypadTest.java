/*
 * Drives the six-digit password keypad from DialogUtils. show opens the keyboard for a from-type
 * and binds a listener that logs each callback into calls. It then idles the main looper so posted
 * setup runs before any key is pressed. press clicks grid children by position through the static
 * keyGrid.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dk.TestSupport;
import com.dk.hxqb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.PasswordInputListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DialogUtils six-digit password keypad. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsKeypadTest {
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The listener is bound through the static bindPasswordInput after the dialog is shown.
     */
    private Dialog show(int fromType) {
        Dialog d = DialogUtils.showPasswordKeyboard(activity, fromType);
        DialogUtils.bindPasswordInput(new PasswordInputListener() {
            public void onInputFinished(String password) {
                calls.add(password);
            }

            public void onCancel() {
                calls.add("cancel");
            }

            public void onForgetPassword() {
                calls.add("forget");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private void press(int... positions) {
        for (int p : positions) {
            // The position p is passed as both the item position and its id.
            DialogUtils.keyGrid.performItemClick(DialogUtils.keyGrid.getChildAt(p), p, p);
        }
    }

    /** Keypad: keys 1-9, 0 and delete; delete on empty and the blank key do nothing; the sixth digit reports the PIN and closes. */
    @Test
    public void sixDigits() {
        Dialog d = show(0);
        // The texts include only labelled keys: 1-9 sit at positions 0-8, 0 at 10 and delete at
        // 11, while the blank key at 9 contributes no text.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "删除"),
                TestSupport.texts(DialogUtils.keyGrid));
        // Trace: 11 deletes from empty, no effect; 0 gives "1"; 1 gives "12"; 11 gives "1"; 9 is
        // blank; 2, 3, 4, 5 give "13456". That is five digits, so no callback yet.
        press(11, 0, 1, 11, 9, 2, 3, 4, 5);
        assertEquals(Arrays.asList(), calls);
        // Position 10 adds "0" as the sixth digit, which reports "134560" and closes the dialog.
        press(10);
        assertEquals(Arrays.asList("134560"), calls);
        // getPassword still returns the PIN after the dialog has closed.
        assertEquals("134560", DialogUtils.getPassword());
        assertFalse(d.isShowing());
    }

    /** Keypad: cancel (type 0) or back (type 1) shows alone and reports onCancel; forgot reports onForgetPassword; each closes. */
    @Test
    public void cancelBackForgot() {
        // Each row holds a from-type, the button to click and the button expected hidden. Type 0
        // shows cancel and hides back, type 1 does the reverse, and forgot is tried with type 1.
        int[][] cases = {{0, R.id.tvCancel, R.id.tvBack}, {1, R.id.tvBack, R.id.tvCancel}, {1, R.id.tv_forgetPwd, R.id.tvCancel}};
        for (int[] c : cases) {
            Dialog d = show(c[0]);
            assertEquals(View.GONE, d.findViewById(c[2]).getVisibility());
            d.findViewById(c[1]).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("cancel", "cancel", "forget"), calls);
    }
}
