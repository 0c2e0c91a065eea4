/*
 * Exercises the viewer-facing calls of the presentation manager against one published webinar. The
 * calls cover favourites, likes, comments and replies, feedback, polls, live questions, viewer
 * counts, and the disclaimer, password and registration gates. The @Before method signs in and
 * adds the webinar to the stub server before every test, and each test acts as that signed-in
 * user. A last test sends several calls for a guid the server never received and expects 404 from
 * each. findOnServer reads the stored record back, so a test can check what a call wrote there.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.model.QUCheckDisclaimer;
import com.ixnovik.androidv8sdklibrary.model.QUCheckFavourite;
import com.ixnovik.androidv8sdklibrary.model.QUCheckPassword;
import com.ixnovik.androidv8sdklibrary.model.QUCheckRegistration;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUUserLikeDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUComment;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdatePostParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdateResponseDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUReply;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveEventType;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveStateType;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QUViewers;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate.QULiveState;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.question.QULiveQuestion;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPoll;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollVote;
import com.ixnovik.androidv8sdklibrary.model.presentation.registrations.QURegistration;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.search.QUCommentParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;

import org.junit.Before;
import org.junit.Test;

public class QUPresentationManagerViewerTest extends ServerTestCase {
    /**
     * Guid of the seeded webinar; the unknown-guid test uses a different one.
     */
    private static final String GUID = "PRES-WEBINAR";
    /**
     * Assigned in the setup method before each test, so every test body can use it directly.
     */
    private IQUPresentationManager manager;

    /** Signed in as the creator, with a published webinar on the server: a password, a poll, live. */
    @Before
    public void publishedWebinar() throws Exception {
        signIn("creator", "creator-pass");
        manager = QUPresentationManager.getInstance(context);
        // The record has a password, the live state LIVE, and one poll whose two options both
        // start at zero votes; the poll and gate tests count from this.
        server.getPresentations().add(JsonParser.parseString("{\"guid\":\"" + GUID + "\",\"title\":\"Webinar\","
                + "\"state\":\"PUBLISHED\",\"password\":\"s3cret\",\"liveState\":\"LIVE\","
                + "\"polls\":[{\"guid\":\"POLL-1\",\"question\":\"Useful?\",\"votes\":0,"
                + "\"options\":[{\"optionguid\":\"YES\",\"text\":\"Yes\",\"votes\":0},{\"optionguid\":\"NO\",\"text\":\"No\",\"votes\":0}]}]}")
                .getAsJsonObject());
    }

    /**
     * Favouriting shows through both the check call and the favourites list, and unfavouriting
     * turns the check back off.
     */
    @Test
    public void favouriteIsListedAndUnfavoured() throws Exception {
        assertTrue(this.<Boolean>await(h -> manager.favouritePresentation(GUID, h)).isSuccessful());
        assertTrue(this.<QUCheckFavourite>await(h -> manager.isFavouritePresentation(GUID, h)).getData().isUserFavouritesKulu());
        // Empty query params with the DEFAULT state list the favourites; only one was added, so
        // index 0 is the webinar.
        QUPresentation[] favourites = this.<QUPresentation[]>await(h -> manager.getFavouritePresentations(new QUQueryParams(), QUPresentationState.DEFAULT, h)).getData();
        assertEquals("Webinar", favourites[0].getTitle());

        assertTrue(this.<Boolean>await(h -> manager.unfavouritePresentation(GUID, h)).isSuccessful());
        assertFalse(this.<QUCheckFavourite>await(h -> manager.isFavouritePresentation(GUID, h)).getData().isUserFavouritesKulu());
    }

    /**
     * Both like calls answer with an array of like records, of which only success is checked; the
     * like itself is observed through getUserLike.
     */
    @Test
    public void likeIsSeenAndUndone() throws Exception {
        assertTrue(this.<com.ixnovik.androidv8sdklibrary.model.presentation.QULikeDTO[]>await(h -> manager.likePresentation(GUID, h)).isSuccessful());
        assertTrue(this.<QUUserLikeDTO>await(h -> manager.getUserLike(GUID, h)).getData().isUserLikesKulu());
        assertTrue(this.<com.ixnovik.androidv8sdklibrary.model.presentation.QULikeDTO[]>await(h -> manager.unlikePresentation(GUID, h)).isSuccessful());
        assertFalse(this.<QUUserLikeDTO>await(h -> manager.getUserLike(GUID, h)).getData().isUserLikesKulu());
    }

    /**
     * Walks a comment and a reply through add, list, edit and delete, then shows that empty text
     * is refused and that feedback is stored on the record.
     */
    @Test
    public void commentsAndRepliesAreAddedListedEditedAndDeletedButNotEmpty() throws Exception {
        QUComment comment = this.<QUComment>await(h -> manager.addPresentationComment(GUID, "Great talk", h)).getData();
        QUCommentParams page = new QUCommentParams();
        // A page of ten holds the single comment and the single reply; the same params serve both
        // lists.
        page.setPageSize(10);
        assertEquals("Great talk", this.<QUComment[]>await(h -> manager.getPresentationComments(GUID, page, h)).getData()[0].getText());
        comment.setText("Great talk, thanks");
        assertEquals("Great talk, thanks", this.<QUComment>await(h -> manager.updatePresentationComment(comment, h)).getData().getText());
        QUCommentUpdatePostParams since = new QUCommentUpdatePostParams();
        // The cutoff is one unit before the comment's creation time, so the comment counts as
        // modified after it. For example, a creation time of 5000 gives 4999, and exactly one
        // comment comes back.
        since.setModifiedAfter(comment.getCreated() - 1);
        assertEquals(1, this.<QUCommentUpdateResponseDTO>await(h -> manager.getCommentUpdates(GUID, since, h)).getData().getComments().length);

        QUReply reply = this.<QUReply>await(h -> manager.addReplyToComment(comment.getGuid(), "Agreed", h)).getData();
        assertEquals("Agreed", this.<QUReply[]>await(h -> manager.getCommentReplies(comment.getGuid(), page, h)).getData()[0].getText());
        // updateReplyToComment takes a QUComment, so the reply is wrapped in one before its text
        // is changed.
        QUComment edited = new QUComment(reply);
        edited.setText("Fully agreed");
        assertEquals("Fully agreed", this.<QUReply>await(h -> manager.updateReplyToComment(edited, h)).getData().getText());
        // The reply is deleted before its comment, after which the comment list is empty.
        assertTrue(this.<Boolean>await(h -> manager.deleteReply(reply.getGuid(), h)).isSuccessful());
        assertTrue(this.<Boolean>await(h -> manager.deletePresentationComment(comment.getGuid(), h)).isSuccessful());
        assertEquals(0, this.<QUComment[]>await(h -> manager.getPresentationComments(GUID, page, h)).getData().length);

        // Empty comment text is refused; the test expects status 903 on the response.
        assertEquals(903, this.<QUComment>await(h -> manager.addPresentationComment(GUID, "", h)).getStatusCode());
        assertTrue(this.<com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUFeedback>await(
                h -> manager.postPresentationFeedback(GUID, "creator@example.com", "Casey", "r1", "s1", "Nice", h)).isSuccessful());
        // The feedback text is read straight off the stored record, so this checks what the server
        // kept rather than what the call returned.
        assertEquals("Nice", findOnServer().getAsJsonArray("feedback").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void pollIsVotedLiveQuestionsAskedAndViewersCounted() throws Exception {
        assertEquals("Useful?", this.<QUPoll[]>await(h -> manager.getPresentationPolls(GUID, h)).getData()[0].getQuestion());
        // One YES vote takes the poll's total from the seeded 0 to 1, and the vote list then names
        // POLL-1.
        assertTrue(this.<Boolean>await(h -> manager.postPresentationPollVotes(GUID, "POLL-1", new String[]{"YES"}, h)).isSuccessful());
        assertEquals(1, this.<QUPoll>await(h -> manager.getPresentationPoll(GUID, "POLL-1", h)).getData().getVotes());
        assertEquals("POLL-1", this.<QUPollVote[]>await(h -> manager.getPresentationPollVotes(GUID, h)).getData()[0].getPollGuid());

        assertTrue(this.<Boolean>await(h -> manager.postLiveQuestion(GUID, "Casey", "creator@example.com", "When is part two?", h)).isSuccessful());
        // With 0 as the second argument the one posted question comes back first.
        QULiveQuestion[] questions = this.<QULiveQuestion[]>await(h -> manager.getAllLiveQuestions(GUID, 0, h)).getData();
        assertEquals("When is part two?", questions[0].getText());
        // The live state read back is the LIVE seeded in setup.
        assertEquals(QULiveStateType.LIVE, this.<QULiveState>await(h -> manager.getLiveState(GUID, 0, h)).getData().getState());
        // A single JOIN event brings the viewer count to 1, returned as a Long.
        assertTrue(this.<Boolean>await(h -> manager.sendLiveViewEventType(GUID, QULiveEventType.JOIN, h)).isSuccessful());
        assertEquals(Long.valueOf(1), this.<QUViewers>await(h -> manager.getLiveViewCount(GUID, h)).getData().getViewers());
    }

    /**
     * Each gate starts closed and opens only after its matching call: accepting the disclaimer,
     * giving the right password, or posting registration data for the e-mail.
     */
    @Test
    public void disclaimerPasswordAndRegistrationGatesOpenOnlyWhenPassed() throws Exception {
        assertFalse(this.<QUCheckDisclaimer>await(h -> manager.IsDisclaimerAccepted(GUID, h)).getData().isDisclaimerAccepted());
        assertTrue(this.<QUCheckDisclaimer>await(h -> manager.acceptDisclaimer(GUID, h)).getData().isDisclaimerAccepted());
        assertTrue(this.<QUCheckDisclaimer>await(h -> manager.IsDisclaimerAccepted(GUID, h)).getData().isDisclaimerAccepted());

        // A wrong guess leaves the password gate closed; the right password opens it, and a later
        // check still reports it as accepted.
        assertFalse(this.<QUCheckPassword>await(h -> manager.validatePassword(GUID, "guess", h)).getData().isPasswordAccepted());
        assertTrue(this.<QUCheckPassword>await(h -> manager.validatePassword(GUID, "s3cret", h)).getData().isPasswordAccepted());
        assertTrue(this.<QUCheckPassword>await(h -> manager.IsPasswordAccepted(GUID, h)).getData().isPasswordAccepted());

        assertFalse(this.<QUCheckRegistration>await(h -> manager.IsRegistrationAccepted(GUID, "creator@example.com", h)).getData().isRegistrationAccepted());
        QURegistration registration = new QURegistration();
        registration.setEmail("creator@example.com");
        // Registration is checked by e-mail, so the posted data must carry the same address the
        // checks use.
        assertTrue(this.<QURegistration>await(h -> manager.postRegistrationData(GUID, registration, h)).isSuccessful());
        assertTrue(this.<QUCheckRegistration>await(h -> manager.IsRegistrationAccepted(GUID, "creator@example.com", h)).getData().isRegistrationAccepted());
        assertEquals("creator@example.com", this.<QURegistration>await(h -> manager.getRegistrationData(GUID, h)).getData().getEmail());
    }

    /**
     * Calls for a guid missing from the server answer 404 across comments, polls, live questions,
     * registration, reporting and favourites.
     */
    @Test
    public void aPresentationTheServerDoesNotKnowIsNotFound() throws Exception {
        String unknown = "PRES-UNKNOWN";
        assertEquals(404, this.<QUComment[]>await(h -> manager.getPresentationComments(unknown, new QUCommentParams(), h)).getStatusCode());
        assertEquals(404, this.<QUPoll[]>await(h -> manager.getPresentationPolls(unknown, h)).getStatusCode());
        assertEquals(404, this.<Boolean>await(h -> manager.postLiveQuestion(unknown, "Casey", "creator@example.com", "Hello?", h)).getStatusCode());
        assertEquals(404, this.<QURegistration>await(h -> manager.getRegistrationData(unknown, h)).getStatusCode());
        assertEquals(404, this.<com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDay>await(h -> manager.getViewsPerDay(unknown, new QUQueryParams(), h)).getStatusCode());
        assertEquals(404, this.<Boolean>await(h -> manager.favouritePresentation(unknown, h)).getStatusCode());
    }

    /**
     * Scans the server list for the seeded guid and returns that record, or null if none matches;
     * Gson throws if an element is not an object or has no guid.
     */
    private JsonObject findOnServer() {
        for (com.google.gson.JsonElement presentation : server.getPresentations()) {
            if (GUID.equals(presentation.getAsJsonObject().get("guid").getAsString())) {
                return presentation.getAsJsonObject();
            }
        }
        return null;
    }
}
