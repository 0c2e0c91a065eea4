/*
 * Handles sign-in and keeps the signed-in session for the SDK: the account, the login info and the
 * current user with its privileges. login posts to the login URL through QURequestManager. On
 * success it stores the login info and account, then chains getCurrentUser and
 * getCurrentUserPrivileges, so the caller's handler gets one QUUser response: either the user with
 * privileges filled in, or the first failure. logout clears the cookies, account and user, and
 * cancels uploads, but only after the server confirms. relogin only works once an account is
 * stored, either by a successful login or by setUserAccount.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;
import android.util.Base64;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncTaskDB;
import com.ixnovik.androidv8sdklibrary.model.QULoginInfo;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserActions;
import com.ixnovik.androidv8sdklibrary.network.QUParamKey;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QUParams;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;
import com.ixnovik.androidv8sdklibrary.utils.QUErrorCodes;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * QUAuthManager SDK public class responsible for all the authentication calls
 *
 */
public class QUAuthManager implements IQUAuthManager {

    /**
     * Created lazily by getInstance and shared by every caller, so the fields below are one
     * session for the whole SDK.
     */
    private static IQUAuthManager instance;
    /**
     * Set by the getCurrentUser chain before privileges are fetched, updated in place with
     * privileges, and set to null by a successful logout.
     */
    private QUUser currentUser;
    private Context context;
    /**
     * Stored only after the login request succeeds, so relogin reuses credentials the server has
     * accepted; cleared on logout.
     */
    private QUUserAcc userAcc;
    /**
     * Body of the last successful login response; each later successful login replaces it.
     */
    private QULoginInfo loginInfo;

    private QUAuthManager(Context context) {
        this.context = context;
    }

    /**
     * method to get singleton instance of QUAuthManager
     *
     * @param context
     * @return QUAuthManager instance
     */
    public static IQUAuthManager getInstance(Context context) {
        // Only the first call's context is kept; the argument of later calls is ignored.
        if (instance == null) {
            instance = new QUAuthManager(context);
        }
        return instance;
    }

    @Override
    public void login(final QUUserAcc userAcc, final QUCompletionHandler<QUUser> completionHandler) {
        String callUrl = QUURLBuilder.getLoginUrl();
        HashMap<String, String> headersMap = new HashMap<>();
        // The Basic authorization value is added only when the configuration asks for it;
        // otherwise the map holds just the content-type and mobile-client markers.
        if(QUConfigManager.getInstance().isIncludeAuthorizationHeader()) {
            headersMap.put(QUConstants.AUTHORIZATION, getAuthorizationHeaderValue(userAcc));
        }
        headersMap.put("Content-Type", "application/json");
        headersMap.put("X-Qumu-Mobile-Client", "true");
        headersMap.put("X-Qumu-Mobile-Client-Android", "true");

        QUConfigManager.getInstance().addDefaultHeaders(headersMap);
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR,
                "QUAuthManager", "inside login");
        // POST with no body or query parameters; the reply is parsed as QULoginInfo and handed to
        // the inner handler.
        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, callUrl, null,
                QULoginInfo.class, new QUCompletionHandler<QULoginInfo>() {

                    @Override
                    public void handleResponse(QUResponse<QULoginInfo> response) {
                        if (response.isSuccessful()) {
                            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR,
                                    "QUAuthManager",
                                    "inside successful");

                            // Login info and account are recorded before the user is fetched, so
                            // they stay set even if the user or privilege request fails
                            // afterwards.
                            loginInfo = response.getData();
                            QUAuthManager.this.userAcc=userAcc;
                            getCurrentUser(completionHandler);
                        } else {
                            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR,
                                    "QUAuthManager",
                                    "inside unsuccessful");
                            if (null != completionHandler) {
                                // The failure is copied field by field into a QUUser-typed
                                // response because the caller's handler expects QUUser; its data
                                // stays unset.
                                QUResponse<QUUser> errorResponse = new QUResponse<>();
                                errorResponse.setStatusCode(response.getStatusCode());
                                errorResponse
                                        .setFunctionalCode(response.getFunctionalCode());
                                errorResponse.setErrorMsg(response.getErrorMsg());
                                errorResponse.setPartialResponse(response
                                        .isPartialResponse());
                                completionHandler.handleResponse(errorResponse);
                            }
                        }
                    }
                });
    }

    /**
     * Logs in the user again with the stored user credentials.Used for relogin use case.
     */
    @Override
    public void relogin(QUCompletionHandler<QUUser> completionHandler) {
        // relogin adds no retry logic of its own; it repeats the full login, user and privileges
        // chain with the stored account.
        QUUserAcc storedUserAccount = getUserAccount();
        if (storedUserAccount != null) {
            login(storedUserAccount, completionHandler);
        } else {
            //no stored user account to log in with
            QUResponse<QUUser> response = new QUResponse<>();
            // No stored account means no request is made; the handler gets a response with status
            // code 0 instead.
            response.setStatusCode(0);
            response.setErrorMsg("");
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    @Override
    public void logout(final QUCompletionHandler<Boolean> completionHandler) {
        String callUrl = QUURLBuilder.getLogoutUrl();
        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, callUrl, null,
                QUUser.class, new QUCompletionHandler<Boolean>() {

                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        if (response.isSuccessful()) {
                            // Cookies, account and user are cleared and uploads cancelled only on
                            // success; on failure the session is left as it was and the response
                            // is passed on unchanged.
                            QUCookieJar.getInstance().clearAllCookies();
                            userAcc = null;
                            currentUser = null;
                            QUUploadManager.getInstance(context).cancelAllUploads();
                            if (null != completionHandler) {
                                completionHandler.handleResponse(response);
                            }
                        } else {
                            if (null != completionHandler) {
                                completionHandler.handleResponse(response);
                            }
                        }
                    }
                });
    }

    @Override
    public void getCurrentUser(final QUCompletionHandler<QUUser> completionHandler) {
        String callUrl = QUURLBuilder.getCurrentUserUrl();
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, callUrl, null,
                QUUser.class, new QUCompletionHandler<QUUser>() {

                    @Override
                    public void handleResponse(QUResponse<QUUser> response) {
                        // A success without a user is reported as a failure of this step.
                        if (response != null && response.isSuccessful() && response.getData() != null) {
                            // The user is stored before privileges are fetched, so
                            // getCurrentUser() returns it even if the privilege step fails.
                            currentUser = response.getData();
                            getCurrentUserPrivileges(completionHandler);
                        } else {
                            if (null != completionHandler) {
                                QUResponse<QUUser> result = new QUResponse<>();
                                // A failed request and a success without a body are both reported
                                // as QUError_MissingUser, keeping the server status code and
                                // response params.
                                result.setStatusCode(response.getStatusCode());
                                result.setFunctionalCode(QUErrorCodes.QUError_MissingUser);
                                result.setResponseParams(response.getResponseParams());
                                result.setErrorMsg("");
                                completionHandler.handleResponse(result);
                            }
                        }
                    }
                });
    }

    /**
     * Second step of the user chain; it relies on currentUser having been set just before by
     * getCurrentUser.
     */
    private void getCurrentUserPrivileges(
            final QUCompletionHandler<QUUser> completionHandler) {
        String callUrl = QUURLBuilder.getCurrentUserPrivilegesUrl();
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, callUrl, null,
                QUUserActions.class, new QUCompletionHandler<QUUserActions>() {

                    @Override
                    public void handleResponse(QUResponse<QUUserActions> response) {
                        if (response != null && response.isSuccessful()
                                && response.getData() != null) {
                            // Updates the stored user object itself, so the cached currentUser and
                            // the returned data are the same instance with privileges.
                            currentUser.setPrivileges(response.getData()
                                    .getUserPrivileges());
                            QUResponse<QUUser> result = new QUResponse<>();
                            // The result carries the privilege call's status code, not the user
                            // call's.
                            result.setStatusCode(response.getStatusCode());
                            result.setData(currentUser);
                            if (null != completionHandler) {
                                completionHandler.handleResponse(result);
                            }
                        } else {
                            if (null != completionHandler) {
                                QUResponse<QUUser> result = new QUResponse<>();
                                result.setStatusCode(response.getStatusCode());
                                // On failure currentUser remains set but without privileges, and
                                // the caller sees QUError_NoUserActions.
                                result.setFunctionalCode(QUErrorCodes.QUError_NoUserActions);
                                result.setResponseParams(response.getResponseParams());
                                result.setErrorMsg("");
                                completionHandler.handleResponse(result);
                            }
                        }
                    }
                });
    }

    /**
     * Stores an account without contacting the server, so a later relogin can use it.
     */
    @Override
    public void setUserAccount(QUUserAcc userAcc) {
        this.userAcc = userAcc;
    }

    @Override
    public QUUserAcc getUserAccount() {
        return this.userAcc;
    }

    @Override
    public void setCurrentUser(QUUser currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public QUUser getCurrentUser() {
        return this.currentUser;
    }

    @Override
    public QULoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public void resetPassword(String serverAddress, String emailAddress,
                              final QUCompletionHandler<Boolean> completionHandler) {

        String callUrl = QUURLBuilder.getForgotPwdUrl((serverAddress
                .startsWith("http://") || serverAddress
                .startsWith("https://")) ? serverAddress
                : "https://" + serverAddress);

        List<QUParams> paramsList = new ArrayList<>();
        // The email is sent as a query parameter under the EMAIL_ADDRESS key, not in a body.
        paramsList.add(new QUParams(QUParamKey.EMAIL_ADDRESS.getParamKey(),
                emailAddress));

        HashMap<QUParamType, List<?>> queryParamMap = new HashMap<>();
        queryParamMap.put(QUParamType.QUERY_PARAMS, paramsList);
        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, callUrl, queryParamMap,
                Boolean.class, new QUCompletionHandler<Boolean>() {

                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {

                        if (null != completionHandler) {
                            completionHandler.handleResponse(response);
                        }
                    }
                });
    }

    /**
     * Used for clearing up all the data of the current user. The SDK cleans the sync task
     * database and deletes the given folder of the user's synced assets.
     *
     * @param userHashedId path of the user's synced assets folder
     */
    @Override
    public void clearUserData(String userHashedId) {
        // The sync task database is cleaned on every call, even when no valid folder path is
        // given.
        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
        syncTaskDB.cleanDatabase();
        //delete synced assets folder of the user
        if (QUUtils.isValidString(userHashedId)) {
            File userDir = new File(userHashedId);
            //Delete files from disk
            QUUtils.deleteRecursive(userDir);

        }
    }

    private String getAuthorizationHeaderValue(QUUserAcc userAcc) {
        // Builds the Basic credential "user:password", Base64-encodes its UTF-8 bytes without line
        // breaks and prefixes "Basic "; for user "a" and password "b" this gives "Basic YTpi".
        String concatString = userAcc.getUserName() + ":"
                + userAcc.getPassword();
        try {
            return "Basic "
                    + Base64.encodeToString(concatString.getBytes("UTF-8"),
                    Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Fallback uses the platform default charset for the same encoding.
            return "Basic "
                    + Base64.encodeToString(concatString.getBytes(),
                    Base64.NO_WRAP);
        }
    }
}
