/*
 * Callback receiving the new width w and height h after a size change.
 */
package com.adsdk;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
