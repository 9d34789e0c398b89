// Stand-in for the Umeng social SDK's SHARE_MEDIA platform list.
package com.umeng.socialize.bean;

/**
 * Platforms to sign in with.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
