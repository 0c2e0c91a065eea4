/*
 * Receives the result of initSDK and starts login with the account it holds, passing itself to a
 * new QCSplashLoginHandler. The activity, account and settings it keeps are what later handlers,
 * dialog listeners and runnables reach through their outer chains.
 */
package com.ixnovik.capture.activity;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUInstanceInfo;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.account.QCPreferenceSettings;

//1. 调用登录api
//2. 并回到回调，做下一步判断（假如登录成功，假如登录失败）
class QCSplashSdkInitHandler implements QUCompletionHandler<QUInstanceInfo> {
    final QUUserAcc userAccount;
    final QCSplashScreenActivity activity;
    final QCPreferenceSettings settings;

    QCSplashSdkInitHandler(QCSplashScreenActivity activity, QUUserAcc userAccount, QCPreferenceSettings settings) {
        this.activity = activity;
        this.userAccount = userAccount;
        this.settings = settings;
    }

    @Override
    public void handleResponse(QUResponse<QUInstanceInfo> response) {
        // The response is not inspected, so login is attempted whatever initSDK reported.
        QUAuthManager.getInstance(QumuCaptureApplication
                .getQumuApplication())
                    .login(userAccount, new QCSplashLoginHandler(this));
    }
}
