/*
 * Holds the fixed package name string used by the permission bridge.
 */
package com.ixbevia.charge;

public final class Constants {

    public static final class AndPermissionBridge {

        public static final String bridgePackage = "com.ixbevia.charge.andpermission.bridge";
    }
}
