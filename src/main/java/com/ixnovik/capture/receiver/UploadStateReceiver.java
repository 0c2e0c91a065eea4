/*
 * Turns an upload-complete broadcast into a system notification that names the uploaded
 * presentation's title. onReceive takes the DataInfo from the intent extras, tries to fetch the
 * presentation's thumbnail by its guid, and passes the message, the thumbnail and the foreground
 * flag to buildNotification. buildNotification returns null when the app is reported to be in the
 * foreground. Otherwise it builds a notification that opens QCTabActivity. A null result means
 * nothing is posted.
 */
package com.ixnovik.capture.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ixnovik.androidv8sdklibrary.managers.IQUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.capture.R;
import com.ixnovik.capture.activity.QCTabActivity;
import com.ixnovik.capture.commons.QCAppConstants;

import java.util.Random;

public class UploadStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Progress broadcasts are ignored; only completed uploads are handled
        if (!intent.getAction().equals(QUConstants.INTENT_ACTION_PROGRESS)
                && intent.getAction().equals(QUConstants.INTENT_ACTION_STATUS_COMPLETE)) {
            // Get status info from DataInfo
            if (intent.getExtras() != null && intent.hasExtra(QUConstants.PRESENTATION_STATUS)) {
                // Both the thumbnail lookup and the message text need the response data cast to
                // QUPresentation.
                DataInfo resultPresentation = (DataInfo) intent.getExtras().get(QUConstants.PRESENTATION_STATUS);
                if (resultPresentation != null && resultPresentation.getPresentationResponse() != null) {
                    Bitmap thumbnailBitmap = null;
                    // A failed thumbnail lookup is only logged: thumbnailBitmap stays null, and on
                    // Lollipop and later the launcher icon is used as the large icon instead.
                    try {
                        IQUPresentationManager presentationManager = QUPresentationManager.getInstance(context);
                        thumbnailBitmap = presentationManager.getThumbnailBitmap(((QUPresentation) resultPresentation.getPresentationResponse().getData()).getGuid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a presentation titled Demo gives 'Demo', then a space, then the
                    // pres_uploaded string.
                    String notificationMessage = "'" + ((QUPresentation) resultPresentation.getPresentationResponse().getData()).getTitle() + "' "
                            + context.getString(R.string.pres_uploaded);
                    // Build notification
                    Notification notification = buildNotification(context, notificationMessage, intent.getBooleanExtra(QUConstants.IS_APPLICATION_FOREGROUND, true), thumbnailBitmap);
                    // A missing IS_APPLICATION_FOREGROUND extra defaults to true, which makes
                    // buildNotification return null, so no notification is shown.
                    if (notification != null) {
                        // The id is random in the range 1000 to 9998, so each upload usually gets
                        // its own notification instead of replacing the previous one, unless two
                        // ids happen to match.
                        NotificationManager manager = (NotificationManager)
                                context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Display notification by id
                        manager.notify(new Random().nextInt(8999) + 1000, notification);
                    }
                }
            }

        }
    }

    private Notification buildNotification(
            Context context,
            String message,
            boolean isAppInForeground,
            Bitmap thumbnailBitmap) {
        // If app is in foreground, don't show a notification
        if (isAppInForeground) {
            return null;
        }
        // Build notification
        PendingIntent pIntent = null;
        Notification notification = null;
        Intent intent = new Intent(context, QCTabActivity.class);
        // Open the tab activity in a new task, reusing it if it is already on top
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(QCAppConstants.INTENT_PARAM_FROM_NOTIFICATION, true);
        // Uses request code 0 with no flags, so every notification points at an equivalent intent
        // for QCTabActivity that always carries the same from-notification extra.
        pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        //Depending on Android Version, notification is built
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the notification gets a black accent colour, uses the
            // thumbnail as its large icon when one was found, and uses a separate small icon.
            // Older versions always use the launcher icon for both icons.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setColor(context.getResources().getColor(android.R.color.black));
            builder.setContentText(message);
            if (thumbnailBitmap != null) {
                builder.setLargeIcon(thumbnailBitmap);
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launch_icon));
            }
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentIntent(pIntent);
            builder.setAutoCancel(true);
            notification = builder.build();
        }
        else {
            notification = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launch_icon))
                    .setSmallIcon(R.mipmap.launch_icon)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
        }
        return notification;
    }
}
