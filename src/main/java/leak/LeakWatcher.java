/*
 * One call clears three InputMethodManager view fields through reflection, handling each name on
 * its own.
 */
package leak;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解决 InputMethodManager 持有已关闭界面 View 的内存泄漏：反射清空其 View 引用，失败则忽略。
 */
public class LeakWatcher {

    public static void fixFocusedViewLeak(Application application) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            // The try sits inside the loop, so a missing field skips only that name.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // Lets the reflective write reach fields that are not public.
                field.setAccessible(true);
                // Sets the field to null on the manager obtained from the application; any
                // exception, such as NoSuchFieldException, is swallowed.
                field.set(imm, null);
            } catch (Exception ignored) {
            }
        }
    }
}
