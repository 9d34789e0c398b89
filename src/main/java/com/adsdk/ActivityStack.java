/*
 * Tracks the app's screens in creation order through lifecycle callbacks and finishes them from
 * the newest end. Created screens are appended and destroyed ones removed; finishing through this
 * class removes a screen from both collections first, so the later destroy callback finds nothing
 * left. A separate set of started screens drives the background flag when it empties on a stop.
 */
package com.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's open screens, oldest first, kept by activity lifecycle callbacks. It also keeps the
 * "is_background" setting: false while any screen is started, true once the last one stops.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();
    private final Set<Activity> started = new HashSet<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        // Newest by creation, not necessarily the one in front; null when no screen is tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    public Activity findActivity(Class<?> cls) {
        // Oldest first, so the older of two matching screens wins; subclasses match too.
        for (Activity activity : activities) {
            if (cls.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    public int getActivityCount() {
        return activities.size();
    }

    public void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activities.remove(activity);
            started.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every screen above the oldest one of the given class.
     */
    public void popToActivity(Class<?> cls) {
        Activity target = findActivity(cls);
        // With [A, B, C, D] and B's class, D then C are finished, leaving B on top; without a
        // match nothing is finished.
        while (target != null && currentActivity() != target) {
            finishCurrentActivity();
        }
    }

    public void exitApp() {
        while (currentActivity() != null) {
            finishCurrentActivity();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        SpUtils.putBoolean("is_background", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
        // Two started screens: the first stop leaves one and writes nothing; the second empties
        // the set and writes true.
        if (started.isEmpty()) {
            SpUtils.putBoolean("is_background", true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
