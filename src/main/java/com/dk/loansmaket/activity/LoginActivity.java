/*
 * Logs a user in with a phone number and a code sent by SMS. A tap on tv_yzm checks the number,
 * posts an encrypted request for the code and, on success, sets codeSent and runs a 60 second
 * countdown on that button. A tap on btnRegist checks the number, codeSent and the code field,
 * then hands both values to LoginPresenter, which reports back through onLoginResult. A successful
 * login is saved to MyApplication and SessionManager, where HomeActivity later reads it, and the
 * activity finishes.
 */
package com.dk.loansmaket.activity;

import leak.LeakWatcher;

import presenter.LoginPresenter;
import presenter.LoginView;

import app.net.ApiClient;
import app.net.ErrorHandler;
import app.util.DialogUtils;
import app.util.Encryptor;
import app.util.GsonUtil2;
import utils.PhoneValidator;
import app.util.SessionManager;

import listener.ConfirmListener;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity;
import com.dk.loansmaket.bean.UserInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录注册
 */
public class LoginActivity extends BaseNetActivity implements LoginView {
    @BindView(R.id.etTel)
    EditText etTel;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.btnRegist)
    TextView btnRegist;
    @BindView(R.id.tv_yzm)
    TextView tv_yzm;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Returned by ButterKnife.bind in initContent and released in onDestroy.
     */
    private Unbinder unbinder;
    private LoginPresenter loginPresenter;
    private SessionManager sessionManager;


    @Override
    public void initHeader() {
        setLeftImage(R.drawable.back);
    }

    @Override
    public void initContent() {
        // The layout is inflated and bound before it is added to contentLayout, so the bound
        // fields are set as soon as bind returns.
        View view = View.inflate(this, R.layout.login, null);
        unbinder = ButterKnife.bind(this, view);
        contentLayout.addView(view);
        loginPresenter = new LoginPresenter(this, this);
        sessionManager = SessionManager.getInstance(this);
    }

    //点击事件
    @OnClick({R.id.root, R.id.tv_yzm, R.id.btnRegist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root:
                // A tap on the background hides the soft keyboard, using the tapped view's window
                // token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                IBinder binder = view.getWindowToken();
                imm.hideSoftInputFromWindow(binder, 0);
                break;
            case R.id.tv_yzm:
                requestVerificationCode();
                break;
            case R.id.btnRegist:
                // Checks run in order and stop at the first failure: empty number, invalid number,
                // no code requested yet, then an empty second field, which holds the code.
                if (etTel.getText().toString().trim().length() == 0) {
                    DialogUtils.showToast("手机号不能为空");
                } else if (!PhoneValidator.isPhoneNumber(etTel.getText().toString().trim())) {
                    DialogUtils.showToast("请输入正确的手机号");
                } else if (!codeSent) {
                    DialogUtils.showToast("请先获取验证码");
                } else if (etPwd.getText().toString().trim().length() == 0) {
                    DialogUtils.showToast("验证码不能为空");
                } else {
                    loginPresenter.login(etTel.getText().toString().trim(), etPwd.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onLoginResult(final UserInfo userInfo) {
        // getCount decides the outcome: 0 is success, any other value up to 2, negatives included,
        // opens the retry dialog, and anything above 2 only shows the server's text. For example,
        // a count of 1 opens the dialog, while 3 shows a toast.
        if (userInfo.getData().getCount() == 0) {
            // Login state, the static user and its JSON are all updated before finish, so
            // HomeActivity can restore the user from the session.
            sessionManager.setLoginState(0);
            MyApplication.userInfo = userInfo;
            sessionManager.saveUserJson(GsonUtil2.toJson(userInfo));
            finish();
        } else if (userInfo.getData().getCount() <= 2) {
            DialogUtils.showTwoButtonDialog(
                    activity,
                    "密码输入不正确，是否找回密码？",
                    "重新输入",
                    "找回密码",
                    new ConfirmListener() {
                        // Cancel closes the dialog and shows the server's text; confirm only
                        // closes it.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            DialogUtils.showToast(userInfo.getText());
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            DialogUtils.showToast(userInfo.getText());


        }
    }

    @Override
    public void onLoginError(String errorMessage) {
        if (errorMessage != null && errorMessage.contains("ERROR_MISSING_TELPHONE")) {
        }
    }

    //获取验证码网络请求
    private void requestVerificationCode() {
        if (etTel.getText().toString().trim().length() == 0) {
            DialogUtils.showToast("手机号不能为空");
        } else if (!PhoneValidator.isPhoneNumber(etTel.getText().toString().trim())) {
            DialogUtils.showToast("请输入正确的手机号");
        } else {
            // The payload carries the trimmed phone number and type 1, and the whole JSON string
            // is encrypted before sending.
            JSONObject jObject = null;
            try {
                jObject = new JSONObject();
                jObject.put("telphone", etTel.getText().toString().trim());
                jObject.put("type", 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            addSubscription(
                    ApiClient.getInstance()
                            .sendCheckCode(Encryptor.encrypt(jObject.toString()))
                            .doOnSubscribe(() -> showProgress())
                            .doOnTerminate(() -> hideProgress())
                            .subscribe(new ErrorHandler(this.activity) {
                                @Override
                                public void onNext(Object o) {
                                    handleCodeSent((UserInfo) o);
                                }

                                // Runs only on success: it sets codeSent, which btnRegist
                                // requires, disables tv_yzm and starts a 60 second countdown that
                                // enables it again.
                                public void handleCodeSent(UserInfo userInfo) {
                                    super.onNext(userInfo);
                                    codeSent = true;
                                    Toast.makeText(activity, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
                                    tv_yzm.setEnabled(false);
                                    startCountdown(60);
                                }
                            }));
        }
    }

    void showProgress() {
        showProgress(activity);
    }

    /**
     * Set after the first successful code request and not reset anywhere in this class, so later
     * login attempts pass this check without a new request.
     */
    private boolean codeSent = false;

    void hideProgress() {
        dismissProgress();
    }

    //开始倒计时
    private void startCountdown(int totalSeconds) {
        // Emits 60, 59 and so on down to 0: interval gives 0, 1, 2 once a second starting at once,
        // map turns elapsed e into totalSeconds - e, and take keeps totalSeconds + 1 values, 61
        // for 60, before completing.
        addSubscription(
                Observable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(elapsed -> totalSeconds - elapsed.intValue())
                        .take(totalSeconds + 1)
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                updateCountdown((Integer) o);
                            }

                            // Completion and error both restore the button's enabled state,
                            // background and label.
                            @Override
                            public void onCompleted() {
                                tv_yzm.setEnabled(true);
                                tv_yzm.setBackgroundResource(R.drawable.shape_c_eb5d2a_r5);
                                tv_yzm.setText("获取验证码");
                            }

                            @Override
                            public void onError(Throwable e) {
                                tv_yzm.setEnabled(true);
                                tv_yzm.setBackgroundResource(R.drawable.shape_c_eb5d2a_r5);
                                tv_yzm.setText("获取验证码");
                            }

                            public void updateCountdown(Integer integer) {
                                // Each tick shows the remaining seconds followed by the mhcf
                                // string resource.
                                tv_yzm.setBackgroundResource(R.drawable.shape_btn_cb9);
                                tv_yzm.setText(integer + getString(R.string.mhcf));
                            }
                        }));
    }


    @Override
    protected void onDestroy() {
        // The presenter is released and the views unbound before super.onDestroy; unbind clears
        // the bound fields, so nothing may touch them afterwards.
        loginPresenter.onDestroy();
        LeakWatcher.fixFocusedViewLeak(getApplication());
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
