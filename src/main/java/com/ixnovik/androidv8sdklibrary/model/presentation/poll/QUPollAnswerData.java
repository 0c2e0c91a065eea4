/*
 * Wraps an array of poll options given as answers; the array is stored and returned by reference,
 * so the caller and this object share it.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import java.io.Serializable;

public class QUPollAnswerData implements Serializable {
    private QUPollOption[] answers;

    public QUPollOption[] getAnswers() {
        return answers;
    }

    public void setAnswers(QUPollOption[] answers) {
        this.answers = answers;
    }
}
