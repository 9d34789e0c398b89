/*
 * Connects BrowserActivity's four view fields to their views by id and clears them again on
 * unbind. Utils.findRequiredViewAsType throws when a view is missing or has another type, so the
 * layout must contain all four ids.
 */
package com.ixbevia.charge.web;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.charge.R;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_sm_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_tb_browser, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
    target.mFlH5Container = Utils.findRequiredViewAsType(source, R.id.activity_fl_h5_container, "field 'mFlH5Container'", FrameLayout.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.activity_fr_adcontainer, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // unbind works once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the activity no longer holds its views after unbinding.
    target.mRefreshLayout = null;
    target.mSimpleTitleBar = null;
    target.mFlH5Container = null;
    target.mFlAdContainer = null;
  }
}
