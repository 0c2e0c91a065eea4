/*
 * Holds one poll as a serializable bean: its id and guid, question text, flags for anonymity,
 * automatic result display and whether a vote was already cast, a list of per-option vote
 * summaries, a total vote count, and enum values for chart style, vote type and state. Every field
 * is read and written through plain getters and setters with no checks, so nulls and any int value
 * pass straight through.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import java.io.Serializable;
import java.util.List;

public class QUPoll implements Serializable{

    private int id;
    private String guid;
    private String question;
    /**
     * The accessors drop the field's prefix, so the getter is isAnonymous() and the setter is
     * setAnonymous(boolean).
     */
    private boolean isAnonymous;
    private boolean autoShowResults;
    private boolean userVotedAlready;
    /**
     * Stored by reference: getOptions returns the same list that was set, so changes a caller
     * makes to it show up in this poll.
     */
    private List<QUPollOptionVotesSummary> options;
    /**
     * Set separately from options; nothing here sums the per-option summaries into this total.
     */
    private int votes;
    /**
     * This and the two enum fields below stay null until set, and toString then prints null for
     * them.
     */
    private QUPollResultType resultType;
    private QUPollVoteType voteType;
    private QUPollState state;

    public boolean isAutoShowResults() {
        return autoShowResults;
    }

    public void setAutoShowResults(boolean autoShowResults) {
        this.autoShowResults = autoShowResults;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public List<QUPollOptionVotesSummary> getOptions() {
        return options;
    }

    public void setOptions(List<QUPollOptionVotesSummary> options) {
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public QUPollResultType getResultType() {
        return resultType;
    }

    public void setResultType(QUPollResultType resultType) {
        this.resultType = resultType;
    }

    public QUPollState getState() {
        return state;
    }

    public void setState(QUPollState state) {
        this.state = state;
    }

    public boolean isUserVotedAlready() {
        return userVotedAlready;
    }

    public void setUserVotedAlready(boolean userVotedAlready) {
        this.userVotedAlready = userVotedAlready;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public QUPollVoteType getVoteType() {
        return voteType;
    }

    public void setVoteType(QUPollVoteType voteType) {
        this.voteType = voteType;
    }

    @Override
    public String toString() {
        // Concatenates every field; the options part is printed through the list's toString, so
        // each summary's own toString decides what appears there.
        return "QUPoll{" +
                "id=" + id +
                ", guid='" + guid + '\'' +
                ", question='" + question + '\'' +
                ", isAnonymous=" + isAnonymous +
                ", autoShowResults=" + autoShowResults +
                ", userVotedAlready=" + userVotedAlready +
                ", options=" + options +
                ", votes=" + votes +
                ", resultType=" + resultType +
                ", voteType=" + voteType +
                ", state=" + state +
                '}';
    }
}
