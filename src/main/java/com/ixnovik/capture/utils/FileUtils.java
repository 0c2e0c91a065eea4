/*
 * Reads video rows from a content URI into QCMediaData entries, derives a file extension from the
 * first entry, and tests extensions against a resource list. getFileExtensionFromUri builds on
 * getMediaDataListFromUri, so the query's descending DATE_TAKEN order decides which file's
 * extension is returned. Every method is static and no state is shared.
 */
package com.ixnovik.capture.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ixnovik.capture.R;
import com.ixnovik.capture.camera2.QCMediaData;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class FileUtils {

    public static final String EXTRA_VIDEO_LIST_KEY = "extraVideoListKey";
    private static final String TAG = "FileUtils";
    private static final String SORT_ORDER_DESC = " DESC";

    /**
     * Returns null when the cursor is null, has no rows, or reading a row throws; otherwise
     * returns one entry per row with duration and path, newest first.
     */
    public static ArrayList<QCMediaData> getMediaDataListFromUri(Uri uri, Context context) {
        ArrayList<QCMediaData> mediaDataList = new ArrayList<>();

        String[] videoColumns = {MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATA};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, videoColumns, null, null, MediaStore.Video.Media.DATE_TAKEN + SORT_ORDER_DESC);
        } catch (Exception exception) {
            // A failed query is only logged, so the cursor stays null and the next block returns
            // null.
            Log.e(TAG, "Problem obtaining cursor from the uri " + uri.toString(), exception);
        }

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int durationCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int fileDataCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                do {
                    String filePath = cursor.getString(fileDataCol);
                    int duration = cursor.getInt(durationCol);
                    QCMediaData  mediaData = new QCMediaData(filePath, duration);
                    mediaDataList.add(mediaData);
                } while (cursor.moveToNext());
            } else {
                return null;
            }
        } catch (Exception exception) {
            Log.e(TAG, "Problem obtaining cursor from the uri " + uri.toString(), exception);
            return null;
        } finally {
            // The finally block runs on every path, including the early null returns, and close
            // errors are only logged so they cannot replace the result.
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception exception) {
                Log.e(TAG, "Problem closing cursor from the uri " + uri.toString(), exception);
            }
        }
        return mediaDataList;
    }

    /**
     * Takes the path of the first, most recently taken row; for example "/x/clip.mp4" yields
     * "mp4".
     */
    public static String getFileExtensionFromUri(Uri uri, Context context) {
        ArrayList<QCMediaData> mediaDataList = getMediaDataListFromUri(uri, context);
        if (mediaDataList != null && !mediaDataList.isEmpty()) {
            QCMediaData mediaData = mediaDataList.get(0);
            return FilenameUtils.getExtension(mediaData.getFilePath());
        }
        return null;
    }

    public static boolean isExtensionSupported(String extension, Context context) {
        String[] videoExtensions = context.getResources().getStringArray(R.array.supported_video_extensions);

        for (String videoExtension : videoExtensions) {
            // Matching is exact and case-sensitive, so "MP4" does not match "mp4".
            if (TextUtils.equals(extension, videoExtension)) {
                return true;
            }
        }
        return false;
    }
}
