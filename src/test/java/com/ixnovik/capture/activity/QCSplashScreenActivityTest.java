/*
 * Exercises sign-in on the splash screen against the test server. The cases are credentials typed
 * into the form, a saved account with a wrong password, a saved account whose user may not create,
 * and a required field left empty. The setup hides onboarding first, so the splash goes straight
 * to sign-in. Saved accounts are read by the splash during setup, and it then signs in without any
 * clicks.
 */
package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.QCVideoCaptureActivity2;
import com.ixnovik.capture.commons.QCUtilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QCSplashScreenActivityTest extends ServerTestCase {

    @Before
    public void onboardingSeen() {
        QCPreferenceSettings settings = new QCPreferenceSettings(context);
        settings.setShowOnboard(false);
        settings.save();
    }

    /**
     * Writes the server settings, with secure switched off as in the form test, and then the user
     * account, both read by the splash when it is built.
     */
    private void saveAccount(String password) {
        QCAccountManager.saveServerSettings(context, new QUConfig("portal", server.getDomain(), false));
        QCAccountManager.saveUserAccount(context, new QUUserAcc("creator", password, null, null));
    }

    @Test
    public void signInThroughTheFormReachesTheCaptureScreen() throws Exception {
        QCSplashScreenActivity activity = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_domain)).setText(server.getDomain());
        ((CheckBox) activity.findViewById(R.id.login_secure)).setChecked(false);
        ((EditText) activity.findViewById(R.id.login_user)).setText("creator");
        ((EditText) activity.findViewById(R.id.login_password)).setText("creator-pass");
        // Sign-in then runs asynchronously, so the checks below wait for the started screen.
        activity.findViewById(R.id.login_signin).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QCVideoCaptureActivity2.class.getName(), started.getComponent().getClassName());
        // The email is not typed into the form; it comes back from the server and is saved with
        // the account.
        assertEquals("creator@example.com", QCAccountManager.getUserAccount(context).getEmail());
        assertEquals(server.getDomain(), QCAccountManager.getSettings(context).getDomain());
    }

    @Test
    public void savedAccountWithAWrongPasswordGetsTheInvalidCredentialsDialog() throws Exception {
        saveAccount("wrong");
        // With an account saved, the splash signs in during setup, so no click is needed before
        // the error dialog appears.
        QCSplashScreenActivity activity = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_invalid_credentials),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // On this failure no screen may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userWhoMayNotCreateLosesTheSavedAccountAndNoCachedCreatorIsRestored() throws Exception {
        // Stores a creator's sign-in data under the app's cache key. The test then checks that
        // this cached creator is not restored for the viewer.
        QCUtilities.serialize("QCCapture_fetchData", signIn("creator", "creator-pass").getData());
        QCAccountManager.saveServerSettings(context, new QUConfig("portal", server.getDomain(), false));
        QCAccountManager.saveUserAccount(context, new QUUserAcc("viewer", "viewer-pass", null, null));
        QCSplashScreenActivity activity = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.creater_permissions_required),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the dialog should move the splash on, with the viewer still the current user
        // and the saved password emptied.
        dialog.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("viewer", QUAuthManager.getInstance(context).getCurrentUser().getUsername());
        assertEquals("", QCAccountManager.getUserAccount(context).getPassword());
    }

    @Test
    public void emptyFieldIsRefused() {
        QCSplashScreenActivity activity = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_domain)).setText(server.getDomain());
        // Only the domain is filled, so the refusal happens synchronously: the form stays shown
        // and the user field carries the required-field error.
        activity.findViewById(R.id.login_signin).performClick();

        assertTrue(activity.findViewById(R.id.login_form).isShown());
        assertEquals(activity.getString(R.string.field_required), ((EditText) activity.findViewById(R.id.login_user)).getError());
    }
}
