/*
 * Keeps one shared stack of activities that callers add and remove; currentActivity returns the
 * last one added that is still present, or null when the stack is empty.
 */
package com.ds.voicedoll.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's activity stack: the latest added is the current one.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry wherever it sits, keeping the order of the rest.
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
