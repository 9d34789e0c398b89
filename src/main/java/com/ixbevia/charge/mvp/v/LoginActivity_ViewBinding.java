/*
 * ButterKnife binding for LoginActivity. Its constructors look up the four views by id, searching
 * the window's decor view by default, and require each view to exist with the stated type. unbind
 * clears the fields once. A second call throws, because the first call sets the target reference
 * to null.
 */
package com.ixbevia.charge.mvp.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.charge.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The logo view is bound to the field that drives the ten-tap test shortcut.
    target.mFunTest = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mFunTest'", ImageView.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_btn_root, "field 'mLlLogin'", LinearLayout.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.login_iv_check, "field 'mIvCheck'", ImageView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunTest = null;
    target.mLlLogin = null;
    target.mIvCheck = null;
    target.mTvRule = null;
  }
}
