package com.ixbevia.lib_common.ui;

/**
 * A screen that hosts web pages; JS APIs are built on it.
 */
public interface UiLifecycleOwner {
}
