/*
 * Appends tab-separated page durations and event lines to a file in the app's files folder.
 * initialize must run before any write, since write uses the stored context. Page starts wait in a
 * map until the matching end, and resume and leave act as start and end.
 */
package com.zennora.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Records pages and events as lines in a file of the app's files folder.
 * Runs on the {@link TaskDispatcher} thread.
 */
public class WkAnalyticsCore {
    static final String FILE_NAME = "wk_analytics.log";

    Context context;

    /**
     * Holds at most one start per page name; a second start before the end replaces the first.
     */
    private final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public void initialize(Context context) {
        this.context = context;
    }

    public void onPageStart(String pageName, long timeMillis) {
        pageStarts.put(pageName, timeMillis);
    }

    public void onPageEnd(String pageName, long timeMillis) {
        // The start is removed, so a second end for the same page writes nothing. Example: a start
        // at 1000 and an end at 4000 write page, the name and 3000.
        Long start = pageStarts.remove(pageName);
        if (start == null) {
            return;
        }
        write("page\t" + pageName + "\t" + (timeMillis - start));
    }

    public void onPageResume(String pageName, long timeMillis) {
        onPageStart(pageName, timeMillis);
    }

    public void onPageLeave(String pageName, long timeMillis) {
        onPageEnd(pageName, timeMillis);
    }

    public void onEvent(boolean log, String eventName, Map<String, String> properties,
            long timeMillis, long duration) {
        write("event\t" + eventName + "\t" + properties + "\t" + timeMillis + "\t" + duration);
    }

    private void write(String line) {
        // Opened in append mode and closed after each line; an IOException is only logged, and
        // that line is dropped.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w("WkAnalyticsAgent", "Could not record: " + line, e);
        }
    }
}
