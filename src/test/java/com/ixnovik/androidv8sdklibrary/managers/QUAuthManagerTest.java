/*
 * Covers the creator's sign-in: the user's email, the create right and the current user guid. It
 * then fetches the full user through the callback form of getCurrentUser and logs out, which
 * clears both the current user and the account. Other tests check that a viewer lacks the create
 * right and that a wrong password gives a 401 with no user. The last test checks that a password
 * reset succeeds only for an address the fake server knows.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;

import org.junit.Test;

public class QUAuthManagerTest extends ServerTestCase {

    @Test
    public void creatorSignsInWithTheCreateRightAndOut() throws Exception {
        QUResponse<QUUser> response = signIn("creator", "creator-pass");

        assertTrue(response.isSuccessful());
        assertEquals("creator@example.com", response.getData().getEmail());
        assertTrue(response.getData().canCreate());
        IQUAuthManager auth = QUAuthManager.getInstance(context);
        // The no-argument getCurrentUser returns the user held after sign-in without a callback.
        assertEquals("USER-CREATOR", auth.getCurrentUser().getUserGuid());

        // This is the callback overload of getCurrentUser, used through await; the name it reports
        // is asserted below.
        QUResponse<QUUser> fetched = await(auth::getCurrentUser);
        assertEquals("Casey Creator", fetched.getData().getName());

        assertTrue(this.<Boolean>await(auth::logout).isSuccessful());
        // After logout, both the held user and the account are null.
        assertNull(auth.getCurrentUser());
        assertNull(auth.getUserAccount());
    }

    @Test
    public void userWithoutTheCreateRightIsToldSo() throws Exception {
        assertFalse(signIn("viewer", "viewer-pass").getData().canCreate());
    }

    @Test
    public void wrongPasswordGivesNoUser() throws Exception {
        // Clearing the current user first means the null check at the end reflects this failed
        // sign-in, not a user left by an earlier test.
        QUAuthManager.getInstance(context).setCurrentUser(null);
        QUResponse<QUUser> response = signIn("creator", "wrong");

        // The failure shows as an HTTP 401 on the response, with no user data.
        assertEquals(401, response.getStatusCode());
        assertNull(response.getData());
        assertNull(QUAuthManager.getInstance(context).getCurrentUser());
    }

    @Test
    public void passwordResetIsAskedForAKnownAddressOnly() throws Exception {
        IQUAuthManager auth = QUAuthManager.getInstance(context);
        // The reset call takes a full server URL, so it is built from the fake server's domain
        // with the http scheme.
        String server = "http://" + this.server.getDomain();

        assertTrue(this.<Boolean>await(h -> auth.resetPassword(server, "viewer@example.com", h)).isSuccessful());
        assertFalse(this.<Boolean>await(h -> auth.resetPassword(server, "nobody@example.com", h)).isSuccessful());
        // Only one reset is recorded, so the request for the unknown address never added a second
        // one.
        assertEquals(1, this.server.getPasswordResets().size());
    }
}
