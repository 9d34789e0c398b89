/*
 * Connects BrowserFragment's five view fields to their views by id and clears them again on
 * unbind. The caller passes the root view to search, and Utils.findRequiredViewAsType throws when
 * a view is missing or has another type, so that view must contain all five ids.
 */
package com.ixbevia.charge.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.charge.R;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  /**
   * The fragment has no window of its own, so this is the only constructor, and the caller
   * supplies the view to search.
   */
  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    target.mParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mParent'", RelativeLayout.class);
    target.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_browser, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sm_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mFlH5Container = Utils.findRequiredViewAsType(source, R.id.fl_h5_container, "field 'mFlH5Container'", FrameLayout.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fr_adcontainer, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // unbind works once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the fragment no longer holds its views after unbinding.
    target.mParent = null;
    target.mSimpleTitleBar = null;
    target.mRefreshLayout = null;
    target.mFlH5Container = null;
    target.mFlAdContainer = null;
  }
}
