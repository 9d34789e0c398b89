package com.adsdk;

/**
 * A page's window action: how many screens to close, a page handler to call first, the
 * animation, or a page to open.
 */
public class WebAction {
    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_NORMAL = 1;

    public int index;
    public String jsFunName;
    public int animation = ANIMATION_NORMAL;
    public String startPage;
}
