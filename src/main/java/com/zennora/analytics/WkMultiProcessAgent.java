/*
 * Routes analytics calls made in a non-main process of the app to one shared WkAnalyticsCore.
 * Public entry points drop empty names, refuse to run in the main process (logging a warning) and
 * stamp the current time, then hand off to package-level dispatch methods. Each dispatch method
 * wraps the core call in a Task given to TaskDispatcher, so the core runs when the dispatcher
 * executes it. startWithContext is what initializes the core, and the later main-process checks
 * read analyticsCore.context.
 */
package com.zennora.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics agent for all non-main process in the same application.
 */
public class WkMultiProcessAgent {
    /**
     * One core per process, shared by every static method and every queued task.
     */
    private static final WkAnalyticsCore analyticsCore = new WkAnalyticsCore();

    @Deprecated
    public static void startWithContext(
            Context context, WkAnalyticsConfig wkAnalyticsConfig) {
        // Returning here skips both the manager start and core initialization, so a main-process
        // caller leaves the core uninitialized.
        if (ProcessUtils.isMainProcess(context)) {
            Log.w("WkAnalyticsAgent", "Do not use WkMultiProcessAgent for main process");
            return;
        }
        WkAnalyticsManager.getInstance().startWithConfig(context, wkAnalyticsConfig);

        // Only the application context reaches the core, so it never holds the caller's Activity.
        Context appContext = context.getApplicationContext();
        analyticsCore.initialize(appContext);
    }

    @Deprecated
    public static void onResume(Activity activity) {
    }

    /**
     * Notify the analytics sdk that a page is now being resumed.
     *
     * @param pageName the name of the page being resumed.
     * @param timeMillis the current time in milliseconds since midnight, January 1, 1970 UTC.
     */
    static void dispatchPageResume(
            final String pageName, final long timeMillis) {
        // The timestamp is taken by the caller before queuing, so any delay before execute runs
        // does not change the recorded time.
        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                analyticsCore.onPageResume(pageName, timeMillis);
            }
        });
    }

    @Deprecated
    public static void onPause(Activity activity) {
    }

    /**
     * Notify the analytics sdk that a page is now being paused.
     *
     * @param pageName name of the page being left.
     * @param timeMillis the current time in milliseconds since midnight, January 1, 1970 UTC.
     */
    static void dispatchPageLeave(
            final String pageName, final long timeMillis) {
        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                analyticsCore.onPageLeave(pageName, timeMillis);
            }
        });
    }

    @Deprecated
    public static void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // This check runs on the caller's thread before anything is queued, using the context held
        // by the core.
        if (ProcessUtils.isMainProcess(analyticsCore.context)) {
            Log.w("WkAnalyticsAgent", "Do not use WkMultiProcessAgent for main process");
            return;
        }
        dispatchPageStart(pageName, System.currentTimeMillis());
    }

    static void dispatchPageStart(
            final String pageName, final long timeMillis) {
        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                analyticsCore.onPageStart(pageName, timeMillis);
            }
        });
    }

    @Deprecated
    public static void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (ProcessUtils.isMainProcess(analyticsCore.context)) {
            Log.w("WkAnalyticsAgent", "Do not use WkMultiProcessAgent for main process");
            return;
        }
        dispatchPageEnd(pageName, System.currentTimeMillis());
    }

    static void dispatchPageEnd(
            final String pageName, final long timeMillis) {
        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                analyticsCore.onPageEnd(pageName, timeMillis);
            }
        });
    }

    @Deprecated
    public static void onEvent(String eventName) {
        onEvent(eventName, null);
    }

    @Deprecated
    public static void onEvent(String eventName, Map<String, String> properties) {
        dispatchEvent(true, eventName, properties, System.currentTimeMillis(), -1L);
    }

    static void dispatchEvent(
            final boolean log,
            String eventName,
            final Map<String, String> properties,
            final long timeMillis,
            final long duration) {
        // Blank names are rejected twice, first when null or empty and again after trimming; for
        // example "  click " is sent as "click", while "   " is dropped.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        eventName = eventName.trim();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (ProcessUtils.isMainProcess(analyticsCore.context)) {
            Log.w("WkAnalyticsAgent", "Do not use WkMultiProcessAgent for main process");
            return;
        }

        // A final copy is needed because eventName was reassigned, and the anonymous Task can only
        // capture final locals.
        final String trimmedName = eventName;

        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                // The properties are copied when the task runs, not when it is queued, so a null
                // map becomes an empty one and the core never receives the caller's map itself.
                Map<String, String> map = new HashMap<String, String>();
                if (properties != null) {
                    map.putAll(properties);
                }
                analyticsCore.onEvent(log, trimmedName, map, timeMillis, duration);
            }
        });
    }
}
