/*
 * Handles the SDK login result for the splash screen and takes one of four routes. A signed-in
 * user with create rights has the account, server settings and user cached, a background sync
 * started and capture opened. A user without create rights has the credentials removed and is
 * shown a dialog. A failure while offline restores the cached user, and a failure while online
 * shows the invalid-credentials dialog. The activity, the account sent to login and the settings
 * are all reached through outer.
 */
package com.ixnovik.capture.activity;

import android.view.Gravity;
import android.view.View;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.commons.QCUtilities;
import com.ixnovik.capture.customcontrols.dialog.materialdialog.QCMaterialDialog;

//1.登录回调
//2.假如登录成功且用户可以创建视频
//  保存账户信息, 服务器设置和用户信息
//  假如用户不能创建视频, removeCredentials 并提示用户
//3.进入record panel
class QCSplashLoginHandler implements QUCompletionHandler<QUUser> {
    /**
     * Holds the activity, the account sent to login and the settings; the dialog listeners and
     * runnables created here reach them through this field.
     */
    final QCSplashSdkInitHandler outer;

    QCSplashLoginHandler(QCSplashSdkInitHandler handler) {
        outer = handler;
    }

    @Override
    public void handleResponse(QUResponse<QUUser> response) {
        // getData is read before the success check, but only the success branch uses it.
        QUUser currentUser = response.getData();
        if (response.isSuccessful()) {//登录成功
            if (currentUser.canCreate()) {//user.create?
                // The password comes from the account that was sent to login. Name, email and guid
                // come from the returned user, and getName is used when getUsername is null.
                QUUserAcc updatedAcc = new QUUserAcc(
                        (currentUser.getUsername() != null)?
                                currentUser.getUsername():
                                currentUser.getName(), outer.userAccount.getPassword(),
                        currentUser.getEmail(), currentUser.getUserGuid());
                QCAccountManager.saveUserAccount(QumuCaptureApplication.getQumuApplication(), updatedAcc);
                // Stores the config that QUConfigManager holds at this point, next to the account.
                QCAccountManager.saveServerSettings(QumuCaptureApplication.getQumuApplication(), QUConfigManager.getInstance().getConfig());
                //serialize persist  user info
                QCUtilities.serialize("QCCapture_fetchData", currentUser);
                //login success, run the follow-up task in the background
                new QCSplashSyncTask(this).execute();
                // Capture opens without waiting for the sync. The task keeps a reference to this
                // handler, and through it the activity, until the sync ends.
                outer.activity.startVideoCapture2Activity();
            } else {//if user can't create, remove credentials and tell the user
                // Credentials are removed before the dialog is shown, so they are gone whether or
                // not OK is tapped.
                outer.settings.removeCredentials();
                // The dialog cannot be cancelled, so it closes only through OK, whose listener
                // opens capture.
                new QCMaterialDialog(outer.activity)
                .setTopBarVisibility( View.GONE )
                .setButtonsColorRes( R.color.alertDialog_button_color )
                    .setMessage( R.string.creater_permissions_required )
                        .setMessageColor( R.color.alertDialog_msg_color )
                        .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton(android.R.string.ok, new QCSplashPermissionDialogListener(this))
                            .setCancelable(false)
                            .show();
            }
        } else {
            //登录失败, 服务器返回错误，比如密码错误
            //if no network, its automatically loggedin from cache
            if (!QUUtils.isConnectedToNetwork(outer.activity)) { //假如连不上网
                // Uses the same key that the success branch writes, so the user restored is the
                // one from the last sign-in that succeeded with create rights.
                QUUser user = (QUUser) QCUtilities.deSerialize("QCCapture_fetchData"); //读取缓存的用户信息
                // The account set here is the one typed or saved, and the server has not confirmed
                // it during this run.
                QUAuthManager.getInstance(QumuCaptureApplication.getQumuApplication()).setUserAccount(outer.userAccount);//重存
                QUAuthManager.getInstance(QumuCaptureApplication.getQumuApplication()).setCurrentUser(user);//重存
                outer.activity.startVideoCapture2Activity();
            } else { //假如能连上网，那就是密码错误
                // The dialog creates views, so it is built inside a runnable posted with
                // runOnUiThread.
                outer.activity.runOnUiThread( new QCSplashShowInvalidCredentialsRunnable(this) );
            }
        }
    }
}
