package com.ixnovik.androidv8sdklibrary.service;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;

/**
 * What DownloadService is asked to fetch: the presentation, its document, the download URL (kept as
 * the api key) and the folder to unzip into.
 */
public class DownloadData {
    private QUPresentation quPresentation;
    private String apiKey;
    private QUDocument quDocument;
    private String filePath;

    public DownloadData(QUPresentation quPresentation, String apiKey, QUDocument quDocument, String filePath) {
        this.quPresentation = quPresentation;
        this.apiKey = apiKey;
        this.quDocument = quDocument;
        this.filePath = filePath;
    }

    public QUPresentation getQuPresentation() {
        return quPresentation;
    }

    public String getApiKey() {
        return apiKey;
    }

    public QUDocument getQuDocument() {
        return quDocument;
    }

    public String getFilePath() {
        return filePath;
    }
}
