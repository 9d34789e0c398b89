// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (obfuscated name): told when a pull starts a refresh.
package com.adsdk;

import androidx.annotation.NonNull;

/**
 * Called when a pull down starts refreshing the layout.
 */
public interface kw {

    void a(@NonNull cw refreshLayout);
}
