/*
 * Login by phone number and SMS verification code. Tapping tv_yzm checks the number, sends an
 * encrypted request for a code, and on success unlocks login and starts a 60-second countdown on
 * the button. Tapping btnRegist checks the number again, requires that a code was requested and
 * entered, and then passes the login to LoginPresenter. The presenter answers through LoginSuccess
 * or LoginError. A successful login stores the user in the session and MyApplication.user, then
 * closes this screen.
 */
package com.dk.hxqb.activity;

import android.content.Context;
import android.content.DialogInterface;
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

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.api.ApiModel;
import com.dk.hxqb.presenter.LoginPresenter;
import com.dk.hxqb.presenter.LoginView;
import com.dk.hxqb.util.CommUtils;

import app.net.ErrorHandler;
import app.util.Encryptor;
import app.util.GsonUtil2;
import app.util.SessionManager;
import leak.LeakWatcher;
import listener.ConfirmListener;
import utils.PhoneValidator;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements LoginView so LoginPresenter can report login results back to this activity.
 */
public class LoginActivity extends BaseNetActivity implements LoginView {

    @BindView(R.id.etTel)
    EditText etTel;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.tv_yzm)
    TextView tv_yzm;
    @BindView(R.id.btnRegist)
    TextView btnRegist;
    @BindView(R.id.root)
    LinearLayout root;

    private Unbinder binder;
    private LoginPresenter presenter;
    private SessionManager sp;


    @Override
    public void initTitle() {
        initLeftBar(R.drawable.back);
    }


    @Override
    public void addView() {
        // The login layout is inflated separately and bound with ButterKnife against that view, so
        // the bound fields are ready before it is added to the frame from the base class.
        View content = View.inflate(this, R.layout.login, null);
        binder = ButterKnife.bind(this, content);
        mFrameContent.addView(content);
        // The presenter gets this activity as its LoginView, which is how LoginSuccess and
        // LoginError are reached.
        presenter = new LoginPresenter(LoginActivity.this, this);
        sp = SessionManager.getInstance(LoginActivity.this);
    }

    @OnClick({R.id.root, R.id.tv_yzm, R.id.btnRegist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root:
                // A tap on the background hides the soft keyboard.
                InputMethodManager manager = ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.tv_yzm:
                checkMobile();
                break;
            case R.id.btnRegist:
                // The checks run in order and stop at the first failure: empty number, invalid
                // number, no code requested yet, empty code.
                if (etTel.getText().toString().trim().length() == 0) {
                    CommUtils.showTip("手机号不能为空");
                } else if (!PhoneValidator.isPhoneNumber(etTel.getText().toString().trim())) {
                    CommUtils.showTip("请输入正确的手机号");
                } else if (!hasYzm){
                    CommUtils.showTip("请先获取验证码");
                }else if (etPwd.getText().toString().trim().length() == 0) {
                    CommUtils.showTip("验证码不能为空");
                } else {
                    presenter.login(etTel.getText().toString().trim(), etPwd.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void LoginSuccess(UserInfoBean entity) {
        // A count of 0 means the login went through; the session's login state is reset and the
        // user is saved both in memory and as JSON.
        if (entity.getT().getCount() == 0) {
            //登录次数归零
            sp.setLoginState(0);
            MyApplication.user = entity;
            sp.saveUserJson(GsonUtil2.toJson(entity));
            finish();
        } else if (entity.getT().getCount() <= 2) {
            CommUtils.showDialog(mContext, "密码输入不正确，是否找回密码？"
                    , "重新输入", "找回密码", new ConfirmListener() {
                        @Override
                        public void onCancel(DialogInterface di) {
                            di.dismiss();
                            CommUtils.showTip(entity.getText());
                        }

                        @Override
                        public void onConfirm(DialogInterface di) {
                            di.dismiss();
                        }
                    });
        } else {
            // Higher counts only show the server's text, with no dialog.
            CommUtils.showTip(entity.getText());
        }
    }

    /**
     * Set only after the server accepts the code request, and never cleared afterwards; btnRegist
     * refuses to log in while it is false.
     */
    private boolean hasYzm=false;
    @Override
    public void LoginError(String msg) {
        if (msg != null && msg.contains("ERROR_MISSING_TELPHONE")){
        }
    }

    /**
     * Checks the number the same way as the login button, then requests a code; the JSON body is
     * encrypted before it is sent.
     */
    private void checkMobile(){
        if (etTel.getText().toString().trim().length() == 0) {
            CommUtils.showTip("手机号不能为空");
        } else if (!PhoneValidator.isPhoneNumber(etTel.getText().toString().trim())) {
            CommUtils.showTip("请输入正确的手机号");
        } else {
            JSONObject jo = null;
            try {
                jo = new JSONObject();
                jo.put("telphone",etTel.getText().toString().trim());
                jo.put("type",1);
                jo.put("appType",2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A progress dialog is shown when the request starts and removed when it ends, on both
            // success and error.
            addSubscription(ApiModel.getInstance().SendCheckCode(Encryptor.encrypt(jo.toString()))
                    .doOnSubscribe(() -> showProgressDialog(mContext))
                    .doOnTerminate(() -> dismissProgressDialog())
                    .subscribe(new ErrorHandler<UserInfoBean>(mContext) {
                        @Override
                        public void onNext(UserInfoBean entity) {
                            super.onNext(entity);
                            hasYzm = true;
                            Toast.makeText(mContext, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
                            // The button stays disabled until the countdown completes or fails, so
                            // no second code can be requested meanwhile.
                            tv_yzm.setEnabled(false);
                            countdown(60);
                        }
                    }));
        }
    }

    /**
     * 倒计时
     *
     * @param time
     */
    private void countdown(final int time) {
        // interval starts at 0 and ticks each second; with time 60, map gives 60, 59, … 0, and
        // take(61) stops right after 0, about 60 seconds in.
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map((aLong) -> time - aLong.intValue())
                .take(time + 1)
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onCompleted() {
                        // On completion the button is enabled again and gets back its active
                        // background and label.
                        tv_yzm.setEnabled(true);
                        tv_yzm.setBackgroundResource(R.drawable.shape_c_eb5d2a_r5);
                        tv_yzm.setText("获取验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error puts the button back the same way as completion.
                        tv_yzm.setEnabled(true);
                        tv_yzm.setBackgroundResource(R.drawable.shape_c_eb5d2a_r5);
                        tv_yzm.setText("获取验证码");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick shows the grey background and the seconds left followed by the
                        // mhcf string resource.
                        tv_yzm.setBackgroundResource(R.drawable.shape_btn_cb9);
                        tv_yzm.setText(integer + getString(R.string.mhcf));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are released first, then the focused-view leak fix runs,
        // and then the ButterKnife binding is released, all before the base class tears down.
        presenter.onUnsubscribe();
        LeakWatcher.fixFocusedViewLeak(getApplication());
        //释放监听
        if (binder != null)
            binder.unbind();

        super.onDestroy();
    }


}
