package com.adsdk;

/**
 * The JS API classes that WebBridge puts on every browser page.
 */
public class JsApiRegistry {
    private static final String PACKAGE = "com.ixbevia.charge.web.js.";

    public static String[] getClassNames() {
        return new String[]{PACKAGE + "AdJsApi", PACKAGE + "DeviceJsApi", PACKAGE + "NullSpaceJsApi",
                PACKAGE + "PermissionJsApi", PACKAGE + "StorageJsApi", PACKAGE + "UserStateJsApi",
                PACKAGE + "WindowActionJsApi"};
    }
}
