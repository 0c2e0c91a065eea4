/*
 * Sends two finished-upload broadcasts, one flagged foreground and one not, and checks that a
 * notification is posted only for the background one. No receiver is registered here, so the test
 * relies on the UploadStateReceiver that QumuCaptureApplication.onCreate registers for this
 * action.
 */
package com.ixnovik.capture.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadStateReceiverTest {

    /**
     * Builds a finished upload: a 200 response holding a presentation titled as given, with guid
     * "GUID-" plus the title, wrapped in a PRESENTATION DataInfo.
     */
    private static Intent finished(String title, boolean foreground) {
        QUPresentation presentation = new QUPresentation();
        presentation.setGuid("GUID-" + title);
        presentation.setTitle(title);
        QUResponse<QUPresentation> response = new QUResponse<>();
        response.setStatusCode(200);
        response.setData(presentation);
        DataInfo info = new DataInfo(QUProgressType.PRESENTATION, presentation.getGuid(), "");
        info.setPresentationResponse(response);
        return new Intent(QUConstants.INTENT_ACTION_STATUS_COMPLETE).putExtra(QUConstants.PRESENTATION_STATUS, info)
                .putExtra(QUConstants.IS_APPLICATION_FOREGROUND, foreground);
    }

    @Test
    public void finishedUploadIsNotifiedOnlyWhileTheAppIsInTheBackground() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(finished("Seen in app", true));
        LocalBroadcastManager.getInstance(context).sendBroadcast(finished("Team intro", false));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The texts of all notifications are joined one per line, and the result also serves as
        // the assertion message.
        String texts = "";
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            texts += shadowOf(notification).getContentText() + "\n";
        }
        // The expected text is the quoted title, a space, then the pres_uploaded string.
        assertTrue(texts, texts.contains("'Team intro' " + context.getString(R.string.pres_uploaded)));
        assertFalse(texts, texts.contains("Seen in app"));
    }
}
