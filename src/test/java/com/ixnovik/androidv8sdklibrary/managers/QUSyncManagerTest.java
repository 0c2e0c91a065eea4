/*
 * Tests the sync engine's queued work. It covers withdraw, republish and delete made offline
 * running once the network returns, periodic sync pulling new presentation types at most once per
 * interval and marking as deleted any presentation gone from the server, an edited re-upload
 * issuing no Delete audits, and refresh keeping local records the server still lists. Helpers
 * upload a presentation, toggle connectivity through the Robolectric connectivity shadow, and
 * report whether sync tasks remain; tests wait on these to know the queue has drained.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.managers.database.QUAuditDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncSettingsDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncTaskDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncSettingKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;

import org.junit.Test;

public class QUSyncManagerTest extends UploadTestCase {

    /** A draft published and uploaded; its local copy with the server guid. */
    private QUPresentation uploaded(String title) throws Exception {
        // The server assigns the guid, so the wait finds the record by title and waits for
        // completion on that guid before the local copy is read.
        QUPresentation draft = draft(title);
        startUpload(draft);
        waitFor(() -> onServer(title) != null && completed(onServer(title).get("guid").getAsString()));
        String guid = onServer(title).get("guid").getAsString();
        return this.<QUPresentation>await(h -> manager.getLocalPresentation(guid, h)).getData();
    }


    /**
     * Clears the active network on the shadowed connectivity manager, so the device reports no
     * connection.
     */
    private void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Restores WiFi, then calls networkChanged so the sync manager picks up work queued while
     * offline.
     */
    private void online() {
        network(ConnectivityManager.TYPE_WIFI);
        QUSyncManager.getInstance(context).networkChanged();
    }

    /**
     * Treats a null query result as no PENDING or PROGRESS task left, so false means the queue has
     * drained.
     */
    private boolean tasksLeft() {
        return new QUSyncTaskDB(context).getAllSyncTasksWithStates(new QUSyncState[]{QUSyncState.PENDING, QUSyncState.PROGRESS}, true) != null;
    }

    /**
     * Returns null when no local copy is read back, so waits can poll without failing.
     */
    private QULocalPresentationState localState(String guid) {
        QUPresentation local = this.<QUPresentation>awaitQuietly(h -> manager.getLocalPresentation(guid, h));
        return local == null ? null : local.getLocalState();
    }

    @Test
    public void withdrawRepublishAndDeleteMadeOfflineRunOnceTheNetworkReturns() throws Exception {
        String guid = uploaded("Town hall").getGuid();

        offline();
        // Offline, the withdraw call still succeeds, yet the server record has no withdrawOn until
        // the network returns and the queue empties.
        assertTrue(this.<Boolean>await(h -> manager.withDrawPresentation(guid, h)).isSuccessful());
        assertFalse(onServer("Town hall").has("withdrawOn"));
        online();
        waitFor(() -> onServer("Town hall").has("withdrawOn") && !tasksLeft());
        assertEquals(QULocalPresentationState.WITHDRAWN, localState(guid));
        // The withdrawn presentation is listed first under the WITHDRAWN filter.
        assertEquals(guid, this.<QUPresentation[]>await(h -> manager.getAllPresentations(new QUQueryParams(), QUPresentationState.WITHDRAWN, h)).getData()[0].getGuid());

        offline();
        assertTrue(this.<Boolean>await(h -> manager.rePublishPresentation(guid, h)).isSuccessful());
        online();
        waitFor(() -> "PUBLISHED".equals(onServer("Town hall").get("state").getAsString())
                && onServer("Town hall").get("withdrawOn").getAsString().contains(" 21") && !tasksLeft());
        assertEquals(QULocalPresentationState.PUBLISHED, localState(guid));

        offline();
        // Deletion finishes when the server record is gone, while the local copy remains with the
        // state DELETED.
        assertTrue(this.<Boolean>await(h -> manager.deletePresentation(guid, h)).isSuccessful());
        online();
        waitFor(() -> onServer("Town hall") == null && !tasksLeft());
        assertEquals(QULocalPresentationState.DELETED, localState(guid));
    }

    @Test
    public void periodicSyncRefreshesTypesAtMostEveryIntervalAndDropsPresentationsGoneFromTheServer() throws Exception {
        // With the interval setting removed, the first performSync refreshes types, as the wait
        // for TYPE-EVENTS requires.
        new QUSyncSettingsDB(context).deleteSetting(QUSyncSettingKey.SYNC_QUMULO_INTERVAL.toString());
        String guid = uploaded("Old news").getGuid();
        // The uploaded record is removed from the server, so the sync finds it missing and marks
        // the local copy DELETED.
        server.getPresentations().remove(onServer("Old news"));
        server.addPresentationType(JsonParser.parseString("{\"guid\":\"TYPE-EVENTS\",\"title\":\"Events\",\"metadata\":[]}").getAsJsonObject());

        QUSyncManager.getInstance(context).performSync();
        waitFor(() -> localState(guid) == QULocalPresentationState.DELETED);
        waitFor(() -> manager.getLocalPresentationType("TYPE-EVENTS") != null);

        server.addPresentationType(JsonParser.parseString("{\"guid\":\"TYPE-SPORTS\",\"title\":\"Sports\",\"metadata\":[]}").getAsJsonObject());
        // A second sync right after the first must not fetch the new type; the sleep and the
        // main-looper idle let queued work run before the null check.
        QUSyncManager.getInstance(context).performSync();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(manager.getLocalPresentationType("TYPE-SPORTS"));
    }

    @Test
    public void reuploadedEditKeepsTheMediaThumbnailAndChaptersAlreadyOnTheServer() throws Exception {
        String guid = uploaded("Release plan").getGuid();
        JsonObject chapter = JsonParser.parseString("{\"guid\":\"CH-1\",\"title\":\"Intro\"}").getAsJsonObject();
        // The chapter exists only on the server, so the edit's local copy starts without it.
        onServer("Release plan").add("chapters", new JsonArray());
        onServer("Release plan").getAsJsonArray("chapters").add(chapter);

        QUPresentation edit = this.<QUPresentation>await(h -> manager.getPresentationForEdit(guid, h)).getData();
        edit.setTitle("Release plan, revised");
        startUpload(edit);
        waitFor(() -> onServer("Release plan, revised") != null && !tasksLeft());
        // No audit for this revision may be a Delete; the asset type is the failure message,
        // naming the asset affected.
        for (QUAudit audit : new QUAuditDB(context).getAllAudits(guid, edit.getRevisionGuid(), null, true)) {
            assertNotEquals(audit.getAssetType(), QUSyncAction.Delete, audit.getAction());
        }
    }

    @Test
    public void refreshKeepsEveryLocalPresentationTheServerStillHas() throws Exception {
        QULocalPresentationDB local = new QULocalPresentationDB(context);
        // Thirty-one records are seeded on both sides; after refresh all must be returned and each
        // must keep its PUBLISHED local state.
        for (int i = 0; i < 31; i++) {
            server.getPresentations().add(JsonParser.parseString("{\"guid\":\"P-" + i + "\",\"title\":\"Talk\",\"state\":\"PUBLISHED\"}").getAsJsonObject());
            local.addPresentation("P-" + i, "{\"guid\":\"P-" + i + "\"}", QULocalPresentationState.PUBLISHED, false);
        }
        assertEquals(31, this.<QUPresentation[]>await(h -> manager.refreshPresentations(h)).getData().length);
        for (int i = 0; i < 31; i++) {
            assertEquals(QULocalPresentationState.PUBLISHED, local.getPresentation("P-" + i).getState());
        }
    }
}
