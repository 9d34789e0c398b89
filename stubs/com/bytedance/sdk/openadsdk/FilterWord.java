// Stand-in for the ad SDK's FilterWord: one reason a user may give for not wanting an ad.
package com.bytedance.sdk.openadsdk;

/**
 * A dislike reason shown for an ad.
 */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
