package com.ixnovik.androidv8sdklibrary.utils;

import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.service.UploadData;

import java.io.ByteArrayInputStream;
import java.io.File;

import okhttp3.MediaType;

/**
 * This is an internal model for uploading a file.
 * This model contains the file, media type, name, and also the chunking information.
 */
public class QUFileUploadWrapper {
    /**
     * Local file path
     */
    private String assetLocalPath;
    /**
     * File name
     */
    private String fileName;
    /**
     * File media type
     */
    private final MediaType mediaType;
    /**
     * Total file size
     */
    private long totalSize;
    /**
     * Local file
     */
    private final File assetLocalFile;
    /**
     * Current inputstream
     */
    private ByteArrayInputStream currentChunkStream;
    /**
     * Chunk number to be uploaded
     */
    private int chunkNumber;
    /**
     * Total number of chunks
     */
    private int totalNumberOfChunks;
    /**
     * Progress type
     */
    private QUProgressType progressType;

    /**
     * Creates an {@link QUFileUploadWrapper}.
     *
     * @param uploadData The upload objects to be handled.
     */
    public QUFileUploadWrapper(UploadData uploadData){
        assetLocalPath = uploadData.getFilePath();
        String mediaTypeStr = "";
        // The asset type sets the file name, MIME type and progress type. The name is the revision
        // GUID plus an extension, e.g. "<guid>.m4v".
        switch(uploadData.getAssetType()){
            case VIDEO:
                fileName = uploadData.getRevisionGuid()+".m4v";
                mediaTypeStr = "video/mp4";
                progressType = QUProgressType.VIDEO;
                break;
            case THUMBNAIL:
                fileName = uploadData.getRevisionGuid()+".png";
                mediaTypeStr = "image/png";
                progressType = QUProgressType.THUMBNAIL;
                break;
            // Unsupported types are logged but not rejected. The wrapper is still built, with an
            // empty name and THUMBNAIL progress.
            default:
                fileName = "";
                progressType = QUProgressType.THUMBNAIL;
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, QUFileUploadWrapper.class.getName(), "Asset type: " + uploadData.getAssetType() + " is not supported.");
        }
        mediaType = MediaType.parse(mediaTypeStr);
        // A missing file is only logged here. File.length() then returns 0, so totalSize becomes
        // 0.
        assetLocalFile = new File(assetLocalPath);
        if(!assetLocalFile.exists()) QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, "UploadDownloadService", "file deleted");
        else QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, "UploadDownloadService", "file found");
        // The size is read once, at construction. Later changes to the file are not reflected.
        totalSize = assetLocalFile.length();
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, "UploadDownloadService", "totalSize  "+totalSize);
    }

    /**
     * Returns the local asset path.
     */
    public String getAssetLocalPath() {
        return assetLocalPath;
    }

    /**
     * Returns the file name.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the totalsize.
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Returns the file to upload.
     */
    public File getAssetLocalFile() {
        return assetLocalFile;
    }

    /**
     * Returns the media type.
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Returns the current chunk stream.
     */
    public ByteArrayInputStream getCurrentChunkStream() {
        return currentChunkStream;
    }

    /**
     * Sets the current chunk stream.
     */
    public void setCurrentChunkStream(ByteArrayInputStream _currentChunkStream) {
        // The stream is stored as given. The previous stream is not closed here.
        this.currentChunkStream = _currentChunkStream;
    }

    /**
     * Returns the chunk number.
     */
    public int getChunkNumber() {
        return chunkNumber;
    }

    /**
     * Sets the chunk number.
     */
    public void setChunkNumber(int chunkNumber) {
        // Not checked against totalNumberOfChunks. Keeping it in range is up to the caller.
        this.chunkNumber = chunkNumber;
    }

    /**
     * Returns the total number of chunks.
     */
    public int getTotalNumberOfChunks() {
        return totalNumberOfChunks;
    }

    /**
     * Sets the total number of chunks.
     */
    public void setTotalNumberOfChunks(int totalNumberOfChunks) {
        this.totalNumberOfChunks = totalNumberOfChunks;
    }

    /**
     * Returns the progress type.
     */
    public QUProgressType getProgressType() { return progressType; }
}
