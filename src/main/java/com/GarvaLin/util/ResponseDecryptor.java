package com.GarvaLin.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a server body (Base64 of AES/CBC/PKCS5 ciphertext) back into its JSON text. A body that
 * can't be decoded gives "", which the callers' JSON parse rejects.
 */
public class ResponseDecryptor {

    public static String decrypt(String iv, String body, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes()));
            return new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
