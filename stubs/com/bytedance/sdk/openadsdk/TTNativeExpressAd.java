// Stand-in for the ad SDK's TTNativeExpressAd: a loaded express ad, here a blank view of the
// accepted size with a close control that offers the dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * One express ad: a blank view sized from the slot's dp size. Tapping it reports a click; tapping
 * its close control hands the dislike callback the ad's one reason.
 */
public class TTNativeExpressAd {
    /** The blank ad opens nothing to download (4 would be a download ad). */
    private static final int INTERACTION_TYPE = 2;

    private final float width;
    private final float height;
    private final FrameLayout view;
    private final List<FilterWord> filterWords = Collections.singletonList(new FilterWord("Not interested"));
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public TTNativeExpressAd(Context context, AdSlot slot) {
        width = slot.getExpressViewAcceptedWidth();
        height = slot.getExpressViewAcceptedHeight();
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (width * density + 0.5f), (int) (height * density + 0.5f)));
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, filterWords.get(0).getName());
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** A blank view always renders: reports success with the size in dp, then the show. */
    public void render() {
        listener.onRenderSuccess(view, width, height);
        listener.onAdShow(view, INTERACTION_TYPE);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /** Nothing is ever downloaded from a blank ad, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /** A blank ad carries no personalization prompt. */
    public String getPersonalizationPrompt() {
        return null;
    }

    /** Takes the view off the screen and stops reporting. */
    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
