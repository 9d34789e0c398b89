package com.adsdk;

import java.util.List;

/**
 * A page's permission argument: names to check, or one to request.
 */
public class PermissionRequest {
    public List<String> permissions;
    public String permission;
}
