/*
 * Runs the logging interceptor in an OkHttp client whose second interceptor answers every call
 * itself, so no network is touched. Each Logger callback is recorded with a prefix naming its
 * channel. At BODY level, the first test checks where response headers, the end line and the body
 * fall, and that the request's form body is logged. It also checks that the caller can still read
 * the response. At NONE nothing may be logged. The second test checks GZIPUtils' header-based
 * detection and that non-gzip bytes pass through.
 */
package com.branevia.heard.utils.interceptor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** Every server call passes the logging interceptor and may come back gzipped. */
public class HttpLoggingInterceptorTest {

    @Test
    public void logsHeadersUpToTheirEndLineThenTheBodyAndLeavesTheBodyReadable() throws Exception {
        List<String> logged = new ArrayList<>();
        // Logger has three channels, and the prefixes let the assertions tell which one received
        // each line.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logged.add("log:" + message);
            }

            @Override
            public void header(String message) {
                logged.add("header:" + message);
            }

            @Override
            public void body(String message) {
                logged.add("body:" + message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The inner interceptor builds the response instead of calling chain.proceed, so the
        // logging interceptor, added first, sees it as the server's reply.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .header("Content-Type", "application/json")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"ret\":true}"))
                        .build())
                .build();

        Response response = client.newCall(new Request.Builder().url("http://localhost/user/v1/login")
                .post(new FormBody.Builder().add("phone", "13812345678").build()).build()).execute();

        // Reading the body after it was logged shows the interceptor did not consume it.
        assertEquals("{\"ret\":true}", response.body().string());
        // The response's Content-Type header line must precede the end line, and the body line
        // must follow the end line directly.
        int responseEnd = logged.indexOf("header:<-- END HTTP");
        assertTrue(logged.toString(), responseEnd > logged.indexOf("header:Content-Type: application/json"));
        assertEquals("body:{\"ret\":true}", logged.get(responseEnd + 1));
        // The form body appears url-encoded as name=value.
        assertTrue(logged.contains("body:phone=13812345678"));

        logged.clear();
        // At NONE no channel may receive anything, even on a call without a body. close() frees
        // the unread response.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        client.newCall(new Request.Builder().url("http://localhost/x").build()).execute().close();
        assertTrue(logged.isEmpty());
    }

    @Test
    public void gzippedBodiesAreUncompressedAndOthersPassAsTheyAre() throws Exception {
        byte[] plain = "{\"ret\":true}".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(plain);
        }
        // Detection goes by the Content-Encoding header, not by inspecting bytes.
        assertTrue(GZIPUtils.isGzip(Headers.of("Content-Encoding", "gzip")));
        assertFalse(GZIPUtils.isGzip(Headers.of("Content-Type", "application/json")));
        assertArrayEquals(plain, GZIPUtils.uncompress(zipped.toByteArray()));
        // Bytes that are not gzip come back as they are instead of failing.
        assertArrayEquals(plain, GZIPUtils.uncompress(plain));
    }
}
