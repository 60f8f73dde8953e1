package org.weldabex.api;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the values AppPreferences keeps encrypted (passwords, S3 keys, the pin code).
 * AES in ECB mode with PKCS#5 padding; AppPreferences writes the bytes as hex. The key of each
 * slot is made at random on first use and kept in the app's private root preferences, which a
 * logout does not clear; values stored under another key do not decrypt and AppPreferences then
 * hands them back unchanged.
 */
public final class StoredValueCipher {
    public final Object encryptCipher;
    public final Object decryptCipher;

    public StoredValueCipher(int keySlot) throws GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(slotKey(keySlot), "AES");
        Cipher enc = Cipher.getInstance("AES/ECB/PKCS5Padding");
        enc.init(Cipher.ENCRYPT_MODE, key);
        Cipher dec = Cipher.getInstance("AES/ECB/PKCS5Padding");
        dec.init(Cipher.DECRYPT_MODE, key);
        encryptCipher = enc;
        decryptCipher = dec;
    }

    private static synchronized byte[] slotKey(int keySlot) {
        String name = "stored_value_key_" + keySlot;
        String stored = AppPreferences.rootPrefs.getString(name, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        AppPreferences.rootPrefs.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
