/*
 * ButterKnife binding that fills the five view fields of CodeLoginActivity by id and clears them
 * later. The one-argument constructor searches the window's decor view. The two-argument one looks
 * each id up in the given root and requires the view to exist with the stated type. unbind sets
 * the fields to null once.
 */
package com.ixbevia.charge.mvp.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.charge.R;
import com.ixbevia.lib_titlebar.SimpleTitleBar;

public class CodeLoginActivity_ViewBinding implements Unbinder {
    private CodeLoginActivity target;

    @UiThread
    public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source) {
        this.target = target;

        target.mStb = Utils.findRequiredViewAsType(source, R.id.login_code_stb, "field 'mStb'", SimpleTitleBar.class);
        target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.login_et_phonenum, "field 'mEdtPhoneNum'", EditText.class);
        target.mEdtSmsCode = Utils.findRequiredViewAsType(source, R.id.login_et_sms, "field 'mEdtSmsCode'", EditText.class);
        target.mTvSendSms = Utils.findRequiredViewAsType(source, R.id.login_tv_sendsms, "field 'mTvSendSms'", TextView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv_codelogin, "field 'mTvLogin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeLoginActivity target = this.target;
        // The nulled target serves as the already-unbound marker, so a second unbind throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStb = null;
        target.mEdtPhoneNum = null;
        target.mEdtSmsCode = null;
        target.mTvSendSms = null;
        target.mTvLogin = null;
    }
}
