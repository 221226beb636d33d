package com.elbefen.mynciclib.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES text coding shared with the server: DESede/CBC/PKCS5Padding over the UTF-8 text,
 * fixed 24-byte key and 8-byte IV, result in Base64 without line breaks.
 */
public class DES3 {
    private static final String KEY = "elbefen.qdd.des3.key.24b";
    private static final String IV = "qdd.iv.8";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public String encode(String plainText) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** The reverse of encode; throws on text that is not such a code. */
    public String decode(String encryptText) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(out, "UTF-8");
    }

    private Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(KEY.getBytes("US-ASCII"))),
                new IvParameterSpec(IV.getBytes("US-ASCII")));
        return cipher;
    }
}
