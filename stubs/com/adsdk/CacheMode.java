// Stand-in for the HTTP client's cache modes.
package com.adsdk;

/**
 * NO_CACHE: network only. REQUEST_FAILED_READ_CACHE: network, and the cached answer if it fails.
 * IF_NONE_CACHE_REQUEST: a cached answer younger than the cache time, else the network.
 */
public enum CacheMode {
    NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST
}
