/*
 * Chooses the path of a video file inside the Videos storage folder, creating that folder first.
 * With no name, it picks a timestamped one that is not yet taken.
 */
package com.ixnovik.capture.camera2;

import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.commons.QCUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A new video file in the app's Videos folder: video_yyyyMMdd_HHmmss[_n].mp4, or the given name.
 */
public class VideoFile {
    private final File file;

    public VideoFile(String name) {
        File folder = new File(QCUtilities.getDownloadFolder(QumuCaptureApplication.getQumuApplication()),
                QCUtilities.StorageType.STORAGE_TYPE_VIDEO.getStorageType());
        // The result is ignored, because the folder may already exist.
        folder.mkdirs();
        if (name == null || name.isEmpty()) {
            String stamp = QCUtilities.DEFAULT_VIDEO_PREFIX + new SimpleDateFormat(QCUtilities.DATE_FORMAT, Locale.US).format(new Date());
            File candidate = new File(folder, stamp + QCUtilities.DEFAULT_VIDEO_EXTENSION);
            // Two files stamped within the same second get suffixes: the stamped name, then _1,
            // then _2, until a name is not on disk. The file itself is not created here.
            for (int n = 1; candidate.exists(); n++) {
                candidate = new File(folder, stamp + "_" + n + QCUtilities.DEFAULT_VIDEO_EXTENSION);
            }
            file = candidate;
        } else {
            // A given name is used as it is, even when a file with that name already exists.
            file = new File(folder, name);
        }
    }

    public String getFullPath() {
        return file.getPath();
    }
}
