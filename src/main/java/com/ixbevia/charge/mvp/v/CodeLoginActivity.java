/*
 * Login screen that uses a phone number and an SMS code. initView sets the status bar and then
 * calls initListeners. Text watchers there cache both fields and enable login only when the phone
 * passes PhoneValidator and the code is non-empty. Tapping send disables it and starts a 60-second
 * Timer that updates the label through post. Tapping login sends both values as JSON to the
 * presenter. A presenter message with what 0 opens the main screen, sends a login event and closes
 * this one; onDestroy cancels the timer.
 */
package com.ixbevia.charge.mvp.v;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.charge.R;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_titlebar.OnTitleBarClickListener;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.adsdk.EventHelper;
import com.adsdk.JsonMap;
import com.adsdk.PhoneValidator;
import com.adsdk.StatusBarHelper;
import com.adsdk.WeChatLoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/main/CodeLoginActivity")
public class CodeLoginActivity extends BaseMvpActivity<WeChatLoginPresenter> implements View.OnClickListener {

    @BindView(R.id.login_code_stb)
    SimpleTitleBar mStb;
    @BindView(R.id.login_et_phonenum)
    EditText mEdtPhoneNum;
    @BindView(R.id.login_et_sms)
    EditText mEdtSmsCode;
    @BindView(R.id.login_tv_sendsms)
    TextView mTvSendSms;
    @BindView(R.id.login_tv_codelogin)
    TextView mTvLogin;

    /**
     * Trimmed copies of the two fields, written by the watchers and read when login is tapped.
     * Each stays null until its field is first edited.
     */
    private String phoneNumber,smsCode;
    /**
     * Seconds left; startCountdown sets it to 60, and after that only the timer thread reads and
     * decrements it.
     */
    private int countdown;
    private Timer countdownTimer;
    private TimerTask countdownTask;


    /**
     * Cancels any running timer and task first, so a repeated call restarts from 60 instead of
     * running two countdowns.
     */
    private void startCountdown() {
        countdown = 60;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The label shows this tick's value, read before countdown-- below.
                    final int seconds = countdown;
                    mTvSendSms.post(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            mTvSendSms.setText(String.format("%ds重新获取", seconds));
                            setSendSmsEnabled(false);
                        }
                    });
                    // Ticks come 1000 ms apart and show 60 down to 0, which is 61 ticks. The tick
                    // that reads 0 queues the restore after its own label post on the same UI
                    // queue, then stops the task and the timer.
                    if (countdown == 0) {
                        mTvSendSms.post(new Runnable() {
                            @Override
                            public void run() {
                                mTvSendSms.setText("获取验证码");
                                setSendSmsEnabled(true);
                            }
                        });
                        cancel();
                        countdownTimer.cancel();
                    }
                    countdown--;
                } catch (Exception e) {
                    cancel();
                }
            }
        };
        countdownTimer = new Timer();
        /* 延迟0ms执行countdownTask，每隔1000ms执行一次 */
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void initListeners() {
        mStb.setLeftIcon(R.mipmap.ic_back);
        mStb.setOnTitleBarClickListener(new OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View leftCtv) {
                finish();
            }

            @Override
            public void onRightClick(View rightCtv) {

            }

            @Override
            public void onTitleClick(View titleTv) {

            }
        });
        mEdtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /* 获取输入框中的手机号输入 */
                phoneNumber = s.toString().trim();
                // Both watchers recompute the same condition, so an edit to either field updates
                // the login button.
                setLoginEnabled(isPhoneValid(phoneNumber) && (!TextUtils.isEmpty(smsCode)));
            }
        });
        mEdtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /* 获取输入框中的短信验证码 */
                smsCode = s.toString().trim();
                setLoginEnabled(isPhoneValid(phoneNumber) && (!TextUtils.isEmpty(smsCode)));
            }
        });
        mTvSendSms.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        // Login starts off disabled and is enabled only when a watcher sees a valid phone and a
        // non-empty code.
        setLoginEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_tv_sendsms) {
            // The send button is disabled at once instead of waiting for the first posted tick to
            // run.
            setSendSmsEnabled(false);
            startCountdown();
        } else if (id == R.id.login_tv_codelogin) {
            JsonMap parameter = new JsonMap();
            parameter.put("phone", phoneNumber);
            parameter.put("code", smsCode);
            mPresenter.loginByCode(parameter.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    /**
     * 正则验证手机号
     */
    private boolean isPhoneValid(String phone) {
        // Empty or null input is rejected before the validator runs, which also covers phoneNumber
        // before the first edit.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return PhoneValidator.isPhoneNumber(phone);
        }
    }

    private void setLoginEnabled(boolean enabled) {
        mTvLogin.setBackgroundResource(enabled ? R.drawable.shape_rec_codelogin : R.drawable.shape_rec_un_codelogin);
        mTvLogin.setClickable(enabled);
    }

    private void setSendSmsEnabled(boolean enabled) {
        mTvSendSms.setBackgroundResource(enabled ? R.drawable.shape_rec_sendsms : R.drawable.shape_rec_un_sendsms);
        mTvSendSms.setClickable(enabled);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
        StatusBarHelper.getInstance().setLightMode(true, this);

        initListeners();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only what 0 is acted on; any other message leaves the screen open.
        if (msg.what == 0){
            Router.navigate("/main/MainActivity",null);
            EventHelper.sendEvent("LOGIN_SUCCESS");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_codelogin;
    }

    @Override
    protected void initData() {

    }
}
