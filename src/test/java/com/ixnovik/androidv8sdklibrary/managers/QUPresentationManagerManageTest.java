/*
 * Takes one signed-in owner through the full life of a presentation held on the stub server. The
 * steps are alias checks, opening a revision for edit, saving it first unpublished and then
 * published, reading actions, password, playback sources and preview progress, deleting it, and
 * finally calling with the server stopped. Each manager call is wrapped in await, and the
 * assertions read the QUResponse it returns. The steps therefore run in order against the one
 * shared server list.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUPlaybackSource;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgress;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;

import org.junit.Test;

import java.util.Arrays;

public class QUPresentationManagerManageTest extends ServerTestCase {
    /**
     * Guid of the single presentation seeded into the server list and passed to every call below.
     */
    private static final String GUID = "P-MANAGE";

    @Test
    public void ownerEditsChecksAndDeletesAPresentationOnTheServer() throws Exception {
        signIn("creator", "creator-pass");
        IQUPresentationManager manager = QUPresentationManager.getInstance(context);
        JsonObject owner = JsonParser.parseString("{\"guid\":\"USER-CREATOR\",\"name\":\"Casey Creator\"}").getAsJsonObject();
        // The seeded record carries revision R-1, the alias quarterly and a media url on the stub
        // server's own domain, so the playback check later can match its path.
        JsonObject onServer = JsonParser.parseString("{\"guid\":\"" + GUID + "\",\"revisionGuid\":\"R-1\",\"title\":\"Quarterly\","
                + "\"state\":\"PUBLISHED\",\"alias\":\"quarterly\",\"password\":\"s3cret\",\"media\":{\"url\":\"http://"
                + server.getDomain() + "/media/quarterly\"},\"type\":{\"guid\":\"TYPE-NEWS\"}}").getAsJsonObject();
        // The owner is attached as a nested object before the record is put on the server list.
        onServer.add("owner", owner);
        server.getPresentations().add(onServer);

        // The seeded alias is reported as taken and an unused one as free; the Boolean is the
        // response data.
        assertFalse(this.<Boolean>await(h -> manager.isAliasAvailable("quarterly", h)).getData());
        assertTrue(this.<Boolean>await(h -> manager.isAliasAvailable("annual", h)).getData());
        // Opening for edit yields a REVISION with a new revision guid rather than the seeded R-1,
        // and a local DRAFT copy is then readable under the same presentation guid.
        QUResponse<QUPresentation> edit = await(h -> manager.getPresentationForEdit(GUID, h));
        assertEquals(QUPresentationState.REVISION, edit.getData().getState());
        assertNotEquals("R-1", edit.getData().getRevisionGuid());
        assertEquals(QULocalPresentationState.DRAFT, this.<QUPresentation>await(h -> manager.getLocalPresentation(GUID, h)).getData().getLocalState());
        edit.getData().setTitle("Quarterly, revised");
        // Saving while the copy is still a REVISION succeeds but leaves the published title
        // unchanged, and the alias stays reserved.
        assertTrue(this.<QUPresentation>await(h -> manager.savePresentationRevision(edit.getData(), h)).isSuccessful());
        assertEquals("Quarterly", this.<QUPresentation>await(h -> manager.getPresentation(GUID, h)).getData().getTitle());
        assertFalse(this.<Boolean>await(h -> manager.isAliasAvailable("quarterly", h)).getData());
        // Only after the state is set to PUBLISHED does the next save replace the title the server
        // returns.
        edit.getData().setState(QUPresentationState.PUBLISHED);
        assertTrue(this.<QUPresentation>await(h -> manager.savePresentationRevision(edit.getData(), h)).isSuccessful());
        assertEquals("Quarterly, revised", this.<QUPresentation>await(h -> manager.getPresentation(GUID, h)).getData().getTitle());

        assertTrue(Arrays.asList(this.<String[]>await(h -> manager.getPresentationActions(GUID, h)).getData()).contains("EDIT"));
        assertEquals("s3cret", this.<String>await(h -> manager.getPresentationPassword(GUID, h)).getData());
        // Playback sources come from the seeded media url, so the first source ends with its path.
        QUPlaybackSource[] sources = this.<QUPlaybackSource[]>await(h -> manager.getPresentationPlaybackUrls(GUID, h)).getData();
        assertTrue(sources[0].getUrl().endsWith("/media/quarterly"));
        assertEquals(100, this.<QUProgress>await(h -> manager.previewProgress(GUID, h)).getData().getPercentageProgress());

        // Deletion must remove the very object that was seeded, not just mark it.
        assertTrue(this.<Boolean>await(h -> manager.deletePresentation(GUID, h)).isSuccessful());
        assertFalse(server.getPresentations().contains(onServer));

        // With the server stopped the call reports failure but still carries false as data; a null
        // here would make assertFalse throw while unboxing.
        server.stop();
        QUResponse<Boolean> unreachable = await(h -> manager.isAliasAvailable("annual", h));
        assertFalse(unreachable.isSuccessful());
        assertFalse(unreachable.getData());
    }
}
