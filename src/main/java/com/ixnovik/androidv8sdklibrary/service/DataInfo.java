/*
 * Carries one progress record between the upload and download services and their broadcast
 * listeners. It holds the progress type, identifier, message, state and percentage, plus the
 * presentation being uploaded and the response that saved its revision. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so adding or reordering a field
 * means changing both together. The enum and model fields travel through writeSerializable, so any
 * object they hold must itself be serializable when the parcel is written.
 */
package com.ixnovik.androidv8sdklibrary.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;

/**
 * The state of one upload: sent to the upload service and broadcast as progress and completion.
 */
public class DataInfo implements Parcelable {
    /**
     * Set only through the three-argument constructor, like message; neither has a setter.
     */
    private QUProgressType progressType;
    private String identifier;
    private String message;
    private QUProgressState progressState;
    /**
     * The services shown fill this with 0 to 100, ending at 100 on completion and 0 on failure.
     */
    private int progressPercentage;
    private QUPresentation uploadingPresentation;
    private QUResponse<QUPresentation> presentationResponse;

    /**
     * Leaves every reference null and the percentage at 0; used when the record is filled through
     * setters.
     */
    public DataInfo() {
    }

    public DataInfo(QUProgressType progressType, String identifier, String message) {
        this.progressType = progressType;
        this.identifier = identifier;
        this.message = message;
    }

    /**
     * readSerializable returns a plain Serializable, so the generic type of the response cannot be
     * checked at runtime and the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    protected DataInfo(Parcel in) {
        // Reading order must match writeToParcel field for field; a mismatch reads the wrong type
        // from the parcel.
        progressType = (QUProgressType) in.readSerializable();
        identifier = in.readString();
        message = in.readString();
        progressState = (QUProgressState) in.readSerializable();
        progressPercentage = in.readInt();
        uploadingPresentation = (QUPresentation) in.readSerializable();
        presentationResponse = (QUResponse<QUPresentation>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(progressType);
        dest.writeString(identifier);
        dest.writeString(message);
        dest.writeSerializable(progressState);
        dest.writeInt(progressPercentage);
        dest.writeSerializable(uploadingPresentation);
        dest.writeSerializable(presentationResponse);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels a DataInfo from
     * an Intent extra.
     */
    public static final Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        @Override
        public DataInfo createFromParcel(Parcel in) {
            return new DataInfo(in);
        }

        @Override
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };

    public QUProgressType getProgressType() {
        return progressType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessage() {
        return message;
    }

    public QUProgressState getProgressState() {
        return progressState;
    }

    public void setProgressState(QUProgressState progressState) {
        this.progressState = progressState;
    }

    public int getProgressPercentage() {
        return progressPercentage;
    }

    public void setProgressPercentage(int progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public QUPresentation getUploadingPresentation() {
        return uploadingPresentation;
    }

    public void setUploadingPresentation(QUPresentation uploadingPresentation) {
        this.uploadingPresentation = uploadingPresentation;
    }

    public QUResponse<QUPresentation> getPresentationResponse() {
        return presentationResponse;
    }

    public void setPresentationResponse(QUResponse<QUPresentation> presentationResponse) {
        this.presentationResponse = presentationResponse;
    }
}
