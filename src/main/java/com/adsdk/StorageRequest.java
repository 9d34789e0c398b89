package com.adsdk;

import java.util.Map;

/**
 * A page's dataStorage argument.
 */
public class StorageRequest {
    public String type;
    public String key;
    public Map<String, String> data;
}
