// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (obfuscated name).
package com.adsdk;

/**
 * The refreshing layout as handed to a refresh listener.
 */
public interface cw {
}
