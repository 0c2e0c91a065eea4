package com.ixnovik.capture.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.QCVideoCaptureActivity2;

/**
 * The start: onboarding on the first run, then sign in with the saved account, or through the form
 * when there is none, and on to the capture screen.
 */
public class QCSplashScreenActivity extends AppCompatActivity {

    private boolean mVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.splash_content).setOnClickListener(new QCSplashScreenActivity$5(this));
        QCPreferenceSettings settings = new QCPreferenceSettings(this);
        if (settings.isShowOnBoard()) {
            startActivity(new Intent(this, QCOnboardActivity.class));
            finish();
            return;
        }
        QUUserAcc account = QCAccountManager.getUserAccount(this);
        if (QUUtils.isValidString(account.getUserName()) && QUUtils.isValidString(account.getPassword())) {
            signIn(QCAccountManager.getSettings(this), account, settings);
        } else {
            showSignInForm();
        }
    }

    private void showSignInForm() {
        findViewById(R.id.splash_progress).setVisibility(View.GONE);
        findViewById(R.id.login_form).setVisibility(View.VISIBLE);
        final QCPreferenceSettings settings = new QCPreferenceSettings(this);
        final EditText domain = findViewById(R.id.login_domain);
        final CheckBox secure = findViewById(R.id.login_secure);
        final EditText user = findViewById(R.id.login_user);
        final EditText password = findViewById(R.id.login_password);
        domain.setText(settings.getQCDomain());
        secure.setChecked(settings.isSecureScheme());
        findViewById(R.id.login_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean filled = true;
                for (EditText field : new EditText[]{domain, user, password}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError(getString(R.string.field_required));
                        filled = false;
                    }
                }
                if (filled) {
                    findViewById(R.id.login_form).setVisibility(View.GONE);
                    findViewById(R.id.splash_progress).setVisibility(View.VISIBLE);
                    signIn(new QUConfig("portal", domain.getText().toString().trim(), secure.isChecked()),
                            new QUUserAcc(user.getText().toString().trim(), password.getText().toString(), null, null), settings);
                }
            }
        });
    }

    /**
     * Configures the SDK for the server off the main thread (it checks the host with a blocking call),
     * then signs in through QCSplashScreenActivity$6.
     */
    private void signIn(final QUConfig config, final QUUserAcc account, final QCPreferenceSettings settings) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QUConfigManager.getInstance().initSDK(getApplicationContext(), config,
                            new QCSplashScreenActivity$6(QCSplashScreenActivity.this, account, settings));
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

    void startVideoCapture2Activity() {
        startActivity(new Intent(this, QCVideoCaptureActivity2.class));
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
