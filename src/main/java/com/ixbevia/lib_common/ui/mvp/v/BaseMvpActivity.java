/*
 * Screen that creates its own presenter by reflection from the type argument P and links the two
 * through presenter.view. It does this before BaseActivity.onCreate, so the presenter already
 * exists when initData and initView run, and it clears the link in onDestroy. The presenter
 * answers through Message.send, which calls handleMessage.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adsdk.StatusBarHelper;
import com.ixbevia.charge.ChargeContract;
import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.m.Message;

import java.lang.reflect.ParameterizedType;

/**
 * Screen with a presenter of the type given as P; the presenter reports back through
 * handleMessage.
 */
public abstract class BaseMvpActivity<P extends ChargeContract.ChargePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Reads P from the direct superclass. This works only when the concrete screen extends
        // BaseMvpActivity itself with a concrete class, such as Foo extends
        // BaseMvpActivity<FooPresenter>. For a further subclass, getGenericSuperclass returns a
        // plain Class, and the cast throws ClassCastException.
        Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The presenter needs an accessible no-argument constructor; any reflection failure
            // stops the screen with IllegalStateException.
            mPresenter = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The link is set before super.onCreate, so the presenter can reach the screen from
        // initData onward.
        mPresenter.view = this;
        if (useDefaultStatusBar()) {
            StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
            StatusBarHelper.getInstance().setLightMode(true, this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clearing the link means a presenter that outlives the screen sees a null view instead of
        // a destroyed activity.
        mPresenter.view = null;
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The Bundle is dropped here; subclasses implement only the no-argument initData.
        initData();
    }

    protected abstract void initData();

    public abstract void handleMessage(@NonNull Message msg);

    public boolean useDefaultStatusBar() {
        return true;
    }

    public void dismissLoading() {
        showContent();
    }
}
