/*
 * Callback that hands a single float result to onResult.
 */
package com.ixbevia.lib_common.glide;

public interface FloatCallback {

    void onResult(float res);
}
