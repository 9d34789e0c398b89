/*
 * Stacks a screen's inflated content, a centred ProgressBar and a full-size error TextView in one
 * FrameLayout. showState switches between them: LOADING puts the spinner over visible content,
 * ERROR replaces the content with the tap-to-retry text, and SUCCESS shows only the content.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a screen's content with a loading indicator over it and an error view that retries on a
 * tap.
 */
public class LoadingPage extends FrameLayout {

    public enum State {
        LOADING, ERROR, SUCCESS
    }

    private final View contentView;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public LoadingPage(Context context, int layoutId, Runnable onRetry) {
        super(context);
        // The layout is inflated without attaching and then added, so its root keeps the layout
        // params this parent gives it.
        contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(contentView);
        loadingView = new ProgressBar(context);
        // The order of addView sets the drawing order, so the spinner and the error view are drawn
        // above the content.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(v -> onRetry.run());
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A new page starts by showing its content, so a screen that never calls showState looks
        // like a plain layout.
        showState(State.SUCCESS);
    }

    public void showState(State state) {
        // Content is hidden only for ERROR. For example, LOADING keeps the content visible with
        // the spinner on top and the error view gone.
        contentView.setVisibility(state == State.ERROR ? GONE : VISIBLE);
        loadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == State.ERROR ? VISIBLE : GONE);
    }
}
