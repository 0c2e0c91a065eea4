/*
 * Checks the SDK's local tables directly through their DB classes, built on the Robolectric
 * application context. A deleted audit can no longer be found, and download retries are written by
 * both the single-row and the list update. Updates of presentations, types, settings and sync
 * tasks store the new values, while the type and the setting keep the create dates from their add.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUBoolean;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.QUDownloadedPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentationType;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncSettings;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncTaskType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's local store: updates write what they are given and keep what they are not. */
@RunWith(RobolectricTestRunner.class)
public class QULocalStoreTest {
    /**
     * Application context that every DB helper in this class is built on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deletedAuditIsGone() {
        QUAuditDB audits = new QUAuditDB(context);
        // The later lookup uses the same number 7, the revision r1 and the audit's create time in
        // milliseconds rendered as a string.
        QUAudit audit = audits.addAudit("p1", "r1", 7, QUSyncAction.Delete, QUSyncState.PENDING, "media", "m1", null);

        audits.deleteAudit(audit);

        assertNull(audits.getAudit(7, "r1", String.valueOf(audit.getCreateDate().getTime())));
    }

    @Test
    public void downloadRetriesAreStoredBySingleAndListUpdates() {
        QUDownloadedPresentationDB downloads = new QUDownloadedPresentationDB(context);
        // The row is created as QUEUED first, so the retry updates below change an existing row.
        downloads.updateDownloadedPresentation("d1", "{}", null, QUPresentationDownloadState.QUEUED, "/dl");

        // This six-argument overload carries the retry count as its last argument, here 3.
        downloads.updateDownloadedPresentation("d1", null, null, null, null, 3);
        assertEquals(3, downloads.getDownloadedPresentation("d1").getRetries());

        // The row is read back, its retries set to 4, and written through the list update, which
        // must store the count too.
        QUDownloadedPresentation row = downloads.getDownloadedPresentation("d1");
        row.setRetries(4);
        downloads.updateDownloadedList(new QUDownloadedPresentation[]{row});
        assertEquals(4, downloads.getDownloadedPresentation("d1").getRetries());
    }

    @Test
    public void updatesKeepStoredCreateDatesAndWriteNewValues() {
        QULocalPresentationDB presentations = new QULocalPresentationDB(context);
        // n1 was never added, yet after this update it reads back with the state DRAFT.
        presentations.updatePresentation("n1", "{}", null, QUBoolean.TRUE, null);
        assertEquals(QULocalPresentationState.DRAFT, presentations.getPresentation("n1").getState());

        QULocalPresentationTypeDB types = new QULocalPresentationTypeDB(context);
        QULocalPresentationType type = types.addPresentationType("t1", "{}", null);
        // The update passes a new state and a count of 2; the state is written while the create
        // date from the add is kept.
        types.updatePresentationType("t1", "{}", "Active", 2);
        assertEquals("Active", types.getPresentationType("t1").getState());
        assertEquals(type.getCreateDate(), types.getPresentationType("t1").getCreateDate());

        QUSyncSettingsDB settings = new QUSyncSettingsDB(context);
        QUSyncSettings stored = settings.addSetting("k1", "a");
        // The new settings object carries only a key and a value, so the stored create date must
        // survive an update that supplies none.
        QUSyncSettings changed = new QUSyncSettings();
        changed.setSettingKey("k1");
        changed.setSettingValue("b");
        settings.updateSetting(changed);
        assertEquals("b", settings.getSettings("k1").getSettingValue());
        assertEquals(stored.getCreateDate(), settings.getSettings("k1").getCreateDate());

        QUSyncTaskDB tasks = new QUSyncTaskDB(context);
        QUSyncTask task = tasks.addSyncTask("p1", "r1", QUSyncTaskType.Presentation, QUSyncAction.Update, QUSyncState.PENDING);
        task.setState(QUSyncState.COMPLETED);
        // updateSyncTask returns the stored task, whose state must be the COMPLETED set on the
        // object.
        assertEquals(QUSyncState.COMPLETED, tasks.updateSyncTask(task).getState());
    }
}
