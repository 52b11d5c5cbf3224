/*
 * Gives the process one shared manager that, once started, hears the lifecycle of every activity
 * in the application. Each resume and pause is passed to WkMultiProcessAgent as a page event,
 * carrying the activity's class name and the current wall-clock time.
 */
package com.zennora.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class WkAnalyticsManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final WkAnalyticsManager instance = new WkAnalyticsManager();

    /**
     * Set only by startWithConfig and null until it is called.
     */
    private WkAnalyticsConfig config;

    public static WkAnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Keeps the config and reports each activity's resume and pause as its page.
     */
    public void startWithConfig(Context context, WkAnalyticsConfig config) {
        this.config = config;
        Application application = (Application) context.getApplicationContext();
        // Each call adds another listener, so a second startWithConfig would report every page
        // event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The timestamp is read inside the callback, at the moment the resume is observed.
                WkMultiProcessAgent.dispatchPageResume(
                        activity.getClass().getName(), System.currentTimeMillis());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                WkMultiProcessAgent.dispatchPageLeave(
                        activity.getClass().getName(), System.currentTimeMillis());
            }

            // The remaining callbacks are empty, so only resume and pause produce page events.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
