/*
 * Keeps a per-install identifier in shared preferences, encrypted with a password-based cipher
 * whose salt is a random UUID stored in the same preferences. getDeviceId decrypts the stored
 * value, or on first use creates a 16-character id, stores it encrypted and returns it.
 * getDeviceIdString wraps that as UTF-8 text, and updatePwd overwrites the stored value with one
 * from the caller. Both cipher helpers build their key from one fixed passphrase, the stored salt
 * and 20 iterations, so the salt must stay the same between a write and a later read.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class QUDeviceIdentification implements Serializable {
	private static final String DOUBLE_ENC_KEY = "DOUBLE_ENC_KEY_PLACEHOLDER";
	/**
	 * Preference key under which the salt is stored.
	 */
	private static final String PREF_SALT_1 = "NAVMADKUMSALT";

    @SuppressWarnings("unused")
    private static final String TAG = QUDeviceIdentification.class.getName();

    @SuppressWarnings("unused")
    public static String getDeviceIdString(Context _context) {
    	// Stays empty if getDeviceId throws or returns null, since the String constructor then
    	// throws and the catch keeps this value.
    	String udid = "";
    	
        try {
			udid = new String(getDeviceId(_context), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return udid;
    }
    

    @SuppressWarnings("unused")
    public static boolean updatePwd(Context _context, String pwd) {
        boolean bRet = false;

        QUPrefs prefs = new QUPrefs(_context);
        try {
            // Stored as Base64 without line breaks, the same form getDeviceId decodes.
            String pref1 = Base64.encodeToString(doubleEncrypt(_context, pwd.getBytes()), Base64.NO_WRAP);
            prefs.setValue("DeviceSignalUdid", pref1);
            prefs.save();

            bRet = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bRet;
    }

    @SuppressWarnings("unused")
    public static byte[] getDeviceId(Context _context) {
        byte[] value = null;

        QUPrefs prefs = new QUPrefs(_context);
        String savedValue = prefs.getValue("DeviceSignalUdid", null);
        try {
            // Any failure here leaves value null. A stored id that fails to decrypt is kept, not
            // replaced by a new one, so a later read can still recover it.
            if (savedValue != null) {
                value = doubleDecrypt(_context, Base64.decode(savedValue.getBytes(), Base64.NO_WRAP));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No id is stored yet: generate a new one and store it encrypted
        if (value == null && savedValue == null) {
            try {
                final String udid = UUID.randomUUID().toString();
                String pwd = "qumuidcMobilEDEV";
                // A UUID string is always 36 characters, so this branch always runs and keeps
                // eight hex digits, a hyphen, four hex digits, a hyphen and two hex digits.
                if (udid.length() > 16) pwd = udid.substring(0, 16);

                String pref1 = Base64.encodeToString(doubleEncrypt(_context, pwd.getBytes()), Base64.NO_WRAP);
                prefs.setValue("DeviceSignalUdid", pref1);
                // The id is set before saving, so if saving throws, the new id is still returned.
                value = pwd.getBytes();

                prefs.save();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return value;
    }

    private static byte[] doubleEncrypt(Context _context, byte[] byteData) 
			throws Exception {
		// Create PBE parameter set
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(getSalt(_context), 20);

		PBEKeySpec pbeKeySpec = new PBEKeySpec(DOUBLE_ENC_KEY.toCharArray());

		SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		// Create PBE Cipher
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

		// Initialize PBE Cipher with key and parameters
		pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

		byte[] cipherText = pbeCipher.doFinal(byteData);
		return cipherText;
	}

	/**
	 * Mirrors doubleEncrypt and differs only in the cipher mode, so both must keep the same
	 * passphrase, salt and iteration count.
	 */
	private static byte[] doubleDecrypt(Context _context, byte[] byteData) 
			throws Exception {
		// Create PBE parameter set
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(getSalt(_context), 20);

		PBEKeySpec pbeKeySpec = new PBEKeySpec(DOUBLE_ENC_KEY.toCharArray());

		SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		// Create PBE Cipher
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

		// Initialize PBE Cipher with key and parameters
		pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);

		byte[] cipherText = pbeCipher.doFinal(byteData);
		return cipherText;
	}

	/**
	 * Reads the stored salt, or creates and commits a random UUID when the salt is absent or
	 * empty. On any exception it returns a fixed byte string instead.
	 */
	private static byte[] getSalt(Context _context){
		String salt;
		try{
			final QUPrefs prefs = new QUPrefs(_context);
			salt = prefs.getValue(PREF_SALT_1, null);
			if(salt == null || "".equals(salt)){
				salt = UUID.randomUUID().toString();
				prefs.setValue(PREF_SALT_1, salt);
				prefs.save();
			}
			return salt.getBytes();
		}catch(final Exception e){
			e.printStackTrace();
			return "FallbackRandomBytes".getBytes();
		}
	}
}
