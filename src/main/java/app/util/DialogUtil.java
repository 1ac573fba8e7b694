package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dk.loansmaket.MyApplication;

public class DialogUtil {



    /**
     * Only one progress dialog is tracked. Showing a new one first dismisses the previous one.
     */
    private static ProgressDialog progressDialog;



    public static void showLoading(Activity activity) {
        showProgress(activity, "正在加载..");
    }


    public static void showProgress(Activity activity, String message) {
        // 如果dialog还在，就先dismiss
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Built on the caller's Activity (a dialog needs its window). The last two arguments make it
        // not indeterminate and cancelable.
        progressDialog = ProgressDialog.show(activity, "",
                message, false, true);
    }


    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示短土司
     *
     * @param message
     */
    public static void showShortToast(String message) {
        // Toasts use the application context, so they can be shown without an Activity reference,
        // and are posted to the main thread, so they can be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getInstance(), message,
                Toast.LENGTH_SHORT).show());
    }

    /**
     * 显示暂无更多数据
     */
    public static void showNoMoreToast() {
        showShortToast("没有更多了..");
    }
    /**
     * 显示长土司
     *
     * @param message
     */
    public static void showLongToast(String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getInstance(), message,
                Toast.LENGTH_LONG).show());
    }
}
