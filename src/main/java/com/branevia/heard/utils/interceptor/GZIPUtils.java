package com.branevia.heard.utils.interceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;

/**
 * Reads gzip-compressed response bodies.
 */
public class GZIPUtils {

    /**
     * Whether the headers say the body is gzip-compressed (Content-Encoding: gzip).
     */
    public static boolean isGzip(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        return encoding != null && encoding.toLowerCase().contains("gzip");
    }

    /**
     * The bytes uncompressed; bytes that are no gzip data come back as they are.
     */
    public static byte[] uncompress(byte[] bytes) {
        if (bytes == null || bytes.length < 2
                || (bytes[0] & 0xff | (bytes[1] & 0xff) << 8) != GZIPInputStream.GZIP_MAGIC) {
            return bytes;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return bytes;
        }
    }
}
