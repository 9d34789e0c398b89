package com.adsdk;

/**
 * The server's login answer: the user's id and token, and whether WeChat is bound.
 */
public class LoginInfo {
    public String userId;
    public String token;
    public boolean bound;
}
