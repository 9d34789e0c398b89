package com.ixbevia.lib_dwebview.dsbridge;

/**
 * Answers one page call; the value goes to the page's callback.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
