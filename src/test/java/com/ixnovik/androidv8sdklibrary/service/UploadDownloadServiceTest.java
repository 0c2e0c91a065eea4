package com.ixnovik.androidv8sdklibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;

import org.junit.Test;

public class UploadDownloadServiceTest extends UploadTestCase {

    private JsonObject onServer(String title) {
        for (JsonElement presentation : server.getPresentations()) {
            JsonElement field = presentation.getAsJsonObject().get("title");
            if (field != null && title.equals(field.getAsString())) {
                return presentation.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void publishedDraftReachesTheServerWithItsMediaAndThumbnail() throws Exception {
        QUPresentation draft = draft("Quarterly review");
        assertTrue(this.<QUPresentation>await(h -> manager.publishPresentation(draft, h)).isSuccessful());
        manager.updateLocalPresentation(draft, QULocalPresentationState.PRE_PROCESS, QUPreProcessStatus.RUNNING);
        QUResponse<QUPresentation> queued = await(h -> manager.startPresentationUpload(draft, h));
        assertTrue(queued.isSuccessful());

        waitFor(() -> onServer("Quarterly review") != null && onServer("Quarterly review").has("thumbnail")
                && completed(onServer("Quarterly review").get("guid").getAsString()));
        JsonObject presentation = onServer("Quarterly review");
        assertEquals("PUBLISHED", presentation.get("state").getAsString());
        assertNotNull(presentation.getAsJsonObject("media").get("url"));
    }
}
