// Stand-in for Aliyun OSS's BinaryUtil (com.alibaba.sdk.android.oss.common.utils), not served by any registry: MD5 digests of files.
package com.alibaba.sdk.android.oss.common.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BinaryUtil {

    /** The MD5 of the file's bytes, Base64-encoded as a Content-MD5 header carries it. */
    public static String calculateBase64Md5(String filePath) throws IOException {
        return Base64.encodeToString(calculateMd5(filePath), Base64.NO_WRAP);
    }

    private static byte[] calculateMd5(String filePath) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return digest.digest();
    }
}
