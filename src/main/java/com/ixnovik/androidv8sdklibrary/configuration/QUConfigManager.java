/*
 * Keeps one shared manager holding the active QUConfig, default headers and the
 * authorization-header flag. initSDK stores the context and config, checks host and domain, then
 * hands off to validateHost. validateHost drops headers and cookies when the domain differs from
 * the last saved server URL, and probes plain-HTTP configs to learn whether redirects lead to
 * HTTPS. It then fetches instance info; on success it saves the server URL and chooses header or
 * cookie authentication before calling the handler. setConfig swaps the config without any of
 * these checks.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.exceptions.QUMissingParamsException;
import com.ixnovik.androidv8sdklibrary.exceptions.QUUninitializedException;
import com.ixnovik.androidv8sdklibrary.managers.QUInstanceManager;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;
import com.ixnovik.androidv8sdklibrary.utils.QUPrefs;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QUConfigManager implements IQUConfigManager {

    private static final String TAG = QUConfigManager.class.getName();
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static IQUConfigManager instance;

    private QUConfig config;
    private QUVersion sdkVersion;
    private QUVersion serverVersion;

    private boolean isCacheEnabled;
    private boolean isDeviceLoggingEnabled = false;

    /**
     * Static and set by both initSDK and setConfig; every QUPrefs created here uses it, so
     * setWebCookie needs one of those calls first.
     */
    public static Context appContext;

    private boolean includeAuthorizationHeader = true;
    /**
     * validateHost swaps in a new map when the server changes, so a map obtained earlier from
     * getDefaultHeaders keeps its old entries.
     */
    private HashMap<String, String> defaultHeaders = new HashMap<>();

    /**
     * Returns the live map, so edits made by the caller change the headers this manager holds.
     */
    public HashMap<String, String> getDefaultHeaders() {
        return defaultHeaders;
    }

    private QUConfigManager() {
    }

    public static IQUConfigManager getInstance() {
        if (instance == null) {
            instance = new QUConfigManager();
        }
        return instance;
    }

    /**
     * <p>
     * This method is used initialize the QUSDK
     *
     * @param ctx               Android Context
     * @param config            QUConfig object
     * @param completionHandler To get the call back from the method
     *                          </p>
     */
    public void initSDK(Context ctx, QUConfig config, QUCompletionHandler<QUInstanceInfo> completionHandler) throws QUMissingParamsException, QUUninitializedException {
        // Context and config are stored before validation, so they keep the new values even when
        // validation throws.
        appContext = ctx;
        this.config = config;
        // Rejects a blank host or domain before any network work starts.
        this.config.validateConfigParams();
        validateHost(completionHandler);
    }

    private static int retryCount = 0;

    private void validateHost(final QUCompletionHandler<QUInstanceInfo> completionHandler) throws QUUninitializedException {
        if (config == null) {
            throw new QUUninitializedException();
        }

        // clear all the presets if the server is changed else continue with old presets
        QUPrefs prefs = new QUPrefs(appContext);
        // Written only after a successful instance fetch, so it is null on first use and nothing
        // is cleared then.
        String prefsURL = prefs.getServerURLPref();
        if (prefsURL != null) {
            // The scheme is left out, as the probe below may switch a plain-HTTP config to HTTPS.
            if (!prefsURL.endsWith("://" + config.getDomain())) {
                // clear headers & cookies as we are connecting to new server
                defaultHeaders = new HashMap<>();
                QUCookieJar.getInstance().clearAllCookies();
            }
        }


        // Only plain-HTTP configs are probed; secure ones go straight to the instance fetch.
        if (!config.isSecure()) {
            try {
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .build();

                Request request = new Request.Builder()
                        .url(config.getQCDomain())
                        .build();

                // Blocks the calling thread until the response arrives; any failure here, such as
                // an unreachable host, is rethrown below.
                Response response = client.newCall(request).execute();

                if (response != null && response.request().url() != null && response.isSuccessful()) {
                    boolean isSecure = response.request().url().isHttps();
                    config.setSecure(isSecure);
                }

                if (response != null) {
                    if (response.body() != null) {
                        // Closing the body frees the underlying connection.
                        response.body().close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Initialization stops here and completionHandler is never called.
                throw new QUUninitializedException("Invalid url !!");
            }
        }

        // Fetch the instance info to find the authentication method
        QUInstanceManager.getInstance(appContext).getInstanceInfo(config.getQCDomain(), new QUCompletionHandler<QUInstanceInfo>() {
            @Override
            public void handleResponse(QUResponse<QUInstanceInfo> res) {
                if (res.isSuccessful() || res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) { // 401 is handled like a success
                    QUInstanceInfo info = res.getData();
                    // A success or 401 that carries no data is reported as HOST_UNREACHABLE
                    // instead.
                    if (info != null) {
                        QUPrefs prefs = new QUPrefs(appContext);
                        // Saves the URL with the scheme chosen by the probe; the next validateHost
                        // compares its domain against this.
                        prefs.setServerURLPref(config.getQCDomain());
                        prefs.save();
                        if (info.getAuthenticationMethod() == QUAuthenticationMethod.SAML) {
                            includeAuthorizationHeader = false;
                            if (QUUtils.isValidString(prefs.getSSOWebCookie())) {
                                // The saved SSO cookie string is split on ";", so "a=1;b=2"
                                // becomes two cookies stored in the jar for the domain.
                                String[] cookieArr = prefs.getSSOWebCookie().split(";");
                                List<Cookie> listOfCookies = new ArrayList<>();
                                for (String cookie : cookieArr) {
                                    listOfCookies.add(Cookie.parse(HttpUrl.parse(config.getQCDomain()), cookie));
                                }
                                QUCookieJar.getInstance().saveFromResponse(HttpUrl.parse(config.getQCDomain()), listOfCookies);
                            }
                        } else {
                            includeAuthorizationHeader = true;
                            // Non-SAML servers get an empty SSO cookie saved in place of any
                            // earlier one.
                            setWebCookie("");
                        }
                        if (completionHandler != null)
                            completionHandler.handleResponse(res);
                    } else {
                        res.setStatusCode(QUResponseCode.HOST_UNREACHABLE);
                        res.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.HOST_UNREACHABLE));
                        if (completionHandler != null)
                            completionHandler.handleResponse(res);
                    }
                } else {
                    // Any other failure is passed through unchanged.
                    if (completionHandler != null)
                        completionHandler.handleResponse(res);
                }
            }
        });
    }

    /**
     * <p>
     * This method is used to enable or disable device logging
     *
     * @param isEnabled true/false
     *                  </p>
     */
    public void enableDeviceLogging(boolean isEnabled) {
        // isLoggingEnabled reports this flag, not the logging setting inside QUConfig.
        isDeviceLoggingEnabled = isEnabled;
    }

    /**
     * <p>
     * This method is used to enable or disable cache mode
     *
     * @param isEnabled boolean value
     *                  </p>
     */
    public void enableCacheMode(boolean isEnabled) {
        // Only stored here; this class never reads it.
        isCacheEnabled = isEnabled;
    }

    @Override
    public QUVersion getSDKVersion() {
        return sdkVersion;
    }

    @Override
    public QUVersion getServerVersion() {
        return serverVersion;
    }

    @Override
    public QUConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(Context ctx, QUConfig config) {
        // Skips host validation and the HTTPS probe, so the config is used exactly as given.
        appContext = ctx;
        this.config = config;
    }

    public void addDefaultHeaders(HashMap<String, String> defaultHeaders) {
        // Replaces the whole map rather than merging; the caller's map becomes the live one.
        this.defaultHeaders = defaultHeaders;
    }

    @Override
    public boolean isLoggingEnabled() {
        return isDeviceLoggingEnabled;
    }

    @Override
    public boolean isIncludeAuthorizationHeader() {
        return includeAuthorizationHeader;
    }

    @Override
    public void setIncludeAuthorizationHeader(boolean includeAuthorizationHeader) {
        this.includeAuthorizationHeader = includeAuthorizationHeader;
    }

    public void setWebCookie(String webCookie) {
        // Persists through preferences tied to the static context; a later SAML initialization
        // reads it back.
        QUPrefs prefs = new QUPrefs(appContext);
        prefs.setSSOWebCookie(webCookie);
        prefs.save();
    }

    @Override
    public void deleteDefaultHeaders() {
        // Empties the map in place, unlike the server-change path, so every holder of the map sees
        // it empty.
        defaultHeaders.clear();
    }
}
