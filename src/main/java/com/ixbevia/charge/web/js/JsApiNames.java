/*
 * String constants naming the JavaScript API groups, such as the one WindowActionJsApi returns
 * from getApiName.
 */
package com.ixbevia.charge.web.js;

public interface JsApiNames {

    String dataStorageName = "dataStorage";
    String userStateName = "userState";
    String deviceName = "device";
    String permissionName = "permission";
    String adName = "ad";
    String jumpName = "jump";
}
