/*
 * Picks the start route in this order. A share intent whose video cannot be used ends the activity
 * with a toast. The onboarding flag sends the user to QCOnboardActivity. A saved account with both
 * name and password signs in at once; otherwise the form is shown. signIn runs initSDK on a pool
 * thread and hands the account and settings to the QCSplash handler chain. That chain ends in
 * startVideoCapture2Activity, which passes sharedVideoPath on to capture.
 */
package com.ixnovik.capture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.BuildConfig;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.QCVideoCaptureActivity2;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.utils.FileUtils;

/**
 * The start: onboarding on the first run, then sign in with the saved account, or through the form
 * when there is none, and on to the capture screen, with a video shared from another app if the app
 * supports its kind.
 */
public class QCSplashScreenActivity extends AppCompatActivity {

    private boolean mVisible = true;
    /**
     * Stays null unless a supported video was shared.
     */
    private String sharedVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.splash_content).setOnClickListener(new QCSplashToggleListener(this));
        // Only an intent whose action equals BuildConfig.ACTION_NAME is checked. A normal launch
        // skips takeSharedVideo and leaves sharedVideoPath null, and a rejected file ends here
        // before onboarding or sign-in.
        if (BuildConfig.ACTION_NAME.equals(getIntent().getAction()) && !takeSharedVideo()) {
            Toast.makeText(this, R.string.unsupported_video, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        QCPreferenceSettings settings = new QCPreferenceSettings(this);
        // finish removes the splash from the stack; QCOnboardActivity starts it again once the
        // flag is cleared.
        if (settings.isShowOnBoard()) {
            startActivity(new Intent(this, QCOnboardActivity.class));
            finish();
            return;
        }
        QUUserAcc account = QCAccountManager.getUserAccount(this);
        // Both the name and the password must pass isValidString; a saved account missing either
        // one goes to the form.
        if (QUUtils.isValidString(account.getUserName()) && QUUtils.isValidString(account.getPassword())) {
            signIn(QCAccountManager.getSettings(this), account, settings);
        } else {
            showSignInForm();
        }
    }

    private void showSignInForm() {
        // Hides the progress view and shows the form. This also runs when initSDK throws, so the
        // form comes back after a failed attempt.
        findViewById(R.id.splash_progress).setVisibility(View.GONE);
        findViewById(R.id.login_form).setVisibility(View.VISIBLE);
        final QCPreferenceSettings settings = new QCPreferenceSettings(this);
        final EditText domain = findViewById(R.id.login_domain);
        final CheckBox secure = findViewById(R.id.login_secure);
        final EditText user = findViewById(R.id.login_user);
        final EditText password = findViewById(R.id.login_password);
        // Domain and scheme are filled from the preferences; the user and password fields are not
        // prefilled.
        domain.setText(settings.getQCDomain());
        secure.setChecked(settings.isSecureScheme());
        // When the form is shown again after a failure, this replaces the earlier click listener
        // rather than adding a second one.
        findViewById(R.id.login_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean filled = true;
                // Each empty field gets its own error, so one tap marks every missing field. trim
                // makes a field holding only spaces count as empty.
                for (EditText field : new EditText[]{domain, user, password}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError(getString(R.string.field_required));
                        filled = false;
                    }
                }
                if (filled) {
                    findViewById(R.id.login_form).setVisibility(View.GONE);
                    findViewById(R.id.splash_progress).setVisibility(View.VISIBLE);
                    // Domain and user are trimmed, but the password is sent as typed, so leading
                    // or trailing spaces stay part of it. Email and guid are null here and are
                    // filled from the returned user in QCSplashLoginHandler.
                    signIn(new QUConfig("portal", domain.getText().toString().trim(), secure.isChecked()),
                            new QUUserAcc(user.getText().toString().trim(), password.getText().toString(), null, null), settings);
                }
            }
        });
    }

    /**
     * Configures the SDK for the server off the main thread (it checks the host with a blocking call),
     * then signs in through QCSplashSdkInitHandler.
     */
    private void signIn(final QUConfig config, final QUUserAcc account, final QCPreferenceSettings settings) {
        // Runs on AsyncTask's shared pool executor directly, so there is no task object or
        // UI-thread callback; the outcome comes back through the handler chain.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QUConfigManager.getInstance().initSDK(getApplicationContext(), config,
                            new QCSplashSdkInitHandler(QCSplashScreenActivity.this, account, settings));
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSignInForm();
                            ((EditText) findViewById(R.id.login_domain)).setError(getString(R.string.something_wrong));
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps the path of a video shared from another app, if its extension is one the app supports.
     */
    private boolean takeSharedVideo() {
        // EXTRA_STREAM holds the shared content Uri; a missing Uri counts as unsupported.
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null || !FileUtils.isExtensionSupported(FileUtils.getFileExtensionFromUri(uri, this), this)) {
            return false;
        }
        // Only the first entry's file path is kept, even if the list built from the Uri holds more
        // than one.
        sharedVideoPath = FileUtils.getMediaDataListFromUri(uri, this).get(0).getFilePath();
        return true;
    }

    void startVideoCapture2Activity() {
        // When no supported video was shared, the extra is still added with a null value. finish
        // stops back from capture returning to the splash screen.
        startActivity(new Intent(this, QCVideoCaptureActivity2.class).putExtra(QCAppConstants.INTENT_PARAM_VIDEO_PATH, sharedVideoPath));
        finish();
    }

    /**
     * Shows or hides the system bars.
     */
    void toggle() {
        mVisible = !mVisible;
        getWindow().getDecorView().setSystemUiVisibility(mVisible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
