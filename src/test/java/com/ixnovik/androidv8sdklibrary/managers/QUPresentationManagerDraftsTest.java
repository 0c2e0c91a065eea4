/*
 * Takes one draft presentation through local storage. It creates a draft with media, records a
 * video asset for the media file and links the asset to the draft. It then saves the draft and
 * reads it back as a DRAFT. It finds the draft in the local draft list and reads the asset link.
 * Next it changes the draft's type, which shows both in the returned copy and in a fresh read.
 * Finally it deletes the draft and confirms it has left the draft list.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QUPresentationManagerDraftsTest extends UploadTestCase {

    @Test
    public void draftIsSavedListedRetypedLinkedToItsAssetAndDeleted() throws Exception {
        QUPresentation draft = draft("Onboarding tour");
        // The asset points at the draft's own video file and starts with an empty attribute map.
        QUAsset asset = QUAssetManager.getInstance(context).addAsset("Recording", QUAssetState.NEW, QUAssetType.VIDEO,
                draft.getMedia().getUrl(), new HashMap<QUAsset.QUAssetAttribute, Object>());
        // The link is keyed by the draft guid and the asset guid, and getPresentationAssets reads
        // it back by draft guid and type.
        QUAssetManager.getInstance(context).addPresentationAsset(draft.getGuid(), asset.getGuid(), QUAssetType.VIDEO);
        // Saving is what writes the draft to local storage; the reads below depend on it.
        assertTrue(this.<QUPresentation>await(h -> manager.saveUpdatePresentation(draft, h)).isSuccessful());

        QUPresentation saved = this.<QUPresentation>await(h -> manager.getLocalPresentation(draft.getGuid(), h)).getData();
        assertEquals("Onboarding tour", saved.getTitle());
        assertEquals(QULocalPresentationState.DRAFT, saved.getLocalState());
        QUResponse<List<QUPresentation>> drafts = await(h -> manager.getAllLocalPresentationsWithStates(
                Collections.singletonList(QULocalPresentationState.DRAFT), false, QULocalPresentationSortKey.CREATE_DATE, QUSortOrder.ascending, h));
        // The check is membership, so other local drafts in the same storage don't affect it.
        assertTrue(guids(drafts.getData()).contains(draft.getGuid()));
        List<QUPresentationAsset> links = QUAssetManager.getInstance(context).getPresentationAssets(draft.getGuid(), QUAssetType.VIDEO);
        assertEquals(asset.getGuid(), links.get(0).getAssetGuid());

        QUPresentation retyped = this.<QUPresentation>await(h -> manager.changePresentationType(draft.getGuid(), "TYPE-NEWS", h)).getData();
        assertEquals("TYPE-NEWS", retyped.getType().getGuid());
        // A fresh read shows the new type, so changePresentationType saved it as well as returning
        // it.
        assertEquals("TYPE-NEWS", this.<QUPresentation>await(h -> manager.getLocalPresentation(draft.getGuid(), h)).getData().getType().getGuid());

        assertTrue(manager.deleteLocalPresentation(draft.getGuid()));
        // After deletion the draft guid is missing from a new listing of DRAFT presentations.
        assertFalse(guids(this.<List<QUPresentation>>await(h -> manager.getAllLocalPresentationsWithStates(
                Collections.singletonList(QULocalPresentationState.DRAFT), false, QULocalPresentationSortKey.CREATE_DATE, QUSortOrder.ascending, h)).getData())
                .contains(draft.getGuid()));
    }

    /**
     * Keeps the list order, and an empty list gives an empty result.
     */
    private static List<String> guids(List<QUPresentation> presentations) {
        List<String> guids = new ArrayList<>();
        for (QUPresentation presentation : presentations) {
            guids.add(presentation.getGuid());
        }
        return guids;
    }
}
