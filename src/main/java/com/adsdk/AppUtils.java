/*
 * Static holder for the application and its context, set once by init, plus display values read at
 * that moment. It also offers small helpers for resources, unit conversion, colors, views and
 * styled text. init must run before any helper that calls getContext or getResources, because
 * those throw a NullPointerException until it has. The density-based conversions use the density
 * stored by init, while getScreenWidth and getScreenHeight read the live metrics of the context
 * passed in.
 */
package com.adsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class AppUtils {
    /**
     * Lint is suppressed because these statics hold the Application and its application context,
     * which live as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Written only by setThemeColor; no helper here reads it.
     */
    public static int themeColor;
    public static float densityDpi;
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Application app) {
        application = app;
        context = application.getApplicationContext();
        // Read after the statics above are set, since getResources goes through getContext. If
        // metrics is null, density and the screen sizes stay 0, and dp2px then returns 0 for any
        // input.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics == null) {
            return;
        }
        densityDpi = metrics.densityDpi;
        // density is densityDpi divided by the 160 baseline, so 480 dpi gives 3.0.
        density = densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        // Captured once; unlike getScreenWidth, these do not follow later configuration changes
        // such as rotation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static Application getApplication() {
        if (application != null) return application;
        throw new NullPointerException("u should init first");
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获得屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static float getDimension(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    /**
     * dp转px
     *
     * @param dp dp值
     * @return px值
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: at
        // density 3.0, 10.2 dp gives (int)(30.6 + 0.5) = 31.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     *
     * @param px px值
     * @return dp值
     */
    public static int px2dp(float px) {
        // Same rounding the other way: at density 3.0, 45 px gives (int)(15 + 0.5) = 15 and 47 px
        // gives (int)(16.17) = 16.
        return (int) (px / density + 0.5f);
    }


    public static void setThemeColor(@NonNull int color) {
        themeColor = color;
    }

    public static int getColor(@ColorRes int id) {
        return getResources().getColor(id);
    }

    /**
     * A missing leading # is added, so "ff0000" parses as "#ff0000". Any failure, including a null
     * or malformed string, returns the white color resource instead.
     */
    public static int parseColor(String color) {
        try {
            if (color.startsWith("#")) {
                return Color.parseColor(color);
            } else {
                return Color.parseColor("#" + color);
            }
        } catch (Exception e) {
            return getColor(com.ixbevia.lib_common.R.color.white);
        }

    }

    /**
     * Unchecked cast to whatever type the call site expects; a wrong type fails there with
     * ClassCastException.
     */
    public static <T> T findView(View parent, int viewId) {

        return (T) parent.findViewById(viewId);
    }

    /**
     * Null views and a null array are skipped, and setVisibility is called only on views whose
     * visibility differs.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    if (visibility != view.getVisibility()) {
                        view.setVisibility(visibility);
                    }
                }
            }
        }
    }


    /**
     * True for null, for "" and for strings made only of whitespace such as " \t"; false as soon
     * as any non-whitespace character is found.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 根据颜色和文本索引创建SpannableStringBuilder
     *
     * @param color 颜色 0xff00ff00 绿色
     * @param text  需要高亮的文本
     * @param start 开始索引
     * @param end   结束索引
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder createColorText(String text, int color, int start,
                                                         int
                                                                 end) {
        // The span covers start inclusive to end exclusive, so createColorText("Total 42", c, 6,
        // 8) colors "42". EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        spanBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    public static SpannableStringBuilder createBoldText(String text, int start,
                                                        int end) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // Same index rules as createColorText, applying a bold style span instead of a color.
        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

}
