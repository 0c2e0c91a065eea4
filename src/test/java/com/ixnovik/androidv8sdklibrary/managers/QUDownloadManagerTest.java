/*
 * Tests downloads on top of the upload setup. Each test first runs a real upload of a draft, waits
 * for its completion broadcast, adds a document to the server's record and fetches the
 * presentation. It then binds DownloadService and downloads. The first test reads the media,
 * thumbnail and document files with the network off, lists downloaded presentations and removes
 * the download. The second test marks a download as changed on the server through sync, then
 * checks that both cancel and remove-all set the state to DELETED and delete the presentation's
 * folder.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.managers.database.QUDownloadedPresentationDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.service.DownloadService;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class QUDownloadManagerTest extends UploadTestCase {

    /** A presentation uploaded to the server, with a document there beside its media and thumbnail. */
    private QUPresentation onServerWithADocument(String title) throws Exception {
        QUPresentation draft = draft(title);
        startUpload(draft);
        // Completion is checked through the server record found by title, because completed
        // matches on the guid that record holds.
        waitFor(() -> completedTitle(title));
        JsonObject presentation = onServer(title);
        JsonObject document = new JsonObject();
        document.addProperty("guid", "DOC-1");
        document.addProperty("title", "Handout");
        // The document's URL reuses the uploaded thumbnail's URL on the server.
        document.addProperty("url", presentation.getAsJsonObject("thumbnail").get("url").getAsString());
        // The JSON is edited in place on the record onServer returns, and any earlier documents
        // array is replaced by this one-element array.
        presentation.add("documents", new com.google.gson.JsonArray());
        presentation.getAsJsonArray("documents").add(document);
        String guid = presentation.get("guid").getAsString();
        // The presentation is fetched only after the edit, so the returned object carries the
        // document.
        return this.<QUPresentation>await(h -> manager.getPresentation(guid, h)).getData();
    }

    private boolean completedTitle(String title) {
        JsonObject presentation = onServer(title);
        // False while the server has no record with this title, which avoids reading a guid from
        // null.
        return presentation != null && completed(presentation.get("guid").getAsString());
    }


    @Test
    public void downloadedPresentationIsReadableOfflineAndRemovedWithItsFiles() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Same binding pattern as the upload service, under the downloads action, and it must
        // happen before startDownload.
        bind("com.ixnovik.androidv8sdklibrary.service.DOWNLOADS", DownloadService.class, service.onBind(null));
        QUPresentation presentation = onServerWithADocument("Field guide");
        QUDocument document = presentation.getDocuments().get(0);
        String folder = QUUtils.getViewerDownloadsFolder(context);

        QUDownloadManager.getInstance(context).startDownload(presentation, document, folder);
        // The record may not exist yet when polling starts, so null is checked before its state is
        // read.
        waitFor(() -> manager.getDownloadedPresentation(presentation.getGuid()) != null
                && manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState() == QUPresentationDownloadState.DOWNLOADED);

        // Clearing the active network simulates being offline, so the checks below depend on local
        // files and local records only.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        QUPresentation offline = manager.getDownloadedPresentation(presentation.getGuid());
        assertTrue(new File(offline.getMedia().getUrl()).exists());
        assertTrue(new File(offline.getThumbnail().getUrl()).exists());
        assertTrue(new File(offline.getDocuments().get(0).getUrl()).exists());
        // Even with the network cleared, the media path in this response points to an existing
        // local file.
        QUPresentation withSlides = this.<QUPresentation>await(h -> manager.getPresentationWithSlides(presentation.getGuid(), h)).getData();
        assertTrue(new File(withSlides.getMedia().getUrl()).exists());
        List<QUPresentation> downloaded = this.<List<QUPresentation>>await(h -> manager.getDownloadedPresentationsWithStates(
                Collections.singletonList(QUPresentationDownloadState.DOWNLOADED), true, QULocalPresentationSortKey.CREATE_DATE, QUSortOrder.ascending, h)).getData();
        // The list is sorted by create date ascending, so the last entry is the most recently
        // created download, which is this one.
        assertEquals("Field guide", downloaded.get(downloaded.size() - 1).getTitle());

        QUDownloadManager.getInstance(context).removeDownload(presentation.getGuid());
        // Removal keeps the record but changes its state to DELETED, and the folder named after
        // the guid is removed.
        assertEquals(QUPresentationDownloadState.DELETED, manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState());
        assertFalse(new File(folder, presentation.getGuid()).exists());
    }

    @Test
    public void syncMarksChangedDownloadsAndCancelAndRemoveAllDropThem() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        bind("com.ixnovik.androidv8sdklibrary.service.DOWNLOADS", DownloadService.class, service.onBind(null));
        QUPresentation presentation = onServerWithADocument("Price list");
        String folder = QUUtils.getViewerDownloadsFolder(context);
        IQUDownloadManager downloads = QUDownloadManager.getInstance(context);
        // A null document downloads the presentation without any document.
        downloads.startDownload(presentation, null, folder);
        waitFor(() -> manager.getDownloadedPresentation(presentation.getGuid()) != null
                && manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState() == QUPresentationDownloadState.DOWNLOADED);

        // A modified date far in the future on the server record makes the server copy newer than
        // the local download.
        onServer("Price list").addProperty("modified", "Fri, 01 Jan 2100 10:00:00 +0000");
        manager.syncDownloadedPresentations();
        // The flag is read straight from the downloads database, where 1 means the server copy has
        // changed.
        waitFor(() -> new QUDownloadedPresentationDB(context).getDownloadedPresentation(presentation.getGuid()).getIsModifiedOnServer() == 1);

        // Cancelling an already finished download still marks it DELETED and removes its folder.
        downloads.cancelDownload(presentation.getGuid());
        assertEquals(QUPresentationDownloadState.DELETED, manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState());
        assertFalse(new File(folder, presentation.getGuid()).exists());

        downloads.startDownload(presentation, null, folder);
        // The record is still there in the DELETED state, so its state can be read with no null
        // check.
        waitFor(() -> manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState() == QUPresentationDownloadState.DOWNLOADED);
        downloads.removeAllDownloads();
        // Checked right after the call, without waiting, so removeAllDownloads has already updated
        // the state and the folder.
        assertEquals(QUPresentationDownloadState.DELETED, manager.getDownloadedPresentation(presentation.getGuid()).getPresentationDownloadState());
        assertFalse(new File(folder, presentation.getGuid()).exists());
    }
}
