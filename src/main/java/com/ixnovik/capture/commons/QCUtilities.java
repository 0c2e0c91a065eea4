/*
 * Gathers app-wide helpers: duration and byte-size formatting, input checks, device and permission
 * queries, video thumbnails and durations, object serialization to files, drawable tinting and
 * label spans, plus AES encryption of byte arrays. Encryption runs from secureEncrypt or
 * secureDecrypt into generateKey and generateIv. Each of those reads a Base64 value from this
 * app's QCPreferenceSettings, or copies it from the viewer package's settings when only the viewer
 * has it, or creates and stores a new one, so later calls and the viewer can share one key and IV.
 * A new key is derived by PBE from the string built in getDeviceHardwareId and a random salt.
 * Thumbnail and serialization helpers resolve their files under getDownloadFolder, the app's
 * internal files directory.
 */
package com.ixnovik.capture.commons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixnovik.androidv8sdklibrary.utils.QUPrefs;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.VideoFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains collection of functions that is used across the application.
 */
public class QCUtilities {

    /**
     * Sixteen bytes, the AES block size; generateIv fills a fresh IV of this length when no stored
     * IV exists.
     */
    public static final int IV_LENGTH = 16;
    /**
     * generateSalt draws this many random bytes, but the caller uses the bytes of their Base64
     * text as the salt, not the raw bytes.
     */
    public static final int SALT_LENGTH = 20;
    /**
     * Only affects keys derived on a first run, since any key already stored in preferences is
     * reused as is.
     */
    public static final int PBE_ITERATION_COUNT = 1000;
    /**
     * Passed to both Cipher.getInstance and SecretKeyFactory.getInstance; if the runtime has no
     * provider by this name those calls throw NoSuchProviderException.
     */
    public static final String PROVIDER = "BC";
    /**
     * Year, month and day, an underscore, then hour, minute and second, with no characters that
     * file names disallow.
     */
    public static final String DATE_FORMAT = "yyyyMMdd_HHmmss";

    /**
     * Used only to derive a new key; its encoded output is then rewrapped as a plain AES key.
     */
    private static final String PBE_ALGORITHM = "PBEWithSHA256And256BitAES-CBC-BC";
    /**
     * Shared by salt and IV generation.
     */
    private static final String RANDOM_ALGORITHM = "SHA1PRNG";
    /**
     * Used for both directions; PKCS5 padding rounds ciphertext up to whole 16-byte blocks, so 20
     * plaintext bytes encrypt to 32 bytes.
     */
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String SECRET_KEY_ALGORITHM = "AES";

    /**
     * Binary units, each 1024 times the one before; the chain is long arithmetic, so BYTES_PER_TB
     * (2^40) does not overflow.
     */
    private static final long BYTES_PER_KB = 1024;
    private static final long BYTES_PER_MB = 1024 * BYTES_PER_KB;
    private static final long BYTES_PER_GB = 1024 * BYTES_PER_MB;
    private static final long BYTES_PER_TB = 1024 * BYTES_PER_GB;

    public static final String DEFAULT_IMAGE_PREFIX = "img_";
    public static final String DEFAULT_IMAGE_EXTENSION = ".jpg";
    public static final String DEFAULT_VIDEO_PREFIX = "video_";
    public static final String DEFAULT_VIDEO_EXTENSION = ".mp4";


    /**
     * Each constant carries the name of a subfolder under getDownloadFolder; getThumbnailFile
     * writes into the "Images" one.
     */
    public enum StorageType {
        STORAGE_TYPE_VIDEO("Videos"),
        STORAGE_TYPE_IMAGES("Images");

        private String storageType;

        StorageType(String storageType) {
            this.storageType = storageType;
        }

        public String getStorageType() {
            return storageType;
        }
    }

    /**
     * Devices type.
     */
    public enum QCDeviceType {
        // Phone type.
        DEVICE_TYPE_PHONE(0),

        // Tablet type.
        DEVICE_TYPE_TABLET(1);

        /**
         * Numeric code, 0 for phone and 1 for tablet, read through getDeviceType.
         */
        private int deviceType;

        QCDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getDeviceType() {
            return deviceType;
        }
    }

    public enum SublimePickerType {
        DATE(1),
        TIME(2),
        DATE_TIME(3);

        private int sublimePickerType;
        SublimePickerType(int sublimePickerType) {
            this.sublimePickerType = sublimePickerType;
        }

        public int getSublimePickerType() {
            return sublimePickerType;
        }
    }

    /**
     * Test that filter applies to each element; true keeps the element.
     */
    public interface IPredicate<T> {
        boolean apply(T type);
    }

    /**
     * Converts milliseconds to "mm:ss", or "hh:mm:ss" once an hour is reached; the sub-second
     * remainder is dropped. E.g. 3,725,000 ms gives 3725 s, hours 1, minutes 2, seconds 5, so
     * "01:02:05"; 65,000 ms gives "01:05".
     */
    public static String getDuration(long time) {
        int duration = (int) (time / 1000);
        int seconds;
        int minutes;
        int hours;

        // Hours are not wrapped, and %02d is only a minimum width, so 100 hours prints as
        // "100:00:00".
        hours = duration / 3600;
        minutes = (duration / 60) % 60;
        seconds = duration % 60;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder);
        String durTime;
        String temp;

        // Any formatting exception yields an empty string; the finally block closes the Formatter
        // on both paths.
        try {
            if (hours > 0) {
                temp = formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

            } else {
                temp = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
            durTime = temp;
        } catch (Exception ex) {
            durTime = "";
        } finally {
            formatter.close();
        }
        return durTime;
    }

    public static void hideKeyBoard(IBinder windowToken) {
        // Uses the application object rather than an Activity to reach the input method service;
        // flag 0 requests a plain hide.
        InputMethodManager inputMethodManager =
                (InputMethodManager) QumuCaptureApplication.getQumuApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * This method is used to check the email id is in valid format
     *
     * @param emailAddress email address
     * @return true if provided email address is in valid format else false
     */
    public static boolean isEmailValid(String emailAddress) {
        // The whole string must match the platform email pattern; Pattern.matcher throws
        // NullPointerException for null input.
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * This method is used to check the host name is in valid format
     *
     * @param hostname url address
     * @return true if provided url address is in valid format else false
     */
    public static boolean isHostValid(String hostname) {
        // Requires the whole string to match Patterns.DOMAIN_NAME, so surrounding text around the
        // host makes it fail.
        return Patterns.DOMAIN_NAME.matcher(hostname).matches();
    }

    /**
     * This method is used to get current application version
     *
     * @param context application context
     * @return application version
     */
    public static String getAppVersion(Context context) {
        String appVersion;
        // Reads versionName of this package; if the lookup throws NameNotFoundException the
        // localized not-found string is returned instead.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = context.getResources().getString(R.string.settings_alert_version_notfound);
        }
        return appVersion;
    }

    /**
     * Picks the largest unit not above the value and prints one decimal. E.g. 1,572,864 is below
     * the TB and GB dividers but at least 1,048,576, giving "1.5 MB". Values below 1 throw;
     * because the last divider is 1, every other value finds a unit, so null is never returned.
     */
    public static String convertToStringRepresentation(final long value){
        final long[] dividers = new long[] { BYTES_PER_TB, BYTES_PER_GB, BYTES_PER_MB, BYTES_PER_KB, 1 };
        final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        if(value < 1)
            throw new IllegalArgumentException("Invalid file size: " + value);
        String result = null;
        for(int i = 0; i < dividers.length; i++){
            final long divider = dividers[i];
            if(value >= divider){
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(final long value,
                          final long divider,
                          final String unit){
        // With divider 1 the value prints unchanged plus ".0", e.g. 512 gives "512.0 B";
        // String.format uses the default locale, so the decimal mark may be a comma.
        final double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        return String.format("%.1f %s", result, unit);
    }

    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // totalMem holds the device's total RAM in bytes, and that value is what gets formatted.
        long availableMegs = mi.totalMem;
        return convertToStringRepresentation(availableMegs);
    }

    /**
     * Key and IV come from stored preferences, created on first use, so the same input always
     * yields the same ciphertext, and only the same stored key and IV can decrypt it. Any failure
     * in key, IV or cipher setup propagates as an Exception.
     */
    public static byte[] secureEncrypt(Context context, byte[] bytes) throws Exception {
        SecretKey secret = generateKey(context);
        byte[] iv = generateIv(context);
        AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, PROVIDER);

        cipher.init(Cipher.ENCRYPT_MODE, secret, algorithmParameterSpec);
        return cipher.doFinal(bytes);
    }

    /**
     * Mirrors secureEncrypt with the same stored key and IV; input produced with another key or
     * IV, or altered, makes doFinal throw.
     */
    public static byte[] secureDecrypt(Context context, byte[] bytes) throws Exception {
        SecretKey secret = generateKey(context);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, PROVIDER);
        byte[] iv = generateIv(context);
        AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, secret, algorithmParameterSpec);

        return cipher.doFinal(bytes);
    }

    @SuppressLint("MissingPermission")
    private static byte[] getDeviceHardwareId() {
        byte[] hardwareIDByteArray = null;
        String deviceIDString = "";
        WifiManager manager = (WifiManager) QumuCaptureApplication.getQumuApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = manager.getConnectionInfo().getMacAddress();
        // If device don't have network connection
        if(macAddress == null) {
            // When no MAC is reported and Wi-Fi is off, Wi-Fi is switched on, left for the wait,
            // switched off again, and the MAC is read once more.
            boolean enabled = manager.isWifiEnabled();
            if (!enabled) {
                // If WI-FI is disabled in settings, we need to enable to get MAC address
                manager.setWifiEnabled(true);
                ConditionVariable conditionVariable = new ConditionVariable();
                // Waiting for WI-FI to get enabled successfully.
                conditionVariable.block(2000l);
                manager.setWifiEnabled(false);
            }
            macAddress = manager.getConnectionInfo().getMacAddress();
        }
        if(macAddress != null) {
            // Get Mac address.
            deviceIDString += macAddress;
        }
        // The same variable is reused to hold ANDROID_ID, which is appended after any MAC string.
        macAddress = Settings.Secure.getString(QumuCaptureApplication.getQumuApplication().
                        getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (macAddress != null) {
            deviceIDString = deviceIDString + macAddress;
        }


        hardwareIDByteArray = deviceIDString.getBytes();

        return hardwareIDByteArray;

    }

    /**
     * Resolves the AES key in three cases: a key stored in this app's settings is decoded and
     * used; otherwise a key in the viewer's settings is copied here and used; otherwise a new key
     * is derived and stored.
     */
    private static SecretKey generateKey(Context context) throws Exception {
        byte[] hardwareIdBytes = getDeviceHardwareId();

        final String hardwareId = Base64.encodeBytes(hardwareIdBytes);

        //First priority is to have the key in ProgramSettings.
        final QCPreferenceSettings programSettings = new QCPreferenceSettings(QumuCaptureApplication.getQumuApplication());
        SecretKey secretKey = null;

        // The viewer is checked only when this app has no key, so a stored local key always takes
        // precedence.
        if(!programSettings.isExists("programGarbageId")) {
            //If key doesn't exist in ProgramSettings, we need to check if viewer has it or not. And if it has, just copy to ProgramSettings.
            QCPreferenceSettings viewerPreferenceSettings = QCUtilities.getViewerPreferenceSettings(context);
            if(viewerPreferenceSettings!=null && viewerPreferenceSettings.isExists("programGarbageId")){
                String moduleId = (String)viewerPreferenceSettings.getValue("programGarbageId", null);
                if(moduleId != null) {
                    byte[] mid = Base64.decode(moduleId);
                    secretKey = new SecretKeySpec(mid, 0, mid.length, SECRET_KEY_ALGORITHM);

                    programSettings.setValue("programGarbageId", moduleId);
                    programSettings.save();
                }

                // Returns here even when the viewer's entry is null, in which case the result is
                // null and the cipher init in the caller fails.
                return secretKey;
            } else {                                                //No key in viewer and Program Settings. So, this is the first installation
                // Password is the Base64 of the device string; the salt is fresh random text that
                // is not stored, so the key cannot be derived again later and only the stored copy
                // allows future decryption. 256 is the requested key length in bits.
                final PBEKeySpec pbeKeySpec = new PBEKeySpec(hardwareId.toCharArray(), generateSalt().getBytes(), PBE_ITERATION_COUNT, 256);
                final SecretKeyFactory secretKeyFactory
                        = SecretKeyFactory.getInstance(PBE_ALGORITHM, PROVIDER);

                final SecretKey secretKey2 = secretKeyFactory.generateSecret(pbeKeySpec);
                // Takes the raw derived bytes and rewraps them as a plain AES key for the AES/CBC
                // cipher.
                secretKey = new SecretKeySpec(secretKey2.getEncoded(), SECRET_KEY_ALGORITHM);

                // Storing the Base64 key means later calls take the stored-key branch instead of
                // deriving again.
                programSettings.setValue("programGarbageId", Base64.encodeBytes(secretKey.getEncoded()));
                programSettings.save();
            }
        } else {                    //Key found in ProgramSettings. so fetch it from ProgramSettings and use.
            // A stored entry that reads back as null leaves the key null.
            String moduleId = (String)programSettings.getValue("programGarbageId", null);
            if(moduleId != null) {
                byte[] mid = Base64.decode(moduleId);
                secretKey = new SecretKeySpec(mid, 0, mid.length,
                        SECRET_KEY_ALGORITHM);
            }
        }

        return secretKey;
    }

    /**
     * Returns the salt as Base64 text, not as raw bytes.
     */
    private static String generateSalt() throws Exception  {

        final SecureRandom secureRandom =
                SecureRandom.getInstance(RANDOM_ALGORITHM);

        final byte[] salt = new byte[SALT_LENGTH];

        secureRandom.nextBytes(salt);

        return Base64.encodeBytes(salt);
    }

    /**
     * Follows the same three cases as generateKey for the entry "programGarbageIv": own settings,
     * then viewer settings copied here, then 16 new random bytes stored. A null stored value gives
     * a null IV, which IvParameterSpec rejects in the caller.
     */
    private static byte[] generateIv(Context context) throws NoSuchAlgorithmException, NoSuchProviderException, IOException {
        final SecureRandom secureRandom = SecureRandom.getInstance(RANDOM_ALGORITHM);
        byte[] iv = null;
        final QCPreferenceSettings programSettings = new QCPreferenceSettings(QumuCaptureApplication.getQumuApplication());
        if (!programSettings.isExists("programGarbageIv")) {
            //If not in ProgramSettings, check viewer's settings.
            QCPreferenceSettings viewerPreferenceSettings = getViewerPreferenceSettings(context);
            if (viewerPreferenceSettings != null && viewerPreferenceSettings.isExists("programGarbageIv")) {
                String moduleIv = (String)viewerPreferenceSettings.getValue("programGarbageIv", null);
                if(moduleIv != null) {
                    iv = Base64.decode(moduleIv);

                    programSettings.setValue("programGarbageIv", moduleIv);
                    programSettings.save();
                }
            } else {
                iv = new byte[IV_LENGTH];

                secureRandom.nextBytes(iv);
                programSettings.setValue("programGarbageIv", Base64.encodeBytes(iv));
                programSettings.save();
            }
        } else {
            String moduleIv = (String) programSettings.getValue("programGarbageIv", null);
            if (moduleIv != null) {
                iv = Base64.decode(moduleIv);
            }
        }

        return iv;
    }

    /**
     * Opens the package named by R.string.package_name_viewer through createPackageContext;
     * returns null when that package is not installed, so every caller must check for null, as
     * generateKey and generateIv do.
     */
    public static QCPreferenceSettings getViewerPreferenceSettings(Context context) {
        String viewerPackageName = context.getString(R.string.package_name_viewer);
        QCPreferenceSettings viewerPreferenceSettings = null;
        try {
            Context viewerContext = context.createPackageContext(viewerPackageName, Context.CONTEXT_IGNORE_SECURITY);
            viewerPreferenceSettings = new QCPreferenceSettings(viewerContext);
        } catch (PackageManager.NameNotFoundException e) {
            viewerPreferenceSettings = null;
        }
        return viewerPreferenceSettings;
    }

    /**
     * Same lookup as getViewerPreferenceSettings, but wraps the viewer context in QUPrefs for its
     * SSO values.
     */
    public static QUPrefs getViewerSSOPreferenceSettings(Context context) {
        String viewerPackageName = context.getString(R.string.package_name_viewer);
        QUPrefs viewerPreferenceSettings = null;
        try {
            Context viewerContext = context.createPackageContext(viewerPackageName, Context.CONTEXT_IGNORE_SECURITY);
            viewerPreferenceSettings = new QUPrefs(viewerContext);
        } catch (PackageManager.NameNotFoundException e) {
            viewerPreferenceSettings = null;
        }
        return viewerPreferenceSettings;
    }

    /**
     * Uses this app's SSO cookie when QUUtils.isValidString accepts it; otherwise falls back to
     * the viewer's cookie, and if the viewer is absent returns the local value that failed the
     * check.
     */
    public static String getViewerWebCookie(Context context) {
        QUPrefs preferenceSettings = new QUPrefs(context);

        String ssoWebCookie = preferenceSettings.getSSOWebCookie();

        if(!QUUtils.isValidString(ssoWebCookie)) {
            QUPrefs viewerSSOPreferenceSettings = QCUtilities.getViewerSSOPreferenceSettings(context);
            if (viewerSSOPreferenceSettings != null) {
                ssoWebCookie = viewerSSOPreferenceSettings.getSSOWebCookie();
            }
        }
        return ssoWebCookie;
    }

    /**
     * This method is used to check whether the device is tablet or phone
     *
     * @param context application context
     * @return true for tablet else false for phone
     */
    public static boolean isTablet(Context context) {
        // Masks the screen size bucket and treats large and above as tablet, relying on the size
        // constants increasing from small to xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * This gives information about the device.
     *
     * @param context application context
     * @return returns device type
     */
    public static QCDeviceType getDeviceType(Context context) {
        if (isTablet(context))
            return QCDeviceType.DEVICE_TYPE_TABLET;
        else
            return QCDeviceType.DEVICE_TYPE_PHONE;
    }

    /**
     * This requests the permissions that are not granted yet.
     *
     * @param context    application context
     * @param permission Array of permissions
     * @return returns true if all permissions are already granted
     */
    public static boolean askForPermission(Context context, String[] permission, int PERMISSION_ALL, int REQUEST_PERMISSION_SETTING) {

        // Context must be an Activity, because of the casts. Both rationale branches add the
        // permission, so every permission not yet granted is requested in one call. Returns false
        // once a request is issued; the outcome arrives in the Activity's permission result
        // callback under request code PERMISSION_ALL. An empty array returns true.
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (int i = 0; i < permission.length; i++) {
            String p = permission[i];
            if (ContextCompat.checkSelfPermission(context, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission[i])) {
                    listPermissionsNeeded.add(p);
                } else {
                    listPermissionsNeeded.add(p);
                }
            }
        }

        if (listPermissionsNeeded.size() > 0) {

            ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_ALL);
            return false;
        }
        return true;
    }

    /**
     * This checks whether the permissions are granted.
     *
     * @param context    application context
     * @param permission Array of permissions
     * @return returns true if all permissions are granted
     */
    public static boolean checkForPermission(Context context, String[] permission, int PERMISSION_ALL, int REQUEST_PERMISSION_SETTING) {

        // Same scan as askForPermission without requesting anything; true only when no permission
        // is missing, including for an empty array. The Activity cast still applies.
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (int i = 0; i < permission.length; i++) {
            String p = permission[i];
            if (ContextCompat.checkSelfPermission(context, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission[i])) {
                    listPermissionsNeeded.add(p);
                } else {
                    listPermissionsNeeded.add(p);
                }
            }
        }

        return listPermissionsNeeded.size() <= 0;
    }

    public static String getDataDir(Context context) throws Exception {
        // Looks up this package's own info; a lookup failure propagates to the caller.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.applicationInfo.dataDir;
    }

    public static String getDownloadFolder(Context context) {
        // Internal files directory; base folder for thumbnails and for serialize and deSerialize.
        return context.getFilesDir().getPath();
    }

    /**
     * This extracts the file name from the given path excluding the directories.
     *
     * @param path Path of the file.
     *
     */
    public static String getFileName(String path) {
        // Strips both directories and extension, e.g. "/a/b/clip.v1.mp4" gives "clip.v1"; a path
        // with no slash keeps the whole string because lastIndexOf returns -1 and substring starts
        // at 0.
        if (path == null){
            return null;
        } else {
            return splitFileExtension( path.substring( path.lastIndexOf( "/" ) + 1 ));
        }
    }

    public static String splitFileExtension(String fileName){
        // A name without a dot has no extension to split off.
        int dot = fileName.lastIndexOf(".");
        // A name whose only dot is first, such as ".nomedia", becomes an empty string.
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * This saves the bitmap image of the file at a given path in jpeg
     * format.
     */
    public static File getThumbnailFile(Context context, Bitmap srcBmp, String filename) {
        // Save to frameFile here, and return the frameFile's path.
        File mediaStorageDir = new File(getDownloadFolder(context) + "/"
                + StorageType.STORAGE_TYPE_IMAGES.getStorageType());

        // Returns null only if the Images folder is missing and cannot be created.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The file name is used exactly as passed; no prefix or extension is added.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + filename);

        FileOutputStream fos;
        // Writes JPEG at quality 100, replacing any file of that name. Exceptions are only logged
        // and the File is still returned, so the return value alone does not show that the write
        // succeeded.
        try {
            fos = new FileOutputStream(mediaFile);
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    public static Bitmap getVideoThumbnail(String path, long frameTime) {
        // getFrameAtTime takes its time in microseconds; the retriever is released before
        // returning, and a null bitmap is logged and returned to the caller.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        File videoFile = new File( path );
        mediaMetadataRetriever.setDataSource(videoFile.getPath());
        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(frameTime);
        releaseRetriever(mediaMetadataRetriever);
        if(bitmap == null) {
            QCLogger.d("QCUtilities", "Failed to generate video preview");
        }
        return bitmap;
    }

    public static long getVideoDurationInMillis(String path) {
        String videoDuration = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // Duration metadata is a string of milliseconds, parsed as an int.
        videoDuration = mediaMetadataRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseRetriever(mediaMetadataRetriever);
        // A file without duration metadata counts as 0 ms long.
        return videoDuration == null ? 0 : Integer.parseInt(videoDuration);
    }

    /**
     * Logs rather than rethrows an IOException from release, so callers can release without
     * handling it.
     */
    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of the elements the predicate accepts, in their original order; target
     * itself is not changed.
     */
    public static <T> ArrayList<T> filter(List<T> target, IPredicate<T> predicate) {
        ArrayList<T> result = new ArrayList<T>();
        for (T element: target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    //Get device's scale density.
    public static float getDeviceDensity(Context context){
        // Display scale factor relative to a 160 dpi baseline, e.g. 2.0 on an xhdpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getRelativeTimeSpanString(Date date) {
        // Compares against the current time with a minimum resolution of 0 ms; a null date is
        // replaced by the current time.
        if(date!=null){
            return (String) DateUtils.getRelativeTimeSpanString(date.getTime(),
                    System.currentTimeMillis(),
                    0L);
        }
        else{
            Date nowDate = new Date();
            return (String) DateUtils.getRelativeTimeSpanString(nowDate.getTime(),
                    System.currentTimeMillis(),
                    0L);
        }
    }

    public static VideoFile generateVideoFile() {
        VideoFile videoFile = new VideoFile("");
        return videoFile;
    }

    public static int getDegressByRotation(Activity context) {
        // Converts the display's Surface rotation constant into degrees; a value outside the four
        // cases leaves 0.
        int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation){
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90: degrees = 90;
                break;
            case Surface.ROTATION_180: degrees = 180;
                break;
            case Surface.ROTATION_270: degrees = 270;
                break;
        }

        return degrees;
    }


    /**
     * Combines sensor orientation and display rotation, then negates modulo 360. E.g. camera 90
     * with display 90 gives 180, so 180; camera 270 with display 0 gives 90; a sum of 0 becomes
     * 360, which the outer modulo turns back into 0.
     */
    public static int getUIRotation(Activity context, int cameraOrientation) {
        int degrees = getDegressByRotation(context);
        return ((360 - ((cameraOrientation + degrees) % 360)) % 360);
    }

    /**
     * True when the package manager finds the package; NameNotFoundException is logged and gives
     * false.
     */
    public static boolean checkIfApplicationPresent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (applicationInfo != null) {
            return true;
        }

        return false;
    }

    public static void serialize(String fileNameWithPath, final Object object) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;

        // Colons become dashes, e.g. "clip_10:30" is stored as "clip_10-30"; the name is then
        // placed under the files directory, overwriting any existing file.
        String fileName = fileNameWithPath.replaceAll(":","-");
        final String filePath = getDownloadFolder(QumuCaptureApplication.getQumuApplication())
                + File.separator + fileName;
        try {
            fos = new FileOutputStream(filePath, false);

            out = new ObjectOutputStream(fos);

            // The object must be Serializable; otherwise the NotSerializableException, an
            // IOException, is only logged.
            out.writeObject(object);
        } catch (final FileNotFoundException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> serialize(): " + e.getMessage());
        } catch (final IOException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> serialize(): " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioEx) {
                    Log.e(QCUtilities.class.getName(), "Exception ====> finally - serialize(): " + ioEx.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioEx) {
                    Log.e(QCUtilities.class.getName(), "Exception ====> finally - serialize(): " + ioEx.getMessage());
                }
            }
        }
    }

    public static Object deSerialize(String fileNameWithPath) {
        // Applies the same colon-to-dash mapping as serialize, so a name written there reads back
        // here.
        String fileName = fileNameWithPath.replaceAll(":","-");
        FileInputStream fis = null;
        ObjectInputStream in = null;
        final File file = new File(getDownloadFolder(QumuCaptureApplication.getQumuApplication()), fileName);
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // Returns null on any of the caught failures, and also when the stored object was
            // itself null, so null alone does not tell which happened.
            return in.readObject();
        } catch (final StreamCorruptedException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> deSerialize(): " + e.getMessage());
        } catch (final OptionalDataException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> deSerialize(): " + e.getMessage());
        } catch (final FileNotFoundException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> deSerialize(): " + e.getMessage());
        } catch (final IOException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> deSerialize(): " + e.getMessage());
        } catch (final ClassNotFoundException e) {
            Log.e(QCUtilities.class.getName(), "Exception ====> deSerialize(): " + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioEx) {
                    Log.e(QCUtilities.class.getName(), "Exception ====> finally - deSerialize(): " + ioEx.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioEx) {
                    Log.e(QCUtilities.class.getName(), "Exception ====> finally - deSerialize(): " + ioEx.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * The wrapped drawable is set on the view and then tinted; both refer to the same object, so
     * the tint shows on the view.
     */
    public static void applyTint(Context context, AppCompatImageView imageView, int resourceId, int colorId) {

        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, resourceId);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        imageView.setImageDrawable(wrappedDrawable);
        applyTint(context, wrappedDrawable, colorId);
    }

    public static void applyTint(Context context, Drawable unwrappedDrawable, int colorId) {

        // colorId is a color resource id, resolved here to an ARGB value.
        int tintColor = ContextCompat.getColor(context, colorId);

        // From API 21 the compat tint is applied directly; older versions mutate the drawable
        // first so the SRC_IN filter does not reach other drawables sharing its state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(
                    unwrappedDrawable,
                    tintColor
            );
        } else {
            unwrappedDrawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /*
        This utility method is used to add mandatory indicator(*) to label of EditText fields.
        indicator parameter is * and string input is label.
        Ex: "Email*" is output
            - in case, style is not applied default style will be applied.
     */
    public static SpannableString spanString(Context context, String string, String indicator) {
        // A null or empty indicator returns the plain label without styling.
        if (indicator == null || indicator.equalsIgnoreCase(""))
            return new SpannableString(string);

        SpannableString sb = new SpannableString(string + indicator);
        // Styles only the appended indicator: for "Email" plus "*" the span covers offsets 5 to 6.
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the style.
        sb.setSpan(new TextAppearanceSpan(context, R.style.MandatoryKeyStyle), string.length(), string.length() + indicator.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
