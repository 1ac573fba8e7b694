/*
 * Hides the soft keyboard for an activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面关闭前的处理：隐藏软键盘。
 */
public class ActivityHelper {

    public static void hideSoftInput(Activity activity) {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass to hideSoftInputFromWindow.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
