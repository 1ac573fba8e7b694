/*
 * Provides static helpers for starting activities, formatting dates, amounts, card numbers and
 * file sizes, building the encrypted common request parameter string, showing custom dialogs,
 * running a six-digit PIN pad, and downloading and installing an update package. showDialog and
 * showDialogGzgzh each build their own dialog. The other dialog methods, the PIN pad included,
 * share the static MyDialog, so opening one cancels whichever of them is still showing. The PIN
 * pad keeps its state in public static fields: showDialogInputPassword fills them and must run
 * before setOnFinishInput, whose listeners read those fields. The update download runs on a
 * background thread and installs the file only after comparing its signatures with the installed
 * app's.
 */
package com.dk.hxqb.util;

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
import android.content.pm.Signature;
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
import android.view.LayoutInflater;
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

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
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
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogUtil;
import app.util.Encryptor;
import listener.ConfirmListener;
import listener.PasswordInputListener;

public class CommUtils {
	/**
	 *  Activity切换控制
	 */
	public static void showActivity(Context mContext, Class<? extends Activity> clazz, Bundle bundle) {
		// Targets the class inside the caller's own package. Extras are added only when a bundle
		// is given. A non-Activity context (e.g. the application) needs a new task.
		Intent intent = new Intent();
		intent.setClassName(mContext, clazz.getName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	/**
	 * Resolves the target the same way as showActivity, but the result comes back to mActivity's
	 * onActivityResult under requestCode. No new-task flag is added because the caller is always
	 * an Activity.
	 */
	public static void showActivityForResult(Activity mActivity, Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(mActivity, clazz.getName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 *  日期转字符串
	 */
	public static String dateToString(Date date) {
		// A new SimpleDateFormat is built on every call, because the class is not thread-safe.
		// Output uses the default time zone and locale.
		SimpleDateFormat convertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return convertTime.format(date);
	}

	/**
	 *  字符串转日期
	 */
	public static Date stringToDate(String timeStr) {
		// A parse failure, including a null timeStr, is swallowed and null is returned, so callers
		// must null-check the result.
		SimpleDateFormat convertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = convertTime.parse(timeStr);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * milSecond is milliseconds since the epoch, unlike formatMinute and formatSecond, which take
	 * seconds.
	 */
	public static String getDateToString(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * dialog  提示框
	 */
	public static void showNormalDialog(Context mContext,String title,String msg,String cancleStr,String confirmStr,final ConfirmListener listener){
		// Both buttons forward to the listener, and AlertDialog dismisses itself after a builder
		// button is clicked, so the listener does not need to dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirm(dialog);
			}
		});
		builder.setNegativeButton(cancleStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancel(dialog);
			}
		});
		builder.show();
	}

	/**弹出Toast*/
	public static void showTip(String msg, Object... args) {
		DialogUtil.showShortToast(msg);
	}

	/**
	 * 通过系统时间时间戳获取时间
	 * @param time
	 * @return
	 */
	public static String formatMinute(long time){
		// time is in seconds; multiplying by 1000L keeps the product a long, e.g. 1,500,000,000 s
		// becomes 1,500,000,000,000 ms instead of overflowing an int.
		Date date = new Date(time*1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/**
	 * 通过系统时间时间戳获取时间
	 * @param time
	 * @return
	 */
	public static String formatSecond(long time){
		// Same conversion from seconds as formatMinute, with seconds added to the pattern.
		Date date = new Date(time*1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 生成加密后的公共请求参数
	 * @return
	 */
	public static String getKeyParams(){
		// Collects token, userId, timestamp and appType into one JSON object, then encrypts its
		// whole string form with Encryptor; a JSONException is only printed, and whatever was
		// added so far is still encrypted.
		JSONObject object = new JSONObject();
		try {
			// With no logged-in user, token and userId are sent as empty strings, so the keys are
			// present either way.
			if (MyApplication.user != null){
				// The getT().getUser() chain is dereferenced without checks, so a non-null user
				// must also hold a non-null inner user.
				if (!TextUtils.isEmpty(MyApplication.user.getT().getUser().getToken())) {
					object.put("token", MyApplication.user.getT().getUser().getToken());
				}else{
					object.put("token", "");
				}
				if (!TextUtils.isEmpty(MyApplication.user.getT().getUser().getUserId() +"")) {
					object.put("userId", MyApplication.user.getT().getUser().getUserId());
				}else{
					object.put("userId","");
				}
			}else{
				object.put("token","");
				object.put("userId","");
			}
			// timestamp is System.currentTimeMillis() in milliseconds; appType is always the
			// number 1.
			object.put("timestamp", System.currentTimeMillis());
			object.put("appType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Encryptor.encrypt(object.toString());
	}

	/**
	 * Caches the display size in MyApplication; the dialog methods below read widthPixels to size
	 * their windows.
	 */
	public static void getPixels(Activity mActivity){
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApplication.widthPixels = dm.widthPixels;
		MyApplication.heightPixels = dm.heightPixels;
	}

	/*************************************  公用dialog **************************************/
	private static Dialog MyDialog;
	/**
	 * 通用确认弹窗
	 * @param mActivity
	 * @param msg
	 * @param cancleStr
	 * @param confirmStr
	 * @param listener
	 */
	public static void showDialog(final Activity mActivity, String msg, String cancleStr, String confirmStr, final ConfirmListener listener){
		// Creates a fresh local dialog on each call, so unlike the MyDialog-based methods it never
		// closes an earlier dialog.
		final Dialog dialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog, null);
		TextView tvMessage= view.findViewById(R.id.dialog_title);
		tvMessage.setText(msg);
		TextView tvCancle= view.findViewById(R.id.cancle);
		tvCancle.setText(cancleStr);
		TextView tvConfirm= view.findViewById(R.id.confirm);
		tvConfirm.setText(confirmStr);
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel notifies the listener and then dismisses. Confirm leaves dismissing to
				// the listener, which receives the dialog for that purpose.
				listener.onCancel(dialog);
				dialog.dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(dialog);
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The cached width is re-measured from the activity's display only when it equals exactly
		// 480. Any other cached value is used as is.
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		// The window width is 85 percent of the cached screen width, truncated, e.g. 1080 px gives
		// 918 px.
		lp.width = (int) (MyApplication.widthPixels * 0.85);
		dialogWindow.setAttributes(lp);
		// Back and outside taps cannot close the dialog; only its own controls can.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 关注公众号弹窗
	 * @param mActivity
	 * @param listener
	 */
	public static void showDialogGzgzh(final Activity mActivity, final ConfirmListener listener){
		final Dialog dialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.gzgzh_dialog, null);
		ImageView ivClose= view.findViewById(R.id.iv_close);
		TextView tvConfirm= view.findViewById(R.id.tvConfirm);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
				dialog.dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies a fixed text to the clipboard through the old android.text
				// ClipboardManager before notifying. Dismissing is again left to the listener.
				ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText("示例应用");
				listener.onConfirm(dialog);
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		// This dialog is wider, at 90 percent, e.g. 720 px gives 648 px.
		lp.width = (int) (MyApplication.widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 实名认证信息弹窗dialog
	 * @param mActivity
	 * @param msg
	 * @param cancleStr
	 * @param confirmStr
	 * @param listener
	 */
	public static void showDialogAuth(final Activity mActivity, String msg, String cancleStr, String confirmStr, final ConfirmListener listener){
		// Cancels whatever MyDialog still holds, then replaces it. The click handlers read the
		// static field when clicked, so they act on the dialog MyDialog holds at that moment.
		if (MyDialog != null){
			MyDialog.cancel();
		}
		MyDialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_auth, null);
		TextView tvMessage= view.findViewById(R.id.dialog_title);
		tvMessage.setText(msg);
		TextView tvCancle= view.findViewById(R.id.cancle);
		tvCancle.setText(cancleStr);
		TextView tvConfirm= view.findViewById(R.id.confirm);
		tvConfirm.setText(confirmStr);
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(MyDialog);
				MyDialog.dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(MyDialog);
			}
		});
		MyDialog.setContentView(view);
		Window dialogWindow = MyDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		lp.width = (int) (MyApplication.widthPixels * 0.85);
		dialogWindow.setAttributes(lp);
		MyDialog.setCancelable(false);
		MyDialog.show();
	}

	/**
	 * 显示新版本更新dialog
	 * @param mActivity
	 * @param msg  当前最新版本号
	 * @param msg2  新版本大小
	 * @param msg3  升级内容
	 * @param updateType 为"1"时只显示更新按钮，否则显示取消和确定按钮
	 * @param cancleStr
	 * @param confirmStr
	 * @param listener
	 */
	public static void showDialogHasNewVersion(final Activity mActivity, String msg, String msg2, String msg3, String updateType, String cancleStr, String confirmStr, final ConfirmListener listener){
		if (MyDialog != null){
			MyDialog.cancel();
		}
		MyDialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.version_update_activity, null);
		TextView tvMessage= view.findViewById(R.id.tv_zxbb);
		tvMessage.setText(msg);
		TextView tvContent= view.findViewById(R.id.tv_xbbdx);
		tvContent.setText(msg2);
		TextView tvTitle= view.findViewById(R.id.tv1);
		tvTitle.setText(msg3);
		TextView tvCancle= view.findViewById(R.id.cancle);
		tvCancle.setText(cancleStr);
		TextView tvConfirm= view.findViewById(R.id.confirm);
		tvConfirm.setText(confirmStr);

		TextView tvUpdate= view.findViewById(R.id.tv_update);
		LinearLayout ll_update = view.findViewById(R.id.ll_update);
		// updateType "1" shows only the single update button; any other value shows the cancel and
		// confirm row. updateType must be non-null, since equals is called on it.
		if (updateType.equals("1")){
			tvUpdate.setVisibility(View.VISIBLE);
			ll_update.setVisibility(View.GONE);
		}else{
			tvUpdate.setVisibility(View.GONE);
			ll_update.setVisibility(View.VISIBLE);
		}
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(MyDialog);
				MyDialog.dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(MyDialog);
			}
		});
		// The single update button also reports onConfirm, so the listener gets the same callback
		// from either confirming control.
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(MyDialog);
			}
		});
		MyDialog.setContentView(view);
		Window dialogWindow = MyDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		lp.width = (int) (MyApplication.widthPixels * 0.85);
		dialogWindow.setAttributes(lp);
		MyDialog.setCancelable(false);
		MyDialog.show();
	}

	/**
	 *新版本更新进度dialog
	 */
	public static void showDialogHasNewVersionUpdate(final Activity mActivity, final ConfirmListener listener){
		if (MyDialog != null){
			MyDialog.cancel();
		}
		MyDialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.version_update2_activity, null);
		final DownLoadProgressbar pro= view.findViewById(R.id.progress);
		final TextView tvCount = view.findViewById(R.id.tv_pro_num);
		// The bar and the percent text get fixed starting values here, and this method does not
		// update them afterwards.
		pro.setMaxCount(100f);
		pro.setCurrentCount(50);
		tvCount.setText(35 + "%");
		MyDialog.setContentView(view);
		Window dialogWindow = MyDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		lp.width = (int) (MyApplication.widthPixels * 0.85);
		dialogWindow.setAttributes(lp);
		// Unlike the other dialogs, this one can be closed with Back.
		MyDialog.setCancelable(true);
		MyDialog.show();
	}

	/**
	 * 提额失败是弹窗提示
	 * @param mActivity
	 * @param msg
	 * @param confirmStr
	 * @param listener
	 */
	public static void showDialogTopUpFail(final Activity mActivity, String msg, String confirmStr, final ConfirmListener listener){
		if (MyDialog != null){
			MyDialog.cancel();
		}
		MyDialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_top_up_faild, null);
		TextView tvMessage= view.findViewById(R.id.dialog_title);
		tvMessage.setText(msg);
		TextView tvConfirm= view.findViewById(R.id.confirm);
		tvConfirm.setText(confirmStr);
		// The only button is confirm, and it does not dismiss, so the listener must close the
		// dialog itself.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(MyDialog);
			}
		});
		MyDialog.setContentView(view);
		Window dialogWindow = MyDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		lp.width = (int) (MyApplication.widthPixels * 0.85);
		dialogWindow.setAttributes(lp);
		MyDialog.setCancelable(false);
		MyDialog.show();
	}
	/*************************************   弹出输入密码面板  *****************************************/
	public static int currentIndex = -1;// 用于记录当前输入密码格位置
	/**
	 * Activity of the most recent PIN pad; the shared adapter uses it to inflate key cells.
	 */
	public static Activity mActivity;
	public static GridView gridView;//软件盘数字按钮
	public static ArrayList<Map<String, String>> valueList;//存放数字键盘内容的ArrayList
	public static LinearLayout tvBack,tvCancel;
	public static TextView tvForget;
	/**
	 * The six digit cells, filled left to right as currentIndex advances.
	 */
	public static TextView[] tvList;//用数组保存6个TextView，方便别用
	public static String strPassword;//存放输入后转换的字符串
	/**
	 * num 1 shows the back control and any other value shows the cancel control. Both call
	 * onCancel once setOnFinishInput has wired them.
	 */
	public static Dialog showDialogInputPassword(final Activity activity,int num){
		mActivity = activity;
		if (MyDialog != null){
			MyDialog.cancel();
		}
		MyDialog = new Dialog(activity, R.style.myDialogTheme);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_popup_bottom, null);
		// Resets the shared state so each pad starts with empty cells; currentIndex -1 means no
		// digit has been entered.
		strPassword = "";
		currentIndex = -1;
		// A new list is needed because setView appends twelve entries; reusing the old list would
		// leave 24 and double the keys.
		valueList = new ArrayList<>();
		tvList = new TextView[6];
		tvCancel = view.findViewById(R.id.tvCancel);
		tvBack = view.findViewById(R.id.tvBack);
		tvForget = view.findViewById(R.id.tv_forgetPwd);
		tvList[0] = view.findViewById(R.id.tv_pass1);
		tvList[1] = view.findViewById(R.id.tv_pass2);
		tvList[2] = view.findViewById(R.id.tv_pass3);
		tvList[3] = view.findViewById(R.id.tv_pass4);
		tvList[4] = view.findViewById(R.id.tv_pass5);
		tvList[5] = view.findViewById(R.id.tv_pass6);
		if (num== 1){
			tvCancel.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
		}else {
			tvCancel.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.GONE);
		}
		gridView = view.findViewById(R.id.gv_keybord);
		// setView needs gridView and valueList to be set first, which the preceding lines ensure.
		setView();
		MyDialog.setContentView(view);
		Window dialogWindow = MyDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (MyApplication.widthPixels == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApplication.widthPixels = dm.widthPixels;
		}
		// The pad spans the full cached screen width and is docked at the bottom.
		lp.width = MyApplication.widthPixels;
		dialogWindow.setAttributes(lp);
		MyDialog.setCancelable(false);
		MyDialog.show();
		return MyDialog;
	}
	public static void setView() {
		// Builds twelve grid entries for positions 0 to 11: positions 0–8 hold 1–9, position 9 is
		// blank, position 10 holds 0, and position 11 is blank because the adapter draws a delete
		// icon there.
		for (int i = 1; i <13; i++) {
			Map<String, String> map = new HashMap<>();
			if(i<10){
				map.put("name", String.valueOf(i));
			}else if(i==10){
				map.put("name", "");
			}
			else if(i==12){
				map.put("name", "");
			}
			else if (i==11) {
				map.put("name", String.valueOf(0));
			}
			valueList.add(map);
		}
		// The same static adapter is reused for every pad; it reads valueList and mActivity each
		// time it draws.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// Digit keys are positions 0–8 and 10, so a tap on blank position 9 falls through
				// to the else branch and then fails the position 11 test.
				if (position < 11 && position != 9) { //点击0~9按钮
					// currentIndex runs from -1 to 5. A digit advances it first and then fills
					// that cell, e.g. from -1 the first tap writes tvList[0]. At 5 all cells are
					// full and further digits are ignored.
					if (currentIndex >= -1 && currentIndex < 5) {
						currentIndex ++;
						tvList[currentIndex].setText(valueList.get(position).get("name"));
					}
				}  else {//点击退格键
					// The test equals currentIndex >= 0, so backspace with no digits does nothing.
					// Otherwise it clears the last filled cell and steps back one.
					if (position == 11 && (currentIndex - 1) >= -1) {//点击退格键
						tvList[currentIndex].setText("");
						currentIndex --;
					}
				}
			}
		});
	}
	//键盘的适配器
	public static BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView carries its ViewHolder in its tag, which avoids repeated
			// findViewById calls.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_gride, null);
				viewHolder = new ViewHolder();
				viewHolder.btnKey = convertView.findViewById(R.id.btn_keys);
				viewHolder.btnDel = convertView.findViewById(R.id.btn_del);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.btnKey.setText(valueList.get(position).get("name"));
			viewHolder.btnKey.setVisibility(View.VISIBLE);
			// Position 9 gets the delete-key background and is disabled. Position 11 hides the
			// text key and shows the btnDel container instead.
			if (position == 9) {
				viewHolder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
				viewHolder.btnKey.setEnabled(false);
			}
			if (position==11) {
				viewHolder.btnKey.setVisibility(View.GONE);
				viewHolder.btnDel.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return valueList.get(position);
		}

		@Override
		public int getCount() {
			return valueList.size();
		}
	};
	/**
	 * Holds one key cell's text button and its delete-icon container for reuse through the view
	 * tag.
	 */
	public static final class ViewHolder {
		public TextView btnKey;
		public LinearLayout btnDel;
	}

	/**
	 * Must run after showDialogInputPassword, because it attaches listeners to the cells and
	 * controls that method stored.
	 */
	public static void setOnFinishInput(final PasswordInputListener listener) {
		tvList[5].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override//检测第六个格子是否有数据，有就回调输入结果并关闭对话框
			public void afterTextChanged(Editable s) {
				// Fires when the sixth cell receives its single digit. Clearing that cell with
				// backspace gives length 0 and is ignored.
				if (s.toString().length()==1) {
					strPassword = "";//每次都清空strPassword内容
					// Joins the six cells in order, e.g. cells 1,2,3,4,5,6 give "123456". The
					// result goes to the listener and then the pad is dismissed.
					for (int i = 0; i < 6; i++) {
						strPassword += tvList[i].getText().toString().trim();
					}
					listener.onInputFinished(getStrPassword());//接口监听事件，获得s内容
					MyDialog.dismiss();
				}
			}
		});
		//向外部提供关闭dialog事件
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and back behave the same: the dialog is dismissed first, then the
				// listener is notified.
				MyDialog.dismiss();
				listener.onCancel();
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dismiss();
				listener.onCancel();
			}
		});
		//向外部提供忘记密码事件
		tvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dismiss();
				listener.onForgetPassword();
			}
		});
	}
	public static String getStrPassword(){
		return strPassword;
	}

	/**
	 * 将dp值转换为px值
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dp2px(Context context, float dpValue) {

		// applyDimension multiplies by the display density and the cast truncates, e.g. 10 dp at
		// density 2.75 gives 27.5, which becomes 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
				.getResources().getDisplayMetrics());
	}

	/**
	 * Masks only numbers longer than 15 characters, keeping the first four, then eleven asterisks,
	 * then the last four, e.g. "1234567890123456" becomes "1234***********3456". Null, empty or
	 * shorter input returns "".
	 */
	public static String formatBankNo(String cardNo){
		String strNo = "";
		if (!TextUtils.isEmpty(cardNo)){
			if(cardNo.length()>15){
				strNo = cardNo.substring(0,4)+"***********"+cardNo.substring(cardNo.length()-4,cardNo.length());
			}
		}
		return strNo;
	}

	/**
	 *  TextView设置字体大小
	 */
	public static SpannableString setSpanSize(String text){
		SpannableString msp = new SpannableString(text);
		// AbsoluteSizeSpan(int) is in pixels: the last four characters get 48 px and the rest 40
		// px, e.g. "1234.56" gives "123" at 40 and "4.56" at 48. Shorter text, such as the ""
		// formatBankNo gives for short cards, is returned without sizes.
		if (text.length() < 4) {
			return msp;
		}
		msp.setSpan(new AbsoluteSizeSpan(40), 0, text.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(48), text.length()-4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	/**
	 * Reads versionCode of the app's own package, returning 0 if the package manager cannot find
	 * it.
	 */
	public static int getLocalVersion(Context ctx) {
		int localVersion = 0;
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * Reads versionName the same way, returning "" when the lookup fails.
	 */
	public static String getLocalVersionName(Context ctx) {
		String localVersion = "";
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * Clears focus first, then hides the keyboard attached to the field's window token.
	 */
	public static void hideSoftKeyboard(Context context, EditText editText){
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * double保留两位小数
	 * @param value
	 * @return
	 */
	public static String doubleFormat(double value){
		// Formats with the default locale, so the decimal separator can be a comma, e.g. 3.14159
		// gives "3.14" or "3,14".
		return String.format("%.2f", value);
	}

	/**
	 * The progress dialog is created and shown on the calling thread. The download, a three-second
	 * pause, the signature check and the install run on a new thread.
	 */
	public static void downLoadApk(final Context mContext, final String downURL, final String appName){
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载安装包，请稍后");
		progressDialog.setTitle("版本升级");
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = downloadFile(downURL, appName, progressDialog);
					sleep(3000);
					// The package is only installed if it has this app's package name and exactly
					// the same signature set as the installed app. Otherwise the file is deleted
					// and nothing is installed. An exception closes the progress dialog and tells
					// the user that the download failed.
					if (!hasSameSignature(mContext, file)) {
						file.delete();
						progressDialog.dismiss();
						return;
					}
					installApk(mContext, file);
					progressDialog.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					progressDialog.dismiss();
					showTip("下载失败，请稍后重试");
				}
			}
		}.start();
	}

	/**
	 * Evaluated once when the class loads: the external storage root plus a fixed folder name.
	 */
	public static final String SD_FOLDER = Environment.getExternalStorageDirectory() + "/loansmaket/";

	private static File downloadFile(String downPath, String appName, ProgressDialog progressDialog) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			URL url = new URL(downPath);
			// 打开连接
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// 设置超时间为5秒
			conn.setConnectTimeout(5 * 1000);
			// getContentLength returns -1 when the server sends no length, and that value becomes
			// the progress maximum.
			int length = conn.getContentLength();
			progressDialog.setMax(length);
			InputStream is = conn.getInputStream();
			// The target path is SD_FOLDER + appName + ".apk"; FileOutputStream overwrites any
			// earlier file with that name.
			String fileName = SD_FOLDER + appName + ".apk";
			File file = new File(fileName);
			// 判断文件目录是否存在
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			// Copies 1 KB at a time and sets progress to the running byte count, e.g. a 3 MB file
			// ends at 3,145,728.
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			try {
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					progressDialog.setProgress(total);
				}
			} finally {
				fos.close();
				bis.close();
				is.close();
				conn.disconnect();
			}
			return file;
		} else {
			throw new IOException("未发现有SD卡");
		}
	}

	/**
	 * Reads the archive's metadata without installing it. Returns false if the archive cannot be
	 * parsed, has no signatures, the installed app has none, or the package names differ.
	 * Otherwise it compares the two signature sets regardless of order. Any exception also yields
	 * false.
	 */
	private static boolean hasSameSignature(Context mContext, File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	private static void installApk(Context mContext, File file) {
		// A file Uri with the package-archive MIME type hands the file to the system installer.
		// The new-task flag is required because mContext may not be an Activity.
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//注意加上
		mContext.startActivity(intent);
	}

	/**
	 * bytes转换为带MB KB  的文件大小
	 * @param b
	 * @return
	 */
	public static String bytes2kb(long b) {
		// Divides by 1 MiB and rounds up to two decimals. Values above 1 are reported in MB,
		// everything else in KB, e.g. 1,572,864 bytes gives "1.5MB", 2,048 bytes gives "2.0KB",
		// and exactly 1,048,576 bytes gives "1024.0KB".
		BigDecimal filesize = new BigDecimal(b);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1)
			return (returnValue + "MB");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "KB");
	}

	/**
	 * 打开微信
	 * @param mContext
	 */
	public static void getWechatApi(Context mContext) {
		// Starts a fixed launcher activity in another package. If that package is not installed,
		// the ActivityNotFoundException is caught and a tip is shown instead.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CommUtils.showTip("检查到您手机没有安装微信，请安装后使用该功能");
		}

	}
}
