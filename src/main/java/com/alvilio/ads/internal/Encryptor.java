package com.alvilio.ads.internal;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts report data with AES-256/CBC/PKCS5Padding. The AES key is the SHA-256 digest of the
 * key text's UTF-8 bytes. Output is Base64 (no line breaks) of a random 16-byte IV followed by
 * the ciphertext, so a receiver holding the key text can decrypt it.
 */

public class Encryptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String key;

    public Encryptor(String key) {
        this.key = key;
    }

    /** Returns "" when the platform cannot encrypt, so plain data is never sent. */
    public String encrypt(String text) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(text.getBytes(UTF8));
            byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e(BaseCollector.logTag, "Error encrypting signal data", e);
            return "";
        }
    }
}
