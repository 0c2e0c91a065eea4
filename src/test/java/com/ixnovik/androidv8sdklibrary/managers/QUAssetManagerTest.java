/*
 * Takes one video asset through the asset manager. It adds the asset with thumbnail and duration
 * attributes, reads it back by its guid, then changes its state, adds a trim-start attribute,
 * saves it, and reads it back again. It counts the ATTACHED videos, then deletes the asset and
 * confirms a lookup finds nothing. The test runs under Robolectric with the application context
 * and uses no fake server.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset.QUAssetAttribute;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QUAssetManagerTest {

    @Test
    public void recordedAssetIsStoredWithItsAttributesUpdatedAndDeleted() {
        IQUAssetManager manager = QUAssetManager.getInstance(RuntimeEnvironment.getApplication());
        HashMap<QUAssetAttribute, Object> attributes = new HashMap<>();
        attributes.put(QUAssetAttribute.Thumbnail, "/sdcard/thumb.png");
        attributes.put(QUAssetAttribute.Duration, 12);

        // The guid on the returned asset is generated on add, and every later lookup, update and
        // delete in this test is keyed by it.
        QUAsset added = manager.addAsset("Recording", QUAssetState.NEW, QUAssetType.VIDEO, "/sdcard/video.mp4", attributes);
        QUAsset stored = manager.getAsset(added.getGuid());

        assertEquals("Recording", stored.getTitle());
        assertEquals(QUAssetType.VIDEO, stored.getAssetType());
        assertEquals("/sdcard/video.mp4", stored.getAssetPath());
        assertEquals("/sdcard/thumb.png", stored.getAttributes().get(QUAssetAttribute.Thumbnail));
        // The literal 12 is boxed to Integer for assertEquals(Object, Object), so the stored
        // duration must come back as an Integer; a Long 12 would not be equal.
        assertEquals(12, stored.getAttributes().get(QUAssetAttribute.Duration));

        stored.setState(QUAssetState.ATTACHED);
        // The attribute map is changed in place on the read copy, and it reaches storage only
        // through updateAsset below.
        stored.getAttributes().put(QUAssetAttribute.TrimStart, 1.5f);
        manager.updateAsset(stored);
        QUAsset updated = manager.getAsset(added.getGuid());
        assertEquals(QUAssetState.ATTACHED, updated.getState());
        // Boxed as a Float, so a value that came back as Double 1.5 would fail this equality
        // check.
        assertEquals(1.5f, updated.getAttributes().get(QUAssetAttribute.TrimStart));
        // Expects exactly one ATTACHED video, so no other attached video asset may exist in this
        // storage.
        assertEquals(1, manager.getAllLocalAssets(QUAssetState.ATTACHED, QUAssetType.VIDEO).size());

        // deleteAsset reports success as true, and afterwards getAsset returns null instead of
        // throwing.
        assertTrue(manager.deleteAsset(added.getGuid()));
        assertNull(manager.getAsset(added.getGuid()));
    }
}
