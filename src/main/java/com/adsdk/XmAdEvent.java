package com.adsdk;

/**
 * An ad place event read from the page's JSON: type 1 an exposure, 2 a click.
 */
public class XmAdEvent {
    private int type;
    private String placeId;
    private String placeMateId;

    public int getType() {
        return type;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceMateId() {
        return placeMateId;
    }
}
