/*
 * Checks that WkMultiProcessAgent records to WkAnalyticsCore.FILE_NAME in the files directory in a
 * ":remote" process but not in the main one. In the remote process it writes tab-separated lines:
 * a page with its duration, an event with its trimmed name and its map, and a page for a paused
 * activity named by its class. In the main process the four calls only log under WkAnalyticsAgent.
 * In the remote process empty, blank or null names are dropped.
 */
package com.zennora.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class WkMultiProcessAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes the shadow ActivityManager list a single running process, this pid under the given
     * name, so the process name the agent finds is name.
     */
    private void runInProcess(String name) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new RunningAppProcessInfo(name, Process.myPid(), null)));
    }

    /**
     * Waits for a no-op task sent through TaskDispatcher, so the file is read after earlier queued
     * writes if tasks run in order. A missing file counts as no lines.
     */
    private List<String> recorded() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.dispatch(new Task() {
            @Override
            public void execute() {
                done.countDown();
            }
        });
        done.await();
        File file = new File(app.getFilesDir(), WkAnalyticsCore.FILE_NAME);
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
    }

    @Test
    public void otherProcessRecordsPagesEventsAndActivities() throws Exception {
        runInProcess(app.getPackageName() + ":remote");
        WkMultiProcessAgent.startWithContext(app, new WkAnalyticsConfig());
        WkMultiProcessAgent.onPageStart("Home");
        // The 20 ms sleep is the lower bound checked on the page duration below.
        Thread.sleep(20);
        WkMultiProcessAgent.onPageEnd("Home");
        WkMultiProcessAgent.onEvent(" pay ", Collections.singletonMap("sku", "gold"));
        Robolectric.buildActivity(Activity.class).setup().pause();

        List<String> lines = recorded();
        assertEquals(3, lines.size());
        String[] page = lines.get(0).split("\t");
        assertEquals("page", page[0]);
        assertEquals("Home", page[1]);
        long d = Long.parseLong(page[2]);
        assertTrue(d >= 20 && d < 5000);
        assertTrue(lines.get(1).startsWith("event\tpay\t{sku=gold}\t"));
        assertTrue(lines.get(2).startsWith("page\tandroid.app.Activity\t"));
    }

    @Test
    public void mainProcessAndEmptyNamesRecordNothing() throws Exception {
        runInProcess(app.getPackageName());
        WkMultiProcessAgent.startWithContext(app, new WkAnalyticsConfig());
        WkMultiProcessAgent.onPageStart("Home");
        WkMultiProcessAgent.onPageEnd("Home");
        WkMultiProcessAgent.onEvent("pay");
        // One log per call: startWithContext, onPageStart, onPageEnd and onEvent.
        assertEquals(4, ShadowLog.getLogsForTag("WkAnalyticsAgent").size());

        runInProcess(app.getPackageName() + ":remote");
        WkMultiProcessAgent.startWithContext(app, new WkAnalyticsConfig());
        WkMultiProcessAgent.onPageStart("");
        WkMultiProcessAgent.onPageEnd("");
        WkMultiProcessAgent.onEvent("  ");
        WkMultiProcessAgent.onEvent(null);
        WkMultiProcessAgent.onEvent("done");
        List<String> lines = recorded();
        // Only "done" is recorded, and its empty map is written as {}.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("event\tdone\t{}\t"));
    }
}
