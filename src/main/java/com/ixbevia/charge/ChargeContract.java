package com.ixbevia.charge;

import com.adsdk.WeChatLoginModel;
import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;

/**
 * What the login screens' presenter offers and holds.
 */
public interface ChargeContract {

    abstract class ChargePresenter {
        /**
         * The attached screen; null once it is destroyed.
         */
        public BaseMvpActivity<?> view;
        protected Object model = new WeChatLoginModel();

        public abstract void login();

        public abstract void loginByCode(String parameter);
    }
}
