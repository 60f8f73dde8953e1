package org.weldabex.api;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the values AppPreferences keeps encrypted (passwords, S3 keys, the pin code).
 * AES in ECB mode with PKCS#5 padding; AppPreferences writes the bytes as hex. The key is this
 * build's own, derived from the key slot; values stored by another build do not decrypt and
 * AppPreferences then hands them back unchanged.
 */
public final class StoredValueCipher {
    public final Object encryptCipher;
    public final Object decryptCipher;

    public StoredValueCipher(int keySlot) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("AppPreferences#" + keySlot).getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(digest, 0, 16, "AES");
        Cipher enc = Cipher.getInstance("AES/ECB/PKCS5Padding");
        enc.init(Cipher.ENCRYPT_MODE, key);
        Cipher dec = Cipher.getInstance("AES/ECB/PKCS5Padding");
        dec.init(Cipher.DECRYPT_MODE, key);
        encryptCipher = enc;
        decryptCipher = dec;
    }
}
