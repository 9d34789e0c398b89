package com.ixbevia.charge.config;

/**
 * The server's addresses on the built-in base. NetworkManager sends them to the saved
 * "domain_environment" address instead when one is set.
 */
public class ApiUrls {
    /** The device's own loopback, where AppServer runs by default. */
    public static final String BASE_URL = "http://localhost:8080";
    public static final String SERVER_TIME = BASE_URL + "/api/time";
    public static final String LOGIN = BASE_URL + "/api/login";
    public static final String BIND_WECHAT = BASE_URL + "/api/wechat/bind";
    /** The H5 pages of MainActivity's tabs, in tab order. */
    public static final String[] H5_TABS = {
            "https://pages.example/home/index.html",
            "https://pages.example/task/index.html"
    };
}
