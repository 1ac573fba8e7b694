/*
 * Static Android helpers for starting activities, formatting dates, sizes and money, building an
 * encrypted request-parameter string, and showing several custom dialogs whose width comes from
 * MyApplication.screenWidth. Five of the show methods share the static dialog field, so opening
 * one of them cancels whichever of them was open before. The six-digit password pad is a chain of
 * calls: showPasswordKeyboard resets the static pad state and builds the view, initKeyboardGrid
 * fills the twelve keys and wires taps to the six boxes, and bindPasswordInput must be called
 * after it to report completion, cancel or forgot-password. downloadAndInstall downloads an update
 * on a worker thread into downloadDir and offers to install it only when its package name and
 * signatures match the running app.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.hxqb.R;
import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.view.DownLoadProgressbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import listener.ConfirmListener;
import listener.PasswordInputListener;

/**
 * 工具类
 */
public class DialogUtils {
    /**
     * Slot shared by showAuthDialog, showUpdateDialog, showDownloadProgressDialog,
     * showTopUpFailedDialog and showPasswordKeyboard; each cancels it before replacing it. Click
     * handlers read this field when clicked, not when created, so they act on whatever dialog it
     * holds at that moment.
     */
    private static Dialog dialog;
    /**
     * Filled by the watcher in bindPasswordInput by joining the six boxes; reset to an empty
     * string each time showPasswordKeyboard runs.
     */
    public static String password;   //密码弹框
    public static LinearLayout cancelLayout;   //密码弹框:取消按钮
    public static LinearLayout backLayout;   //密码弹框:返回按钮
    public static TextView forgetPwdView;   //密码弹框:忘记密码按钮
    public static GridView keyGrid;         //密码弹框:按键盘
    /**
     * Twelve key entries in grid order, each a map with a single "name" entry; replaced with an
     * empty list by showPasswordKeyboard, filled by initKeyboardGrid and read by keyAdapter, so
     * both calls must finish before the grid draws.
     */
    public static ArrayList<Map<String, String>> keyItems;
    /**
     * Index of the last filled password box: -1 when none is filled, 5 when all six are. A digit
     * tap increments it before writing; backspace clears the box at it, then decrements it.
     */
    public static int inputIndex = -1;      //输入密码控制
    public static TextView[] passwordBoxes; //密码弹框:密码输入框
    /**
     * Used by keyAdapter to inflate key views; set at the start of showPasswordKeyboard so it is
     * ready before the grid asks for views.
     */
    public static Activity hostActivity;
    /**
     * Adapter for the twelve-key pad; a KeyViewHolder stored as the view tag lets recycled views
     * skip findViewById.
     */
    public static BaseAdapter keyAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return keyItems.size();
        }

        @Override
        public Object getItem(int i) {
            return keyItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup root) {
            KeyViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(hostActivity, R.layout.item_gride, null);
                holder = new KeyViewHolder();
                holder.keyText = convertView.findViewById(R.id.btn_keys);
                holder.deleteButton = convertView.findViewById(R.id.btn_del);
                convertView.setTag(holder);
            } else {
                holder = (KeyViewHolder) convertView.getTag();
            }

            // Every cell first shows its key name; the two special positions then override this.
            holder.keyText.setText(keyItems.get(position).get("name"));
            holder.keyText.setVisibility(View.VISIBLE);
            //position == 9 为空白键，不可点击
            if (position == 9) {
                holder.keyText.setBackgroundResource(R.drawable.selector_key_del);
                holder.keyText.setEnabled(false);
            }
            //position == 11 时把删除按钮显示出来
            if (position == 11) {
                holder.keyText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    };

    /**
     * Builds an explicit intent for clazz inside the caller's package. A context that is not an
     * Activity has no task of its own to launch into, so only in that case is
     * FLAG_ACTIVITY_NEW_TASK added.
     */
    public static void startActivity(final Context context, final Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, clazz.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same explicit intent as startActivity, but the result comes back to the activity's
     * onActivityResult with requestCode; no new-task flag is needed because an Activity is
     * required.
     */
    public static void startActivityForResult(final Activity context, final Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context, clazz.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    public static String formatDateTime(Date date) {
        // A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Returns null instead of throwing when datetime is null or does not match yyyy-MM-dd
     * HH:mm:ss, because every exception is swallowed; callers must check for null.
     */
    public static Date parseDateTime(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(datetime);
        } catch (Exception ignored) {
        }
        return date;
    }

    /**
     * timestamp is in milliseconds since the epoch and is shown in the device's default time zone.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * The positive button calls onConfirm and the negative one calls onCancel; AlertDialog's own
     * button handling dismisses the dialog after either callback. listener must not be null.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String cancelStr, String okStr, final ConfirmListener listener) {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);
        build.setMessage(msg);

        build.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onConfirm(dialogInterface);
            }
        });
        build.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onCancel(dialogInterface);
            }
        });
        build.show();
    }

    public static void showToast(String msg, Object... values) {
        DialogUtil.showShortToast(msg);
    }

    /**
     * Takes Unix seconds. The pattern drops seconds, so 90 and 119 both show the minute one past
     * the epoch in the default time zone.
     */
    public static String formatMinute(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Multiplied by 1000 because Date takes milliseconds.
        Date date = new Date(seconds * 1000);
        return sdf.format(date);
    }

    /**
     * Like formatMinute but keeps seconds: 90 becomes 90000 ms and shows as one minute thirty
     * seconds past the epoch.
     */
    public static String formatSecond(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(seconds * 1000);
        return sdf.format(date);
    }

    /**
     * 请求参数统一处理
     */
    public static String buildRequestParams() {
        // Puts token, userId, a millisecond timestamp and appType 1 into one JSON object and
        // returns it passed through Encryptor.encrypt; with no logged-in user, token and userId
        // are sent as empty strings.
        JSONObject paramJson = new JSONObject();
        try {
            if (MyApplication.userInfo != null) {
                // An empty or null token is sent as an empty string, so the key is always present.
                if (!android.text.TextUtils.isEmpty(MyApplication.userInfo.getData().getUser().getToken())) {
                    paramJson.put("token", MyApplication.userInfo.getData().getUser().getToken());
                } else {
                    paramJson.put("token", "");
                }

                if (!android.text.TextUtils.isEmpty(MyApplication.userInfo.getData().getUser().getId() + "")) {
                    paramJson.put("userId", MyApplication.userInfo.getData().getUser().getId());
                } else {
                    paramJson.put("userId", "");
                }
            } else {
                paramJson.put("token", "");
                paramJson.put("userId", "");
            }
            paramJson.put("timestamp", System.currentTimeMillis());
            paramJson.put("appType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Encryptor.encrypt(paramJson.toString());
    }

    /**
     * @param activity 获取屏幕宽高
     */
    public static void updateScreenSize(Activity activity) {
        // Stores the default display's pixel width and height in MyApplication; the dialog methods
        // read screenWidth from there to size their windows.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.screenWidth = dm.widthPixels;
        MyApplication.screenHeight = dm.heightPixels;
    }

    /**
     * @param title       显示文字
     * @param cancleName  取消按钮文字
     * @param confirmName 确定按钮文字
     */
    public static void showTwoButtonDialog(Activity activity, String title, String cancleName, String confirmName, final ConfirmListener listener) {
        // Uses a local dialog, not the shared field, so it neither cancels nor is cancelled by the
        // shared-field dialogs. Cancel calls onCancel and then dismisses. Confirm only calls
        // onConfirm, so the listener must dismiss the dialog it receives.
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog, null);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        TextView tv_cancle = view.findViewById(R.id.cancle);
        tv_cancle.setText(cancleName);
        TextView tv_confirm = view.findViewById(R.id.confirm);
        tv_confirm.setText(confirmName);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Any cached width other than exactly 480 is used unchanged.
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        // Truncating cast: a 1080-pixel screen gives 918 and a 720-pixel screen gives 612.
        lp.width = (int) (MyApplication.screenWidth * 0.85); // 宽度
        dialogWindow.setAttributes(lp);
        // Back key and outside touches cannot close it, so only the buttons end it.
        dialog.setCancelable(false);
        dialog.show();
    }

    //公众号
    public static void showFollowDialog(Activity activity, final ConfirmListener listener) {
        // Also a local dialog. The close icon calls onCancel and dismisses; the confirm button
        // copies a fixed string to the clipboard, then calls onConfirm without dismissing.
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.gzgzh_dialog, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("示例应用");

                listener.onConfirm(dialog);
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        // This dialog is wider than the others: 90 percent, so 1080 pixels gives 972.
        lp.width = (int) (MyApplication.screenWidth * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * @param title       显示文字
     * @param cancleName  取消按钮文字
     * @param confirmName 确定按钮文字
     */
    public static void showAuthDialog(Activity activity, String title, String cancleName, String confirmName, final ConfirmListener listener) {
        // Cancelling the previous shared dialog keeps at most one of the five shared-field dialogs
        // showing.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_auth, null);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        TextView tv_cancle = view.findViewById(R.id.cancle);
        tv_cancle.setText(cancleName);
        TextView tv_confirm = view.findViewById(R.id.confirm);
        tv_confirm.setText(confirmName);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        lp.width = (int) (MyApplication.screenWidth * 0.85); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * appPopup must not be null, since equals is called on it.
     */
    public static void showUpdateDialog(Activity activity, String latestVersion, String newVersionSize, String appVersionRemark, String appPopup, String btnCancel, String btnOk, final ConfirmListener listener) {
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.version_update_activity, null);
        TextView tv_latestVersion = view.findViewById(R.id.tv_zxbb);
        tv_latestVersion.setText(latestVersion);
        TextView tv_newVersionSize = view.findViewById(R.id.tv_xbbdx);
        tv_newVersionSize.setText(newVersionSize);
        TextView tv_appVersionRemark = view.findViewById(R.id.tv1);
        tv_appVersionRemark.setText(appVersionRemark);
        TextView tv_btnCancel = view.findViewById(R.id.cancle);
        tv_btnCancel.setText(btnCancel);
        TextView tv_btnOk = view.findViewById(R.id.confirm);
        tv_btnOk.setText(btnOk);
        TextView tv_update = view.findViewById(R.id.tv_update);
        LinearLayout ll_update = view.findViewById(R.id.ll_update);
        // With "1" only the single tv_update button shows and it leads to onConfirm; the dialog is
        // not cancelable, so the user has no cancel path. Any other value shows the cancel and
        // confirm pair instead.
        if (appPopup.equals("1")) {
            tv_update.setVisibility(View.VISIBLE);
            ll_update.setVisibility(View.GONE);
        } else {
            tv_update.setVisibility(View.GONE);
            ll_update.setVisibility(View.VISIBLE);
        }
        tv_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
                dialog.dismiss();
            }
        });
        tv_btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });


        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        lp.width = (int) (MyApplication.screenWidth * 0.85); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 进度框
     */
    public static void showDownloadProgressDialog(Activity activity, final ConfirmListener listener) {
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.version_update2_activity, null);
        DownLoadProgressbar progress = view.findViewById(R.id.progress);
        TextView tv_pro_num = view.findViewById(R.id.tv_pro_num);
        progress.setMaxCount(100);
        progress.setCurrentCount(50);
        tv_pro_num.setText("35%");

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        lp.width = (int) (MyApplication.screenWidth * 0.85); // 宽度
        dialogWindow.setAttributes(lp);
        // The only custom dialog here left cancelable, so the back key can close it.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 充值失败弹框
     *
     * @param title       显示文字
     * @param confirmName 确定按钮文字
     */
    public static void showTopUpFailedDialog(Activity activity, String title, String confirmName, final ConfirmListener listener) {
        // Has a confirm button only. It calls onConfirm without dismissing, and the dialog cannot
        // be cancelled, so the listener must close it.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_top_up_faild, null);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        TextView tv_confirm = view.findViewById(R.id.confirm);
        tv_confirm.setText(confirmName);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        lp.width = (int) (MyApplication.screenWidth * 0.85); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * @param fromType 1：显示返回按钮，其他：显示取消按钮
     */
    public static Dialog showPasswordKeyboard(Activity activity, int fromType) {
        // hostActivity is set before the grid is built because keyAdapter inflates key views with
        // it.
        hostActivity = activity;
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = activity.getLayoutInflater().inflate(R.layout.layout_popup_bottom, null);

        //初始化一些数据，确保每次启动的时候都是初始化状态
        password = "";
        inputIndex = -1;
        // A fresh empty list is needed because initKeyboardGrid appends twelve entries; reusing
        // the old list would give 24.
        keyItems = new ArrayList<Map<String, String>>();
        passwordBoxes = new TextView[6];

        //初始化界面UI
        cancelLayout = view.findViewById(R.id.tvCancel);
        backLayout = view.findViewById(R.id.tvBack);
        forgetPwdView = view.findViewById(R.id.tv_forgetPwd);
        passwordBoxes[0] = view.findViewById(R.id.tv_pass1);
        passwordBoxes[1] = view.findViewById(R.id.tv_pass2);
        passwordBoxes[2] = view.findViewById(R.id.tv_pass3);
        passwordBoxes[3] = view.findViewById(R.id.tv_pass4);
        passwordBoxes[4] = view.findViewById(R.id.tv_pass5);
        passwordBoxes[5] = view.findViewById(R.id.tv_pass6);
        // 判断返回按钮的显示情况
        if (fromType == 1) {
            cancelLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
        }
        keyGrid = view.findViewById(R.id.gv_keybord);
        initKeyboardGrid();

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom and stretched to the full cached screen width, unlike the centred
        // dialogs.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (MyApplication.screenWidth == 480) { // 宽度为480时重新获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        lp.width = MyApplication.screenWidth;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
        // The caller must still call bindPasswordInput; until then a completed entry is not
        // reported and the cancel, back and forgot-password views do nothing.
        return dialog;
    }

    /**
     * 初始化键盘
     */
    public static void initKeyboardGrid() {
        // The loop builds keys in grid order: i 1 to 9 go to positions 0 to 8 as digits 1 to 9, i
        // 10 goes to blank position 9, i 11 goes to position 10 as "0", and i 12 goes to blank
        // position 11, where the delete button shows.
        for (int i = 1; i < 13; i++) {
            Map<String, String> item = new HashMap<String, String>();
            if (i < 10) {
                item.put("name", String.valueOf(i));
            } else if (i == 10) {
                item.put("name", "");
            } else if (i == 12) {
                item.put("name", "");
            } else if (i == 11) {
                item.put("name", String.valueOf(0));
            }
            keyItems.add(item);

        }

        keyGrid.setAdapter(keyAdapter);

        keyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Digit keys are positions 0 to 8 and 10. When inputIndex is already 5 the tap is
                // ignored, so a seventh digit never lands.
                if ((position < 11 && position != 9)) { //点击0~9按钮
                    if (inputIndex >= -1 && inputIndex < 5) { //判断输入位置————要小心数组越界
                        passwordBoxes[++inputIndex].setText(keyItems.get(position).get("name"));
                    }
                } else {
                    // Backspace needs at least one filled box. From inputIndex 2 it clears the
                    // third box and leaves 1. A tap on blank position 9 falls here and does
                    // nothing.
                    if (position == 11 && inputIndex - 1 >= -1) { //点击退格键
                        passwordBoxes[inputIndex--].setText("");
                    }
                }
            }
        });
    }

    /**
     * 绑定密码输入完成的回调
     */
    public static void bindPasswordInput(final PasswordInputListener listener) {
        // Requires showPasswordKeyboard to have run, because the boxes and layouts read here are
        // set there. Completion is watched on the sixth box only. When that box gets one
        // character, the six boxes are joined into password, passed to the listener, and the
        // shared dialog is dismissed. Backspace empties the box, and the length check ignores
        // that.
        passwordBoxes[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) { //当最后一个输完后，开始通知交易
                    // Cleared before joining, so repeated completions do not add to an earlier
                    // result.
                    DialogUtils.password = "";
                    for (int i = 0; i < 6; i++) {
                        password = password + passwordBoxes[i].getText().toString().trim();
                    }
                    listener.onInputFinished(getPassword());
                    dialog.dismiss();
                }
            }
        });
        //绑定键盘上的三个动作监听
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is told, here and in the two
                // handlers below.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onForgetPassword();
            }
        });
    }

    /**
     * 取回交易密码
     */
    public static String getPassword() {
        // Returns the last joined value, or "" after showPasswordKeyboard reset it.
        return password;
    }

    /**
     * 密码框内部类 按键KEY
     */
    public static final class KeyViewHolder {
        public TextView keyText;
        public LinearLayout deleteButton;
    }

    /**
     * 像素转换
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies dpValue by the display density and truncates: at density 2.0, 10.5 dp gives
        // 21 px; at 1.5 it gives 15, from 15.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * @param str 脱敏
     */
    public static String maskIdCard(String str) {
        // Keeps the first and last four characters with eleven asterisks between; an 18-character
        // input gives 4 + 11 + 4 = 19 characters. Null, empty or inputs of 15 characters or fewer
        // return "".
        String replace = "";
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 15) {
                replace = str.substring(0, 4) + "***********" +
                        str.substring((str.length() - 4), str.length());
            }
        }
        return replace;
    }

    /**
     * @param numberStr 字体大小
     */
    public static SpannableString highlightLastDigits(String numberStr) {
        // AbsoluteSizeSpan with one argument is in pixels. For a 12-character string, indices 0 to
        // 7 get 40 px and 8 to 11 get 48 px.
        SpannableString spannableString = new SpannableString(numberStr);
        spannableString.setSpan(new AbsoluteSizeSpan(40), 0, numberStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(48), numberStr.length() - 4, numberStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前应用的versionName
     *
     * @param context 上下文
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails.
        String versionName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 比较两个版本名：按点分段逐段比较数值（"1.10" 比 "1.9" 新），缺少的段按 0 计
     *
     * @return 正数表示 a 比 b 新，0 表示相同，负数表示 a 比 b 旧
     */
    public static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression. Segments are compared in
        // order and the first difference decides, so "2.0.1" against "2.0" gives 1 on the third
        // segment, and "1.2" equals "1.2.0". A segment that is not an integer makes parseInt throw
        // NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, EditText editText) {
        // Clearing focus first stops the field from reopening the keyboard; the field's window
        // token tells the input method which window to hide it from.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 格式钱
     */
    public static String formatMoney(double money) {
        // Rounds to two decimals using the default locale: 3.14159 gives "3.14" and 2.5 gives
        // "2.50".
        return String.format("%.2f", money);
    }

    /**
     * 版本升级
     *
     * @param fileUrl  下载地址
     * @param fileName 文件名
     */
    public static void downloadAndInstall(final Context context, final String fileUrl, final String fileName) {
        // The progress dialog is shown on the calling thread before the worker starts. It is not
        // cancelable, so it stays until the worker dismisses it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载安装包，请稍后");
        pd.setTitle("版本升级");
        pd.show();
        // Download and install run off the main thread. Any exception, including a missing SD
        // card, dismisses the progress dialog and tells the user that the download failed.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = downloadApk(fileUrl, fileName, pd);
                    sleep(3000);
                    installApk(context, file);
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    showToast("下载失败，请稍后重试");
                }
            }
        }.start();
    }

    /**
     * 是否可以下载（SD卡已挂载）
     */
    public static boolean canDownload() {
        // True only for MEDIA_MOUNTED, so storage that is missing or mounted read-only counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Streams the response to downloadDir + pathFile + ".apk" in 1024-byte chunks and moves the
     * progress dialog by the bytes written. The progress maximum is the Content-Length header,
     * which is -1 when the server omits it.
     */
    private static File downloadApk(String path, String pathFile, ProgressDialog pd) throws Exception {
        if (!canDownload()) {
            throw new IOException("未发现有SD卡");
        }
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        InputStream inStream = conn.getInputStream();
        String name = downloadDir + pathFile + ".apk";
        File file = new File(name);
        // FileOutputStream does not create missing parent directories, so downloadDir is created
        // here first.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream outStream = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len = 0;
        int process = 0;
        BufferedInputStream bis = new BufferedInputStream(inStream);
        try {
            while ((len = bis.read(buf)) != -1) {
                outStream.write(buf, 0, len);
                process += len;
                pd.setProgress(process);
            }
        } finally {
            outStream.close();
            bis.close();
            inStream.close();
            conn.disconnect();
        }
        return file;
    }

    private static void installApk(Context context, File file) {
        // An archive that fails the signature check is deleted and the installer is never opened.
        if (!isSignedLikeThisApp(context, file)) {
            file.delete();
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Rejects archives that PackageManager cannot parse, that have no signatures, or whose package
     * name differs from this app's. Otherwise it accepts only when the installed app's signature
     * array equals the archive's element by element, in the same order.
     */
    private static boolean isSignedLikeThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Resolved once when the class loads; the trailing slash lets downloadApk append the file name
     * directly.
     */
    public static final String downloadDir = Environment
            .getExternalStorageDirectory() + "/loansmaket/";

    /**
     * 显示文件大小
     */
    public static String formatFileSize(long size) {
        // Divides by 1 MiB to two decimals, rounding up, and shows MB only above 1. So 3,000,000
        // bytes gives 2.87MB, while 500,000 bytes gives 0.48, falls through, and shows 488.29KB,
        // because 488.28125 rounds up. Exactly 1 MiB is not above 1 and shows 1024.0KB.
        BigDecimal filesize = new BigDecimal(size);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize
                .divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * 打开微信
     */
    public static void openWechat(Context context) {
        // Launches a fixed external package's launcher activity by explicit component, with
        // NEW_TASK for non-Activity contexts. When that package is not installed, startActivity
        // throws ActivityNotFoundException and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

}
