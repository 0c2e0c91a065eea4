/*
 * Contract for signing a user in and out, resetting a password, and reading or replacing the
 * current user, account and login info. Login, logout, reset, relogin and the callback form of
 * getCurrentUser deliver results to a QUCompletionHandler; the other methods get or set state
 * directly.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.model.QULoginInfo;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;

public interface IQUAuthManager {
    void login(QUUserAcc userDetails, QUCompletionHandler<QUUser> loginHandler);

    void logout(QUCompletionHandler<Boolean> callBack);

    void resetPassword(String userName, String url, QUCompletionHandler<Boolean> resetHandler);

    QUUser getCurrentUser();

    void setCurrentUser(QUUser currentUser);

    void clearUserData(String userId);

    QUUserAcc getUserAccount();

    void setUserAccount(QUUserAcc userAccount);

    void getCurrentUser(QUCompletionHandler<QUUser> getCurrentUserHandler);

    void relogin(QUCompletionHandler<QUUser> loginHandler);

    QULoginInfo getLoginInfo();
}
