/*
 * Builds Retrofit instances whose OkHttp clients rewrite each request into a signed JSON POST. In
 * the full client a call passes through four interceptors in the order they are added. The base
 * interceptor rebuilds the form with timestamp, source, org id, nonce and access token, and
 * un-gzips successful replies. The token interceptor refreshes an expiring token or sends the user
 * to login. The signing interceptor turns the form into JSON and adds a sig field. Logging records
 * what finally goes out. The two intercepted clients share one static in-memory cookie jar keyed
 * by host.
 */
package com.branevia.heard.model.http;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AApplication;
import com.branevia.heard.activity.LoginV2Activity;
import com.branevia.heard.exception.ResultErrorException;
import com.branevia.heard.model.convert.GsonConverterFactory;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.model.manager.TokenManager;
import com.branevia.heard.utils.NetUtils;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.SysIntentUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.interceptor.GZIPUtils;
import com.branevia.heard.utils.interceptor.HttpLoggingInterceptor;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Client {

    /**
     * Timeouts are in seconds and shared by all three client builders.
     */
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;

    /**
     * A response's cookies replace the whole list stored for its host rather than merging with it,
     * and lookups key on host alone, so path and scheme play no part here.
     */
    private static CookieJar cookieJar = new CookieJar() {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>(2);

        // Synchronized because concurrent calls on different threads can save and load through
        // this one shared jar.
        @Override
        public synchronized void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            List<Cookie> cookies =
                    cookieStore.get(url.host());
            // An unknown host yields a fresh empty list, never null.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };

    /**
     * Uses the project's converter factory from the convert package, not Retrofit's stock Gson
     * factory used in newPrimevalRetrofit. The RxJava2 adapter lets service methods return RxJava
     * types.
     */
    public static Retrofit newRetrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(newClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * Bare client with no interceptors and no cookie jar, so requests go out unmodified: no
     * signing, no token fields, no gzip handling and no POST-only rule.
     */
    public static Retrofit newPrimevalRetrofit(String baseUrl){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Same as newRetrofit but without the token interceptor, so no refresh or login redirect
     * happens. The base interceptor still adds an access_token field.
     */
    public static Retrofit newRetrofitNoToken(String baseUrl) {
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(newClientNotTokenInterceptor())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * Order matters. Base runs before signing because the signature covers the timestamp, nonce
     * and access_token that base inserts. Token refresh sits between them so that a replaced token
     * and a regenerated nonce are what get signed.
     */
    private static OkHttpClient newClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(initBaseInterceptor())
                .addInterceptor(initTokenInterceptor())
                .addInterceptor(addSigParamsInterceptor())
                .addInterceptor(initLoggingInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();

        return client;
    }

    /**
     * Shares the static cookieJar with newClient, so cookies saved through one Retrofit instance
     * are sent by the other for the same host.
     */
    private static OkHttpClient newClientNotTokenInterceptor() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(initBaseInterceptor())
                .addInterceptor(addSigParamsInterceptor())
                .addInterceptor(initLoggingInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();

        return client;
    }

    private static HttpLoggingInterceptor initLoggingInterceptor() {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // Header lines build up here across calls until a body message arrives after a line
            // containing END. They are then written as one log entry and the buffer is emptied.
            // One builder serves every request through this interceptor instance.
            StringBuilder headerBuilder = new StringBuilder();

            @Override
            public void log(String message) {
                EasyLog.t("HTTP_BODY").info("http LOG拦截器",message);
            }

            @Override
            public void header(String message) {
                // Empty header messages are skipped, so the batched block holds no blank lines.
                if (!message.isEmpty()) {
                    headerBuilder.append(message).append("\n");
                }
            }

            @Override
            public void body(String message) {
                // contains scans the whole buffer, so any buffered header line that includes END
                // triggers the flush.
                if (headerBuilder.toString().contains("END")) {
                    EasyLog.t("HTTP_BODY").info("http LOG拦截器",headerBuilder.toString());
                    headerBuilder=headerBuilder.delete(0,headerBuilder.length());
                }
                EasyLog.t("HTTP_BODY").info("http LOG拦截器",message);
            }
        });

        loggingInterceptor.setLevel(logLevel);
        return loggingInterceptor;
    }

    private static Interceptor initBaseInterceptor() {
            Interceptor baseInterceptor = chain -> {
                Request originalRequest = chain.request();
                // A fresh form is built: the original fields are copied first, then the common
                // fields are appended after them.
                FormBody.Builder builder = new FormBody.Builder();
                if (originalRequest != null) {
                    // Only POST passes; any other method fails here before a network call, so
                    // every service behind these clients must be declared as POST.
                    if (!HttpConstant.Method.POST.equals(originalRequest.method())) {
                        EasyLog.t("HTTP_FAIL").warn("非POST请求,中断请求");
                        throw new ResultErrorException(false, "非POST请求,中断请求", "");
                    }
                    // A body that is not a form, such as JSON or multipart, is dropped; only form
                    // fields survive into the rebuilt request.
                    if (originalRequest.body() instanceof FormBody) {
                        FormBody formBody = (FormBody) originalRequest.body();
                        if (formBody != null) {
                            for (int i = 0; i < formBody.size(); i++) {
                                builder.addEncoded(formBody.name(i), formBody.value(i));
                            }
                        }
                    }
                } else {
                    throw new IOException();
                }


                // These four fields are added to every request. Timestamp and nonce, together with
                // access_token, are the inputs the signing interceptor later hashes.
                builder.add(HttpConstant.TIMESTAMP, TimeUtils.Local2UTC());
                builder.add(HttpConstant.HEADER_SOURCE, HttpConstant.VERSION_TYPE);
                builder.add(HttpConstant.ORG_ID, User.orgId().toString());
                builder.addEncoded(HttpConstant.NONCE,SecurityUtils.getNonce());
                // If the form already carries access_token, nothing is added and the caller's
                // value is kept. Otherwise a URL that needs a token gets the stored token, and an
                // exempt URL gets an empty value. Example: a call ending in user/v1/login with no
                // token field is sent with access_token set to an empty string.
                if (isNeedToken(originalRequest) && !alreadyHasAuthorizationHeader(originalRequest)) {
                    builder.add(HttpConstant.ACCESS_TOKEN, TokenShared.getAccessToken());
                }else if (!alreadyHasAuthorizationHeader(originalRequest)) {
                    builder.add(HttpConstant.ACCESS_TOKEN, "");
                }
                // Only the URL and the rebuilt form survive; headers on the original request are
                // not copied into this new request.
                Response originalResponse = chain.proceed(new Request.Builder()
                        .removeHeader("Accept-Encoding")
                        .url(originalRequest.url())
                        .post(builder.build())
                        .build());
                // Only 200 replies are buffered, and decompressed when the headers mark gzip;
                // other status codes pass through untouched.
                if (originalResponse.code() == HttpConstant.Response.OK) {
                    ResponseBody responseBody = originalResponse.body();
                    if (responseBody != null) {
                        MediaType mediaType = responseBody.contentType();
                        // bytes() consumes the original body, so the response must be rebuilt with
                        // a new body that keeps the same content type.
                        byte[] bodyBytes = responseBody.bytes();

                        if (GZIPUtils.isGzip(originalResponse.headers())) {
                            bodyBytes = GZIPUtils.uncompress(bodyBytes);
                        }

                        return originalResponse
                                .newBuilder()
                                .body(ResponseBody.create(mediaType, bodyBytes))
                                .build();
                    }
                }

                return originalResponse;
            };

            return baseInterceptor;
    }

    /**
     * Looks for an access_token field, matched by encoded name, in a POST form body. It returns
     * false for other methods and for non-form bodies.
     */
    private static boolean alreadyHasAuthorizationHeader(Request originalRequest) {
        if (!HttpConstant.Method.POST.equals(originalRequest.method())) {
            return false;
        }
        if (originalRequest.body() instanceof FormBody) {
            FormBody formBody = (FormBody) originalRequest.body();
            if (formBody != null) {
                for (int i = 0; i < formBody.size(); i++) {
                    if (HttpConstant.ACCESS_TOKEN.equals(formBody.encodedName(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 修改请求参数,添加sig
     */
    private static Interceptor addSigParamsInterceptor() {
        // Replaces the form body with a JSON body carrying the same fields, with typed values,
        // plus a sig field.
        Interceptor interceptor = chain -> {
            if (chain.request() == null) {
                throw new IOException();
            }
            Request request = chain.request();
            if (HttpConstant.Method.POST.equals(request.method()) && (request.body() instanceof FormBody)) {
                FormBody formBody = (FormBody) request.body();
                JSONObject bodyJsonObject = new JSONObject();
                try {
                    // Only access_token, timestamp and nonce go into the signing map; every other
                    // field is sent but not covered by the signature.
                    Map<String,String> paramsMap = new HashMap<>(3);
                    for (int i = 0; i < formBody.size(); i++) {

                        // Name suffixes pick the JSON type and are stripped from the key. For
                        // example, count-INT with value 5 becomes "count": 5, and ids-ARRAY with
                        // value [1,2] becomes a JSON array; -LONG parses a long. A non-numeric
                        // -INT or -LONG value throws NumberFormatException out of the interceptor.
                        if(formBody.name(i).endsWith("-LONG")) {
                            bodyJsonObject.put(formBody.name(i).replace("-LONG",""),Long.parseLong(formBody.value(i)));
                        }else if (formBody.name(i).endsWith("-INT")) {
                            bodyJsonObject.put(formBody.name(i).replace("-INT",""),Integer.parseInt(formBody.value(i)));
                        }else if (formBody.name(i).endsWith("-ARRAY")) {
                            JSONArray jsonArray = new JSONArray(formBody.value(i));
                            bodyJsonObject.put(formBody.name(i).replace("-ARRAY",""),jsonArray);
                        } else {
                            bodyJsonObject.put(formBody.name(i),formBody.value(i));
                        }
                        if (HttpConstant.ACCESS_TOKEN.equals(formBody.encodedName(i))) {
                            paramsMap.put(formBody.encodedName(i),formBody.value(i));
                        }
                        else if(HttpConstant.TIMESTAMP.equals(formBody.encodedName(i))) {
                            paramsMap.put(formBody.encodedName(i),formBody.value(i));
                        }else if (HttpConstant.NONCE.equals(formBody.encodedName(i))) {
                            paramsMap.put(formBody.encodedName(i),formBody.value(i));
                        }
                    }
                    // The three collected fields are formatted by NetUtils.formatUrlMap and hashed
                    // with SIG_KEY by SecurityUtils.getHmacMd5Str. A field absent from the form is
                    // simply absent from the map.
                    bodyJsonObject.put(HttpConstant.SIG_NAME,
                            SecurityUtils.getHmacMd5Str(NetUtils.formatUrlMap(paramsMap),HttpConstant.SIG_KEY));
                } catch (JSONException e) {
                    e.printStackTrace();
                    RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json"), bodyJsonObject.toString());
                    return chain.proceed(new Request.Builder()
                            .addHeader(HttpConstant.HEADER_SOURCE, HttpConstant.VERSION_TYPE)
                            .url(request.url())
                            .post(newRequestBody)
                            .build());
                }
                // The body is now JSON rather than a form. The source value goes out as a header
                // here, in addition to the form field base added.
                RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json"), bodyJsonObject.toString());
                return chain.proceed(new Request.Builder()
                        .url(request.url())
                        .addHeader(HttpConstant.HEADER_SOURCE,HttpConstant.VERSION_TYPE)
                        .removeHeader("Accept-Encoding")
                        .post(newRequestBody)
                        .build());
            }else {
                EasyLog.t("HTTP_FAIL").warn("非POST请求,中断请求");
                throw new ResultErrorException(false, "非POST请求,中断请求", "");
            }

        };
        return interceptor;
    }


    private static Interceptor initTokenInterceptor() {

        try {
            Interceptor interceptor =
                    chain -> {
                        if (chain.request() == null) {
                            return null;
                        }
                        Request originRequest = chain.request();
                        Response response;
                        // A refresh is attempted only for URLs that need a token and whose stored
                        // expiry TimeUtils judges due for refresh; everything else is forwarded as
                        // is.
                        if (isNeedToken(originRequest)
                                && TimeUtils.isNeedRefreshToken(TokenShared.getExpiresIn())) {
                            response = updateToken(chain, originRequest);
                        } else {
                            response = chain.proceed(originRequest);
                        }
                        // string() consumes the body, so the response is rebuilt from the text
                        // with the same content type before it is passed back up the chain.
                        if (response.body() != null) {
                            String content = response.body().string();
                            MediaType contentType = response.body().contentType();

                            response = response.newBuilder()
                                    .body(ResponseBody.create(contentType, content))
                                    .build();
                        }
                        return response;
                    };

            return interceptor;
        } catch (Exception e) {
            return chain -> chain.proceed(chain.request());
        }
    }

    /**
     * TokenManager's result picks the path. A result of 1 sends the original request unchanged. A
     * result of -1 tries LoginProxy.login; if that fails while the app instance exists, the
     * original is sent after the login redirect below. Any other result, a successful re-login, or
     * a missing app instance falls through to rebuilding the form with the stored token.
     */
    private static Response updateToken(Interceptor.Chain chain, Request originalRequest) throws IOException {
        int refreshResult = TokenManager.initIntent().updateToken(AApplication.getInstance());
        if (refreshResult == 1) {
            return chain.proceed(originalRequest);
        }else if (refreshResult == -1) {

            if (!LoginProxy.login(SysIntentUtils.getActivity())) {

                if (AApplication.getInstance() != null) {

                    // Skipped when the login screen is already in front, which avoids stacking a
                    // second copy of it.
                    if (!(SysIntentUtils.getActivity() instanceof LoginV2Activity)) {
                        // 跳转登录页
                        User.clearUid();
                        Intent loginIntent;
                        loginIntent =
                                new Intent(AApplication.getInstance(), LoginV2Activity.class);
                        // NEW_TASK is required to start an activity from the application context,
                        // and CLEAR_TASK drops the existing back stack so that login becomes the
                        // only screen.
                        loginIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                        AApplication.getInstance().startActivity(loginIntent);
                    }

                    return chain.proceed(originalRequest);
                }
            }
        }

        // access_token is replaced with the stored token for URLs that need one, and nonce is
        // regenerated; other fields are copied. If the body is not a form, the request is resent
        // with an empty form.
        FormBody.Builder builder = new FormBody.Builder();
        if (originalRequest.body() instanceof FormBody) {
            FormBody formBody = (FormBody) originalRequest.body();
            for (int i = 0; i < formBody.size(); i++) {
                if (formBody.encodedName(i).equals(HttpConstant.ACCESS_TOKEN) && isNeedToken(originalRequest)) {
                    builder.add(HttpConstant.ACCESS_TOKEN, TokenShared.getAccessToken());
                } else if (formBody.encodedName(i).equals(HttpConstant.NONCE)) {
                    builder.add(HttpConstant.NONCE,SecurityUtils.getNonce());
                } else {
                    builder.add(formBody.name(i),formBody.value(i));
                }
            }
        }
        // newBuilder keeps the original URL and headers, unlike base's rebuild, and swaps in only
        // the new form.
        Request newRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), builder.build())
                .build();

        return chain.proceed(newRequest);
    }

    /**
     * 是否需要token验证
     */
    private static boolean isNeedToken(Request originRequest) {
        // Exemption is by suffix match on the full URL string, so a query string or trailing slash
        // defeats it. For example, a URL ending user/v1/login is exempt, while one ending
        // user/v1/login?x=1 needs a token.
        boolean isNeed;
        String uri = originRequest.url().toString();
        if (uri.endsWith("user/v1/login")
                || uri.endsWith("user/v3/login")
                || uri.endsWith("user/v1/check_update")
                || uri.endsWith("user/v1/regist_phone")
                || uri.endsWith("user/v1/vcode/send")
                || uri.endsWith("user/v1/password_reset")
                || uri.endsWith("user/v1/token_refresh")) {
            isNeed = false;
        }else {
            isNeed = true;
        }

        return isNeed;
    }

}
