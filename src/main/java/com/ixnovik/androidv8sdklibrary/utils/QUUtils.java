/*
 * Static helpers used across the app: network checks through ConnectivityManager, file copy, move,
 * listing, deletion and unzip, date parsing and formatting, Java serialization of maps into byte
 * arrays for database blobs, and app storage paths. Each date helper tries the device locale first
 * and retries with English. The helpers without a format argument all use the pattern "E, dd MMM
 * yyyy HH:mm:ss Z". generateOfflineGuid and removeOfflineGuidFromMetaData share the "QU_OFFLINE_"
 * prefix, so ids made by the first are the ones the second strips from metadata lists. Every
 * member is static and no state is kept between calls.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class QUUtils implements Serializable {
    /**
     * Subfolder of the app's internal files directory that getViewerDownloadsFolder appends.
     */
    private static final String DOWNLOADS_FOLDER_NAME = "Downloads";
    public static final String SDCARD_LOG_FOLDER_NAME = "QumuLogData";
    public static final String SDCARD_ZIP_FOLDER_NAME = "QumuLogDataZip";

    /**
     * Null and the empty string both count as invalid, but a string of only spaces counts as
     * valid.
     */
    public static boolean isValidString(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isConnectedToNetwork(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it is treated as disconnected.
        boolean connected= (networkInfo != null && networkInfo.isConnected()) ? true : false;
        return connected;
    }

    public static boolean isNetworkTypeMobile(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // The flag returned is true only for a connected network of type TYPE_MOBILE; Wi-Fi, other
        // types and no connection all give false.
        boolean isWiFi = false;

        if (isConnected) {
            if (activeNetwork.getType()== ConnectivityManager.TYPE_WIFI)
            {
                isWiFi = false;
            }
            else  if (activeNetwork.getType()== ConnectivityManager.TYPE_MOBILE)
            {
                isWiFi = true;
            }
        }
        return isWiFi;
    }

    public static void moveFile(String inputPath, String outputPath) {

        // The moved file keeps its own name and lands inside outputPath, which is first created
        // with any missing parents; e.g. "/a/b.txt" moved to "/c" becomes "/c/b.txt".
        File file = new File(inputPath);
        File dir = new File(outputPath);
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        // rename
        File to = new File(dir, file.getName());
        file.renameTo(to);
    }

    public static boolean copyFile(String oldLocation, String newLocation)
    {
        // Returns true only after the whole source has been written and both streams are closed. A
        // missing source or any IOException gives false, and an existing target is overwritten.
        File in =  new File(oldLocation);
        File out = new File(newLocation);
        try {
            if (in.exists()) {
                try (InputStream inStream = new FileInputStream(in);
                     OutputStream outStream = new FileOutputStream(out)) {

                    // Copies in 1 KB chunks; e.g. a 2,500-byte file takes three reads of 1024,
                    // 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];

                    int length;
                    //copy the file content in bytes
                    while ((length = inStream.read(buffer)) > 0){
                        outStream.write(buffer, 0, length);
                    }
                }
                Log.v("COPY FILE","Copy file successful.");
                return true;
            }else
            {
                Log.v("COPY FILE","Copy file failed. Source file missing.");
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /** Recurse to get list of all files. */
    public static ArrayList<String> listFilesForFolder(final File folder) {
        // Collects only file paths, depth first, and never lists the directories themselves.
        // folder must be a directory, because the result of listFiles is iterated directly.
        ArrayList<String> files = new ArrayList<String>();
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                files.addAll(listFilesForFolder(fileEntry));
                continue;
            }
            files.add(fileEntry.getPath());
        }
        return files;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. A path that does not exist is ignored.
        if (fileOrDirectory.exists())
        {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            fileOrDirectory.delete();
        }
    }

    // Date Functions.
    public static Date getDateFromString(String date)
    {
        // The default pattern is day name, two-digit day, month name, four-digit year, 24-hour
        // time and a numeric zone offset.
        String oldFormat = "E, dd MMM yyyy HH:mm:ss Z";
        return getDateFromString(date, oldFormat);
    }
    public static long getMillisFromDate(Date date)
    {
        return getMillisFromDate(date, "E, dd MMM yyyy HH:mm:ss Z");
    }
    public static long getMillisFromDate(Date date, String format)
    {
        // The date is formatted to text and read back (see getFormattedDate), so the millis lose
        // anything the pattern does not print. With the default pattern, milliseconds become zero.
        Date d = getFormattedDate(date, format);
        return d.getTime();
    }
    public static long getMillisFromDateString(String sDateString) {
        String oldFormat = "E, dd MMM yyyy HH:mm:ss Z";
        // getDateFromString returns null when neither locale can parse the text, and getTime then
        // throws NullPointerException.
        Date date = getDateFromString(sDateString, oldFormat);
        return date.getTime();
    }

    public static long getMillisFromDateString(String sDateString, String sDateFormat) {
        Date date = getDateFromString(sDateString, sDateFormat);
        return date.getTime();
    }


    public static String getFormattedDateString(Date date, String format) {
        Locale locale = Locale.getDefault();
        // Uses only the device locale, with no English retry, so day and month names follow the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(date);
    }

    /**
     * Method to get formatted date.
     *
     * @param date
     * @param formatString
     * @return Date
     */
    public static Date getFormattedDate(Date date, String formatString) {
        // Formats with the device locale, then parses the text back with the deprecated
        // Date(String) constructor. That constructor throws IllegalArgumentException on text it
        // cannot read, such as localized month names, and the English locale is then tried. A
        // failure in the English attempt is not caught and reaches the caller.
        try {
            Format df = new SimpleDateFormat(formatString, getLocale(1));
            return new Date(df.format(date));
        } catch (IllegalArgumentException e) {
        }

        Format df = new SimpleDateFormat(formatString, getLocale(2));
        return new Date(df.format(date));
    }
    public static Date getFormattedDateFromMillis(long time, String formatString) {
        try {
            // Same format-and-reparse round trip as getFormattedDate, starting from epoch millis.
            Format df = new SimpleDateFormat(formatString, getLocale(1));
            return new Date(df.format(new Date(time)));
        } catch (IllegalArgumentException e) {
        }

        Format df = new SimpleDateFormat(formatString, getLocale(2));
        return new Date(df.format(new Date(time)));
    }
    public static Date getFormattedDateFromMillis(long time) {
        return getFormattedDateFromMillis(time, "E, dd MMM yyyy HH:mm:ss Z");
    }
    /**
     * Method to get date from String.
     *
     * @param format
     * @return parsed date
     */
    public static Date getDateFromString(String stringDate, String format) {
        Date date;

        // The first attempt uses the device locale. Any exception here, including one from an
        // invalid pattern, falls through to the English retry below.
        Locale locale = getLocale(1);
        SimpleDateFormat simpleDateFormat = null;

        try {
            simpleDateFormat = new SimpleDateFormat(format, locale);
            // parseObject throws ParseException when no leading part of the text matches the
            // pattern; any text after a matched prefix is ignored.
            date = (Date) simpleDateFormat.parseObject(stringDate);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retry with the English locale
        simpleDateFormat = new SimpleDateFormat(format, getLocale(2));

        try {
            date = (Date) simpleDateFormat.parseObject(stringDate);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Null means neither the device locale nor English could parse the text.
        return null;
    }

    /**
     * Gets locale.
     *
     * @param language
     *            1 for the device locale, otherwise English
     * @return the locale
     */
    public static Locale getLocale(int language) {
        // Any value other than 1 selects English, so the 2 passed throughout this class has no
        // special meaning of its own.
        if (language == 1) {
            return Locale.getDefault();
        }

        return Locale.ENGLISH;
    }

    // MAP HANDLING FOR MAKING DB BLOBS
    public static byte[] mapToByteArray(HashMap<String, ?> map) {
        // Uses Java serialization, so every value in the map must be Serializable. Otherwise
        // writeObject throws NotSerializableException, which is an IOException, and null is
        // returned.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteStream);
            objectOutputStream.writeObject(map);
            return byteStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HashMap<String, ?> blobToMap(byte[] blob) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(blob);
        ObjectInputStream objectInputStream;
        // Starts as an empty map, so a corrupt blob, an I/O error or an unknown class yields an
        // empty map rather than null.
        HashMap<String, ?> map = new HashMap<String, Object>();
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked. A blob holding an object of another type raises
            // ClassCastException here, and none of the catches below handle it.
            map = (HashMap<String, ?>) objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String generateOfflineGuid() {
        String temp = "qumuidcMobilEDEV";
        // UUID.toString is always 36 characters, so the length check always passes. The result is
        // "QU_OFFLINE_" plus the first 16 UUID characters, 27 characters in all.
        String uuid = UUID.randomUUID().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("QU_OFFLINE_");
        if (uuid.length() > 16) {
            temp = uuid.substring(0, 16);
        }
        sb.append(temp);

        return sb.toString();

    }

    public static double getDateFrom(final Date date, final Date date2, QUDateEnum dateEnum) {
        // The absolute difference makes argument order irrelevant, and each unit is truncated;
        // e.g. 90,000 ms gives 1 for MINUTES and 90 for SECONDS. The double returned always holds
        // a whole number.
        long diff = Math.abs(date2.getTime() - date.getTime());
        switch (dateEnum) {
            case MINUTES:
                return TimeUnit.MILLISECONDS.toMinutes(diff);
            case SECONDS:
                return TimeUnit.MILLISECONDS.toSeconds(diff);
            case HOURS:
                return TimeUnit.MILLISECONDS.toHours(diff);
            case DAYS:
                return TimeUnit.MILLISECONDS.toDays(diff);
            default:
                return 0;
        }
    }

    /**
     * Get the SDStore folder for QumuLogData.
     */
    public static String getLogSDPath(Context context) {
        String path;
        String packageName;
        try {
            packageName = context.getPackageName();
            // The path has the form <external storage>/Android/data/<package>/files/QumuLogData.
            path = Environment.getExternalStorageDirectory()
                    .getAbsoluteFile()
                    + "/Android/data/"
                    + packageName
                    + "/files"
                    + File.separator
                    + SDCARD_LOG_FOLDER_NAME;

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                new File(path).mkdirs();
            } else {
                // Without mounted external storage, the internal files directory itself is
                // returned, without the QumuLogData subfolder.
                path = context.getFilesDir().getAbsolutePath();
                return path;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null context, yields an empty string instead of a
            // path.
            return "";
        }

        return path;
    }

    /**
     * Get the SDStore folder for QumuLogDataZip.
     */
    public static String getZippedSDPath(Context context) {
        // Same layout and fallback as getLogSDPath but with the QumuLogDataZip folder. Exceptions
        // are not caught here and reach the caller.
        String path;
        String packageName;
        packageName = context.getPackageName();
        path = Environment.getExternalStorageDirectory()
                .getAbsoluteFile()
                + "/Android/data/"
                + packageName
                + "/files"
                + File.separator
                + SDCARD_ZIP_FOLDER_NAME;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            new File(path).mkdirs();
        } else {
            path = context.getFilesDir().getAbsolutePath();
            return path;
        }

        return path;
    }

    /**
     * Extract zip file to given path
     *
     * @param zipFile         zip file as File
     * @param targetDirectory destination directory as File
     * @throws IOException
     */
    public static void unzip(File zipFile, File targetDirectory) throws
            IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // Canonical paths resolve "..", "." and symbolic links, so comparing them catches
            // entries whose names lead outside the target.
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File outputFile = new File(targetDirectory, ze.getName());
                // Reject entries that would end up outside the target directory
                String outputPath = outputFile.getCanonicalPath();
                // Accepts the target itself or anything beneath it. With target /t, an entry
                // "../x" resolves to /x and is rejected; the separator suffix also rejects a
                // sibling such as /t2. The IOException ends extraction, leaving earlier entries
                // already written.
                if (!outputPath.equals(targetPath)
                        && !outputPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Invalid zip entry: " + ze.getName());
                }
                File outputDirectory = outputFile.getParentFile();
                if (ze.isDirectory()) {
                    outputDirectory = outputFile;
                }
                // Parent directories are created for plain files as well, because an archive need
                // not contain directory entries ahead of the files inside them.
                if (!outputDirectory.isDirectory()) {
                    if (!outputDirectory.mkdirs()) {
                        throw new FileNotFoundException(
                                "Failed to ensure directory: "
                                        + outputDirectory.getAbsolutePath());
                    }
                }
                if (ze.isDirectory()) {
                    continue;
                }
                // An existing file at this path is overwritten. Reads from zis stop at the end of
                // the current entry.
                FileOutputStream fout = new FileOutputStream(outputFile);
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    public static String getViewerDownloadsFolder(Context context) {
        // Gives <internal files dir>/Downloads.
        return context.getFilesDir().getPath() + File.separator + DOWNLOADS_FOLDER_NAME;
    }

    public static String getDownloadAssetFolder(Context context, String viewerDownloadsFolder, String videoUID) {
        // e.g. viewer folder "/f/Downloads" and uid "v1" give "/f/Downloads/v1/asset".
        return viewerDownloadsFolder + File.separator + videoUID + File.separator + "asset";
    }

    public static String getThumbnailDownloadFolder(Context context, String viewerDownloadsFolder, String videoUID) {
        // e.g. "/f/Downloads" and "v1" give "/f/Downloads/v1/kulu/v1/", which, unlike the asset
        // folder, ends with a separator.
        return viewerDownloadsFolder + File.separator + videoUID + File.separator + String.format("kulu/%s/", videoUID);
    }

    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        try {
            // getMyMemoryState fills in importance for the calling process. Any exception is
            // swallowed and reported as not foregrounded.
            ActivityManager.getMyMemoryState(appProcessInfo);

            if ((appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                return true;
            }
        } catch (Exception e) { }

        return false;
    }

    /**
     * Remove Offline Meta Data Tags
     * This method removes offline temp guid from a list of meta data
     * @param metaData the list of meta data to remove offline guids from
     */
    public static List<QUSearchMetaData> removeOfflineGuidFromMetaData(List<QUSearchMetaData> metaData) {
        // Removes through the iterator, so the caller's own list is changed and then returned, and
        // it must support remove. A null value makes contains throw NullPointerException.
        Iterator<QUSearchMetaData> iterator = metaData.iterator();
        while (iterator.hasNext()) {
            QUSearchMetaData xmlElem = iterator.next();
            String value = xmlElem.getValue();
            if (value.contains("QU_OFFLINE_")) {
                iterator.remove();
            }
        }
        return metaData;
    }

}
