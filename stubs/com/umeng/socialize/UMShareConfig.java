// Stand-in for the Umeng social SDK's UMShareConfig.
package com.umeng.socialize;

/**
 * Sign-in options; the stand-in has no authorization step, so the flag changes nothing.
 */
public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
