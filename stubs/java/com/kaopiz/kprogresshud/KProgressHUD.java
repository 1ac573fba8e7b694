package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Stand-in for the KProgressHUD library (not its code): a loading indicator, here a plain
 * Dialog holding a spinning ProgressBar. Members are named as the app calls them.
 */
public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The only style is the spinner the dialog already shows. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Cancellable by the back key. */
    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Animation speed; the platform ProgressBar keeps its own pace. */
    public KProgressHUD b(int speed) {
        return this;
    }

    /** Dim amount behind the dialog, 0..1. */
    public KProgressHUD a(float dimAmount) {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /** show */
    public KProgressHUD a() {
        dialog.show();
        return this;
    }

    /** isShowing */
    public boolean b() {
        return dialog.isShowing();
    }

    /** dismiss */
    public void c() {
        dialog.dismiss();
    }
}
