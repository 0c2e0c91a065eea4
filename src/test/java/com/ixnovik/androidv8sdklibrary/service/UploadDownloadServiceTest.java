/*
 * Runs the upload service end to end against the stub server. A published draft with an attached
 * video asset arrives with media and a thumbnail. A queued upload waits for WiFi, can be deleted
 * or paused and resumed, and after a failure can have its retries reset and be retried. The queue
 * and online helpers find a local presentation by title once its guid no longer starts with the
 * offline prefix, which is how the tests learn the server guid.
 */
package com.ixnovik.androidv8sdklibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.managers.QUSyncManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.managers.database.QUAuditDB;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadDownloadServiceTest extends UploadTestCase {


    @Test
    public void publishedDraftReachesTheServerWithItsMediaAndThumbnail() throws Exception {
        QUPresentation draft = draft("Quarterly review");
        // The asset is registered at the draft's media file path and linked to the draft's local
        // guid before the upload starts.
        QUAsset asset = QUAssetManager.getInstance(context).addAsset("Recording", QUAssetState.ATTACHED, QUAssetType.VIDEO,
                draft.getMedia().getUrl(), new HashMap<QUAsset.QUAssetAttribute, Object>());
        QUAssetManager.getInstance(context).addPresentationAsset(draft.getGuid(), asset.getGuid(), QUAssetType.VIDEO);
        startUpload(draft);

        // The wait covers the record appearing, its thumbnail arriving, and completion on the
        // server guid; the asset link is then found under that server guid.
        waitFor(() -> onServer("Quarterly review") != null && onServer("Quarterly review").has("thumbnail")
                && completed(onServer("Quarterly review").get("guid").getAsString()));
        JsonObject presentation = onServer("Quarterly review");
        assertEquals("PUBLISHED", presentation.get("state").getAsString());
        assertNotNull(presentation.getAsJsonObject("media").get("url"));
        String guid = presentation.get("guid").getAsString();
        assertEquals(asset.getGuid(), QUAssetManager.getInstance(context).getPresentationAssets(guid, QUAssetType.VIDEO).get(0).getAssetGuid());
    }

    /** Queues a published draft for upload and returns it as the sync engine has it, with its server guids. */
    private QUPresentation queue(QUPresentation draft) throws Exception {
        startUpload(draft);
        // Waits only until the local copy has a server guid, not until the upload finishes.
        waitFor(() -> online(draft.getTitle()) != null);
        return online(draft.getTitle());
    }

    /** The local presentation of that title once it has its server guid. */
    private QUPresentation online(String title) {
        for (QUPresentation local : this.<QUPresentation[]>awaitQuietly(manager::getAllLocalPresentations)) {
            if (title.equals(local.getTitle()) && !local.getGuid().startsWith("QU_OFFLINE_")) {
                return local;
            }
        }
        return null;
    }

    @Test
    public void queuedUploadWaitsForWifiPausesResumesAndRetriesAfterAFailure() throws Exception {
        // On mobile data the drafts are queued and get server guids, yet the server list holds no
        // record of them.
        network(ConnectivityManager.TYPE_MOBILE);
        QUPresentation dropped = queue(draft("Dropped talk"));
        // A queued presentation can be deleted before it uploads; its local copy stays as DELETED,
        // and it is checked later that it never reached the server.
        assertTrue(this.<Boolean>await(h -> manager.deletePresentationQueued(dropped.getGuid(), h)).isSuccessful());
        assertEquals(QULocalPresentationState.DELETED, this.<QUPresentation>await(h -> manager.getLocalPresentation(dropped.getGuid(), h)).getData().getLocalState());
        QUPresentation queued = queue(draft("Safety briefing"));
        // A thumbnail bitmap is already available for the queued copy before any upload.
        assertNotNull(manager.getThumbnailBitmap(queued.getGuid()));
        assertFalse(server.getPresentations().toString().contains("Safety briefing"));

        // Pausing takes a null handler; once paused, switching to WiFi and signalling the change
        // still does not upload it.
        manager.pausePresentationQueued(queued.getGuid(), null);
        assertEquals(QULocalPresentationState.PAUSED, this.<QUPresentation>await(h -> manager.getLocalPresentation(queued.getGuid(), h)).getData().getLocalState());
        network(ConnectivityManager.TYPE_WIFI);
        QUSyncManager.getInstance(context).networkChanged();
        assertFalse(server.getPresentations().toString().contains("Safety briefing"));

        // Only resuming sends the paused upload, after which the server record has media.
        assertTrue(this.<Boolean>await(h -> manager.resumePresentation(queued.getGuid(), h)).isSuccessful());
        waitFor(() -> completed(queued.getGuid()));
        assertTrue(onServer("Safety briefing").has("media"));
        assertFalse(server.getPresentations().toString().contains("Dropped talk"));

        QUPresentation broken = draft("Missing video");
        // The media file is moved away so the upload fails, the local state reaches FAILED, and
        // errors are recorded.
        new File(broken.getMedia().getUrl()).renameTo(new File(broken.getMedia().getUrl() + ".away"));
        QUPresentation failing = queue(broken);
        waitFor(() -> this.<QUPresentation>awaitQuietly(h -> manager.getLocalPresentation(failing.getGuid(), h)).getLocalState()
                == QULocalPresentationState.FAILED);
        assertFalse(this.<List<String>>awaitQuietly(h -> manager.getLocalPresentationErrors(failing.getGuid(), h)).isEmpty());
        // After the reset, every audit of the failing presentation reads 0 retries.
        manager.resetRetryCount(failing.getGuid());
        for (QUAudit audit : new QUAuditDB(context).getAllAudits(failing.getGuid(), null, null, true)) {
            assertEquals(0, audit.getRetries());
        }
        // The file is restored before the retry, so the second attempt can find the media and
        // complete.
        new File(broken.getMedia().getUrl() + ".away").renameTo(new File(broken.getMedia().getUrl()));
        broadcasts.clear();
        assertTrue(this.<QUPresentation>await(h -> manager.retryFailedPresentation(failing, h)).isSuccessful());
        waitFor(() -> completed(failing.getGuid()));
        assertTrue(onServer("Missing video").has("media"));
    }
}
