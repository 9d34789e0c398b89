/*
 * Tests the static helpers of AppUtils under Robolectric, with the xxhdpi qualifier fixing the
 * screen density. The helpers covered are dp/px conversion, colour parsing with a white fallback,
 * blank-string detection and the span builders for coloured and bold text. No test calls an init
 * step, so AppUtils.density must already be set when the first assertion runs.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * xxhdpi gives a density of 3, so 10 dp becomes 30 px, and 100 px (33.33 dp) comes back as 33.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AppUtilsTest {

    @Test
    public void initReadsDensityForDpConversions() {
        assertEquals(3.0f, AppUtils.density, 0f);
        assertEquals(30, AppUtils.dp2px(10));
        assertEquals(33, AppUtils.px2dp(100));
    }

    @Test
    public void parseColorAddsHashAndFallsBackToWhite() {
        assertEquals(Color.RED, AppUtils.parseColor("ff0000"));
        assertEquals(Color.GREEN, AppUtils.parseColor("#00ff00"));
        // Neither a string that is not a colour nor null throws; both give white.
        assertEquals(Color.WHITE, AppUtils.parseColor("nocolor"));
        assertEquals(Color.WHITE, AppUtils.parseColor(null));
    }

    @Test
    public void isBlankOnlyForNullEmptyOrWhitespace() {
        assertTrue(AppUtils.isBlank(null));
        assertTrue(AppUtils.isBlank(" \t\n"));
        assertFalse(AppUtils.isBlank(" a "));
    }

    @Test
    public void spansCoverTheGivenRange() {
        // Span ends are exclusive, so the range 1 to 3 covers "el" of "hello".
        SpannableStringBuilder coloured = AppUtils.createColorText("hello", Color.RED, 1, 3);
        ForegroundColorSpan colour = coloured.getSpans(0, 5, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, colour.getForegroundColor());
        assertEquals(1, coloured.getSpanStart(colour));
        assertEquals(3, coloured.getSpanEnd(colour));

        SpannableStringBuilder bold = AppUtils.createBoldText("hello", 0, 2);
        StyleSpan style = bold.getSpans(0, 5, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, style.getStyle());
        assertEquals(2, bold.getSpanEnd(style));
    }
}
