/*
 * Checks the per-part calls of the presentation manager against one seeded record. A link is
 * added, renamed and removed, a user group is posted and removed, slides and caption tracks are
 * read, and then a slide, a chapter, an attachment, the media and the thumbnail are each deleted.
 * Assertions read the seeded JsonObject directly, so each one shows what the server-side record
 * holds after the call.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUCaptionTrack;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUSlide;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;

import org.junit.Test;

public class QUPresentationManagerPartsTest extends ServerTestCase {
    private static final String GUID = "P-PARTS";

    @Test
    public void partsOfAPresentationAreAddedChangedListedAndDeleted() throws Exception {
        signIn("creator", "creator-pass");
        IQUPresentationManager manager = QUPresentationManager.getInstance(context);
        // The record starts with two slides, one chapter, one document, one caption track, and
        // both media and thumbnail; the counts at the end are measured against these.
        JsonObject onServer = JsonParser.parseString("{\"guid\":\"" + GUID + "\",\"title\":\"Parts\",\"state\":\"PUBLISHED\","
                + "\"media\":{\"url\":\"m\"},\"thumbnail\":{\"url\":\"t\"},\"slides\":[{\"guid\":\"S1\",\"url\":\"s1.png\"},{\"guid\":\"S2\",\"url\":\"s2.png\"}],"
                + "\"chapters\":[{\"guid\":\"C1\"}],\"documents\":[{\"guid\":\"D1\",\"url\":\"d1.pdf\"}],"
                + "\"captionTracks\":[{\"title\":\"English\",\"languageCode\":\"en\"}]}").getAsJsonObject();
        server.getPresentations().add(onServer);

        QULink link = new QULink();
        link.setTitle("Agenda");
        link.setUrl("https://example.com/agenda");
        // The returned link, not the local one, is edited next, since update and delete need the
        // guid it carries.
        QULink added = this.<QULink>await(h -> manager.addLink(GUID, link, h)).getData();
        added.setTitle("Agenda v2");
        assertEquals("Agenda v2", this.<QULink>await(h -> manager.updateLink(GUID, added, h)).getData().getTitle());
        // The seed has no links array, so this one came from the add; one entry after the update
        // means the update replaced the link in place.
        assertEquals(1, onServer.getAsJsonArray("links").size());
        assertTrue(this.<Boolean>await(h -> manager.deleteLink(GUID, added.getGuid(), h)).isSuccessful());
        assertEquals(0, onServer.getAsJsonArray("links").size());

        QUUserGroup group = new QUUserGroup();
        group.setUserGroupGuid("GROUP-SALES");
        group.setName("Sales");
        assertEquals("Sales", this.<QUUserGroup>await(h -> manager.postUserGroup(GUID, group, h)).getData().getName());
        // Groups are removed by user-group guid, which leaves an empty groups array on the record.
        assertTrue(this.<Boolean>await(h -> manager.deleteUserGroup(GUID, "GROUP-SALES", h)).isSuccessful());
        assertEquals(0, onServer.getAsJsonArray("groups").size());

        // Slides come back in seeded order, so index 1 is the second slide.
        QUSlide[] slides = this.<QUSlide[]>await(h -> manager.getPresentationSlides(GUID, h)).getData();
        assertEquals("s2.png", slides[1].getUrl());
        assertEquals("en", this.<QUCaptionTrack[]>await(h -> manager.getPresentationCaptionTracks(GUID, h)).getData()[0].getLanguageCode());
        // Only success is checked here; the excluded-files call takes no presentation guid.
        assertTrue(this.<Boolean>await(h -> manager.getExcludedFiles(h)).isSuccessful());

        // Deleting S1 of two slides leaves one, while the media and thumbnail deletions drop those
        // keys from the record entirely.
        assertTrue(this.<Boolean>await(h -> manager.deleteSlide(GUID, "S1", h)).isSuccessful());
        assertTrue(this.<Boolean>await(h -> manager.deleteChapter(GUID, "C1", h)).isSuccessful());
        assertTrue(this.<Boolean>await(h -> manager.deleteAttachment(GUID, "D1", h)).isSuccessful());
        assertTrue(this.<Boolean>await(h -> manager.deleteMedia(GUID, h)).isSuccessful());
        assertTrue(this.<Boolean>await(h -> manager.deleteThumbnail(GUID, h)).isSuccessful());
        assertEquals(1, onServer.getAsJsonArray("slides").size());
        assertEquals(0, onServer.getAsJsonArray("chapters").size());
        assertEquals(0, onServer.getAsJsonArray("documents").size());
        assertFalse(onServer.has("media") || onServer.has("thumbnail"));
    }
}
