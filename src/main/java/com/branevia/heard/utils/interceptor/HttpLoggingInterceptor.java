/*
 * An OkHttp interceptor that logs each call at the level read once at its start. The request line,
 * headers and body are logged before the call proceeds, and the response line, timing, headers and
 * body after it. Header lines go through logHeaders, and body text is decoded in the charset that
 * charsetOf picks from the content type.
 */
package com.branevia.heard.utils.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each call: its start and end lines go to Logger.log, each header line to Logger.header,
 * ending with an "END" line, and then the body to Logger.body. The level says how much is logged.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** Nothing. */
        NONE,
        /** The request and response lines. */
        BASIC,
        /** The lines and the headers. */
        HEADERS,
        /** The lines, the headers and the bodies. */
        BODY
    }

    public interface Logger {
        void log(String message);

        void header(String message);

        void body(String message);
    }

    private final Logger logger;
    /**
     * Volatile, so a setLevel from another thread is seen by the next call; it starts at NONE,
     * which logs nothing.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        // A null level maps to NONE, so intercept never has to handle null.
        this.level = level == null ? Level.NONE : level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied once, so a single call logs at one level even if setLevel changes it midway.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        logger.log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            logger.header("--> END " + request.method());
            if (logBody && requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                logger.body(buffer.readString(charsetOf(requestBody.contentType())));
            }
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Rethrown after logging, so the caller still gets the failure.
            throw e;
        }
        // toMillis truncates; for example, 2,499,999 ns elapsed logs as 2ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        logger.log("<-- " + response.code() + ' ' + response.message() + ' '
                + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            logger.header("<-- END HTTP");
            ResponseBody responseBody = response.body();
            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // Loads the whole body into the source's own buffer. Reading from a clone below
                // leaves those bytes in place, so the caller still receives the full body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                if (GZIPUtils.isGzip(response.headers())) {
                    // Only the size of the still-compressed bytes is logged, since decoding them
                    // as text would show garbage.
                    logger.body("(gzip body, " + buffer.size() + " bytes)");
                } else {
                    logger.body(buffer.clone().readString(charsetOf(responseBody.contentType())));
                }
            }
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.header(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // Uses the content type's charset when it names one, and UTF-8 otherwise, including when
        // there is no content type.
        Charset charset = contentType == null ? null : contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
