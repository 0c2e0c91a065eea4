/*
 * The first test records analytics for one server presentation. It resolves the device location,
 * saves a view offline, runs the sync job until the server has the view, and sends a heartbeat
 * with a session id. It then asks for daily view counts over the last day, which hold one view,
 * and over an older ten-day range, which holds none. The second test turns on device logging
 * around a sign-in and checks that the written log has the login request in curl form.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.model.QULocationData;
import com.ixnovik.androidv8sdklibrary.reporting.QUHeartbeat;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewEvent;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDay;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDayParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.utils.QUCallback;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class QUPresentationManagerAnalyticsTest extends ServerTestCase {
    /**
     * One guid ties together the server record, the saved view, the heartbeat and the count
     * queries.
     */
    private static final String GUID = "P-VIEWED";

    @Test
    public void viewsMadeOfflineReachTheServerWithHeartbeatsLocationAndDailyCounts() throws Exception {
        signIn("creator", "creator-pass");
        IQUPresentationManager manager = QUPresentationManager.getInstance(context);
        // The record is kept so the test can see the viewEvents and heartbeats arrays the fake
        // server adds to it.
        JsonObject onServer = JsonParser.parseString("{\"guid\":\"" + GUID + "\",\"title\":\"Viewed\",\"state\":\"PUBLISHED\"}").getAsJsonObject();
        server.getPresentations().add(onServer);

        AtomicReference<QULocationData> located = new AtomicReference<>();
        QULocationManager.getInstance(context).updateLocationData(new QUCallback<QULocationData>() {
            @Override
            public void onSuccess(QULocationData location) {
                located.set(location);
            }

            // onError leaves the reference null, so a failed lookup shows up as a wait that never
            // ends, not as an assertion failure.
            @Override
            public void onError(String message) {
            }
        });
        waitFor(() -> located.get() != null);
        assertEquals("Berlin", QULocationManager.getInstance(context).getCachedLocationData().getCity());

        QUViewEvent view = new QUViewEvent("Capture", "1.5.0", "phone");
        view.setPercentage("80");
        manager.saveOfflineViewEvent(GUID, view);
        QUSyncManager.getInstance(context).startSyncJob();
        // Waits for exactly one entry, so a view sent twice by the sync would keep the wait from
        // ending.
        waitFor(() -> onServer.has("viewEvents") && onServer.getAsJsonArray("viewEvents").size() == 1);
        assertEquals("80", onServer.getAsJsonArray("viewEvents").get(0).getAsJsonObject().get("percentage").getAsString());

        manager.sendHeartbeatEvent(new QUHeartbeat(context, "HLS", "phone", "Capture", 0), GUID, "SESSION-1");
        waitFor(() -> onServer.has("heartbeats"));
        assertEquals("SESSION-1", onServer.getAsJsonArray("heartbeats").get(0).getAsJsonObject().get("viewSession").getAsString());

        QUQueryParams days = new QUQueryParams();
        QUViewsPerDayParams range = new QUViewsPerDayParams();
        // 86400000 ms is 24 hours, so this range covers the last day, which includes the view just
        // synced.
        range.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        range.setEndDate(new Date());
        days.setViewsPerDayParams(range);
        QUViewsPerDay perDay = this.<QUViewsPerDay>await(h -> manager.getViewsPerDay(GUID, days, h)).getData();
        // Only the first value in the map is checked, and it must be the single view.
        assertEquals(Integer.valueOf(1), perDay.getViews().values().iterator().next());
        range.setStartDate(new Date(System.currentTimeMillis() - 30 * 86400000L));
        // From 30 days back to 20 days back is a window with no views, so the map is empty.
        range.setEndDate(new Date(System.currentTimeMillis() - 20 * 86400000L));
        assertTrue(this.<QUViewsPerDay>await(h -> manager.getViewsPerDay(GUID, days, h)).getData().getViews().isEmpty());
    }

    @Test
    public void deviceLoggingWritesRequestsInCurlForm() throws Exception {
        // Logging stays on only for the sign-in; the finally block turns it off even if sign-in
        // throws, so other tests are unaffected.
        QUConfigManager.getInstance().enableDeviceLogging(true);
        try {
            signIn("creator", "creator-pass");
        } finally {
            QUConfigManager.getInstance().enableDeviceLogging(false);
        }
        File[] logs = new File(QUUtils.getLogSDPath(context)).listFiles();
        // listFiles returns null when the folder is missing, and the first half of this check
        // covers that case.
        assertTrue(logs != null && logs.length > 0);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        // The log text is the assertion message, so a failure shows what was actually written.
        assertTrue(log, log.contains("curl -X POST") && log.contains("/api/2.2/rest/login"));
        assertTrue(log, log.contains("{\"guid\":\"USER-CREATOR\"}"));
    }
}
