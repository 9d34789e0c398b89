/*
 * Five states for asynchronous handling: none, waiting, restart, downloading and downloaded.
 */
package com.adsdk;

public enum AsyncHandleState {

    ASYNC_HANDLE_NONE,
    ASYNC_HANDLE_WAITING,
    ASYNC_HANDLE_RESTART,
    ASYNC_HANDLE_DOWNLOADING,
    ASYNC_HANDLE_DOWNLOADED

}
