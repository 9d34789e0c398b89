/*
 * Fragment version of BaseActivity. onCreateView builds a LoadingPage around getLayoutId, binds
 * the views against it, calls initData, initView and loadData, and returns the LoadingPage as the
 * fragment's view. These run each time the view is created, not only once in the fragment's life.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page of a screen: the layout inside a LoadingPage, views bound, then initData, initView
 * and loadData.
 */
public abstract class BaseFragment extends Fragment implements WebContainer {
    protected Context context;
    protected Bundle arguments;
    protected LoadingPage loadingPage;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // This can be null when the fragment was created without setArguments.
        arguments = getArguments();
        loadingPage = new LoadingPage(context, getLayoutId(), this::onRetry);
        // There is no fragment view yet, so binding uses the LoadingPage as the root that holds
        // the inflated layout.
        unbinder = ButterKnife.bind(this, loadingPage);
        initData(savedInstanceState);
        initView(savedInstanceState);
        // Because this runs on every view creation, a view the pager rebuilds loads its data
        // again.
        loadData();
        return loadingPage;
    }

    @Override
    public void onDestroyView() {
        // Unbinding comes after super here, the opposite order to BaseActivity.onDestroy.
        super.onDestroyView();
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /**
     * A tap on the error view of the LoadingPage reaches this and loads again.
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
