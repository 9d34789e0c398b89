package com.adsdk;

import com.alibaba.fastjson.JSONArray;

/**
 * Stand-in for the JSON engine's array: fastjson's JSONArray.
 */
public class JsonArray extends JSONArray {
}
