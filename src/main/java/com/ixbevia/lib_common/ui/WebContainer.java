package com.ixbevia.lib_common.ui;

/**
 * The activity or fragment that holds a page and its JS APIs.
 */
public interface WebContainer extends UiLifecycleOwner {
}
