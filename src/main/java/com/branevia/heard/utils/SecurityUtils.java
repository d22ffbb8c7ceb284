package com.branevia.heard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branevia.heard.utils.shared.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and signatures for the server's requests, and this install's device id.
 */
public class SecurityUtils {

    private static final String NONCE_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The password as the server keeps it: its MD5 in lower-case hex.
     */
    public static String toConvertPW(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC-MD5 of the text under the key, in lower-case hex.
     */
    public static String getHmacMd5Str(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            return toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh random 16-character string of letters and digits.
     */
    public static String getNonce() {
        StringBuilder nonce = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            nonce.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return nonce.toString();
    }

    /**
     * This install's id: made once as a random UUID and kept in the user settings.
     */
    public static synchronized String getDeviceUNID(Context context) {
        String id = User.phoneUuid();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            User.editPhoneUuid(id);
        }
        return id;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
