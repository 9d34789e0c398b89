/*
 * Base for every screen. onCreate wraps the layout from getLayoutId in a LoadingPage, sets that as
 * the content, binds the views with ButterKnife, and then calls initData, initView and loadData in
 * that order. Subclasses override these hooks and never call setContentView themselves. onRetry
 * reloads through loadData, and the error view of the LoadingPage triggers it when tapped.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: wraps the layout in a LoadingPage, binds its views, then runs initData, initView
 * and loadData.
 */
public abstract class BaseActivity extends FragmentActivity implements WebContainer {
    protected Context context;
    protected SharedPreferences preferences;
    protected LoadingPage loadingPage;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // getLayoutId is called during onCreate, so it must return a valid layout before any
        // subclass state is set up.
        loadingPage = new LoadingPage(this, getLayoutId(), this::onRetry);
        setContentView(loadingPage);
        // Binding has to follow setContentView, because the bound views are found inside the
        // LoadingPage that was just attached.
        unbinder = ButterKnife.bind(this);
        // initData runs before initView, so data prepared there is ready when the views are set
        // up. loadData runs last, after the views exist.
        initData(savedInstanceState);
        initView(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Bindings are released before the activity finishes destroying.
        unbinder.unbind();
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /**
     * The default retry runs loadData again, so a subclass that overrides loadData gets retries
     * for free.
     */
    protected void onRetry() {
        loadData();
    }

    public void showContent() {
        loadingPage.showState(LoadingPage.State.SUCCESS);
    }

    public void showState(LoadingPage.State state) {
        loadingPage.showState(state);
    }
}
