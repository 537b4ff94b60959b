/*
 * Builds one shared OkHttp and Retrofit stack whose interceptor rewrites outgoing requests: it
 * replaces the User-Agent and, for non-GET requests not ending in upload_image, turns the body
 * into a signed JSON object. Form bodies are decoded by parseQuery and JSON bodies by Gson, and
 * both go through signedBody, which calls ParamSigner.sign and then serializes with jsonBody.
 * Service proxies come from Retrofit and are cached per interface in create. download chains the
 * uploadImage call to handleUploadResponse, which passes the response body to ResponseFileWriter
 * and reports TransferEvents to the subscriber.
 */
package com.veltetro.http;

import android.text.TextUtils;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.upload.ResponseFileWriter;
import com.veltetro.http.upload.TransferEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Created and reached only inside the synchronized getInstance.
     */
    private static ApiClient instance;
    private OkHttpClient okHttpClient;
    private ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<Class, Object>();
    private ApiService apiService;
    /**
     * The interceptor reads appId and appSecret each time a request passes through it, so a
     * setCredentials call applies to every request intercepted after it.
     */
    private String appId;
    private String appSecret;
    private Retrofit retrofit;

    /**
     * The client and its base URL and converter factory are fixed by the first call, and later base
     * URLs and converter factories are ignored. The credentials are replaced on every call, so the
     * most recent caller's appId and appSecret sign all later requests.
     */
    public synchronized static ApiClient getInstance(String appId, String appSecret, String baseUrl, Converter.Factory converterFactory) {
        if (instance == null) {
            instance = new ApiClient(baseUrl, converterFactory);
        }
        instance.setCredentials(appId, appSecret);
        return instance;
    }

    private ApiClient(String baseUrl, Converter.Factory converterFactory) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        // Keeps at most 8 idle connections and closes each one after it has been idle for 15
        // seconds.
        httpBuilder.connectionPool(new okhttp3.ConnectionPool(8, 15L, TimeUnit.SECONDS));

        // Replaces the User-Agent and signs the body of every non-GET request except image uploads
        httpBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            Request.Builder newRequestBuilder = request.newBuilder();
            // addHeader appends, so the old value is removed first to avoid sending two User-Agent
            // headers.
            newRequestBuilder.removeHeader("User-Agent");
            newRequestBuilder.addHeader("User-Agent", CommonUtils.getFullUserAgent());

            // The test is on the whole URL string, query included, so a URL like
            // ".../upload_image?x=1" does not end with upload_image and is signed.
            if (!url.endsWith("upload_image") && !("GET".equals(request.method()))) {
                // A null body gives "", which takes the next branch; a failed read gives the
                // non-empty text "did not work", which goes on to content-type parsing.
                String queryJson = bodyToString(request.body());
                if (TextUtils.isEmpty(queryJson)) {
                    // With no body, null is passed so ParamSigner.sign alone decides the fields; a
                    // bodiless request such as a DELETE leaves with a JSON body.
                    newRequestBuilder.method(request.method(), signedBody(null, appId, appSecret));
                    return chain.proceed(newRequestBuilder.build());
                } else {
                    try {

                        // A body with no content type throws here, and the catch below turns that
                        // into an IOException.
                        String contentType = request.body().contentType().toString().toLowerCase();
                        LogUtil.logDebug("lzf", "contentType:" + contentType + ",body:" + queryJson);
                        if (contentType.contains("x-www-form-urlencoded")) {


                            // The form is re-encoded as JSON, so the request's content type
                            // changes from form-urlencoded to application/json.
                            newRequestBuilder.method(request.method(), signedBody(parseQuery(queryJson), appId, appSecret));

                            return chain.proceed(newRequestBuilder.build());
                        } else if (contentType.contains("application/json")) {
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Gson reads untyped numbers as Double, so {"page":2} is sent on as
                            // "page":2.0 after signing; a top-level array fails to parse and ends
                            // in the catch.
                            Map<String, Object> params = new Gson().fromJson(queryJson, type);
                            // A body that already holds sig is left untouched, so a request is
                            // signed at most once.
                            if (!params.containsKey("sig")) {
                                newRequestBuilder.method(request.method(), signedBody(params, appId, appSecret));
                                return chain.proceed(newRequestBuilder.build());
                            } else {
                                LogUtil.logDebug("lzf", "contains sig");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or signing failure becomes an IOException, which fails the
                        // call without chain.proceed ever being reached, so nothing is sent.
                        throw new IOException("参数拼装错误");
                    }
                }

                // This is reached by pre-signed JSON and by content types other than form or JSON.
                // It sends the original body, with the User-Agent change kept.
                return chain.proceed(newRequestBuilder.build());
            }
            // GET requests and upload_image requests keep their original body and get only the
            // User-Agent change.
            return chain.proceed(newRequestBuilder.build());

        });
        // As network interceptors these run after the signing interceptor, so the logged body is
        // the signed one.
        if (LogUtil.enabled) {
            HttpLoggingInterceptor interceptorHeader = new HttpLoggingInterceptor();
            interceptorHeader.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            httpBuilder.addNetworkInterceptor(interceptorHeader);

            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpBuilder.addNetworkInterceptor(interceptor);
        }
        okHttpClient = httpBuilder.build();

        // Retrofit rejects a base URL whose path lacks a trailing slash; a base ending in /api
        // becomes /api/.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        if (converterFactory == null) {
            converterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(baseUrl);
        // Lets service methods return RxJava 2 types, such as the Observable that download gets
        // from uploadImage.
        retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofit = retrofitBuilder.build();

        apiService = retrofit.create(ApiService.class);
    }


    public void setCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Writes the whole body into memory and decodes it as UTF-8.
     */
    public static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * This proxy is built in the constructor and is not in serviceCache, so
     * create(ApiService.class) returns a separate proxy.
     */
    public ApiService getApiService() {
        return apiService;
    }

    public <T> T create(Class<T> service) {
        Object cache = serviceCache.get(service);
        // Concurrent first calls may each build a proxy; the last put is the one cached, and
        // either proxy works.
        if (cache == null || !service.isInstance(cache)) {
            T proxy = retrofit.create(service);
            serviceCache.put(service, proxy);
            return proxy;
        } else {
            return service.cast(cache);
        }
    }

    public static RequestBody jsonBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new GsonBuilder().disableHtmlEscaping().create().toJson(map));
    }

    public static RequestBody signedBody(Map<String, Object> map, String appId, String appSecret) {
        Map<String, Object> newMap = ParamSigner.sign(map, appId, appSecret);
        return jsonBody(newMap);
    }


    /**
     * Pairs split on & and then =. "a=1&b" gives {a:"1", b:""}. Every value is a String, a
     * repeated key keeps its last value, and URLDecoder turns + into a space.
     */
    private static Map<String, Object> parseQuery(String query) throws Exception {
        Map<String, Object> params = new HashMap<>();
        String[] keyValues = query.split("&");

        for (String keyValue : keyValues) {
            String[] kv = keyValue.split("=");
            if (kv.length > 1) {
                params.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
            } else {
                params.put(URLDecoder.decode(kv[0], "utf-8"), "");
            }
        }

        return params;
    }

    /**
     * The response file is written on the scheduler given to subscribeOn().
     */
    public Observable<TransferEvent> download(String uploadSource, File input) {
        // Each response from uploadImage is flat-mapped into handleUploadResponse. subscribeOn
        // moves the network call and the file write off the subscribing thread.
        return apiService.uploadImage(uploadSource).flatMap(toUploadResult(input)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Exposed as a Function so it can be passed to flatMap on any Observable of
     * Response<ResponseBody>.
     */
    public io.reactivex.functions.Function<Response<ResponseBody>,Observable<TransferEvent>> toUploadResult(File input)
    {
        return response -> handleUploadResponse(response, input);
    }


    private Observable<TransferEvent> handleUploadResponse(Response<ResponseBody> response, File input) {

        // Nothing is written until subscription, and each subscriber triggers its own write.
        return Observable.create((io.reactivex.ObservableOnSubscribe<TransferEvent>) emitter -> {

            // A failed or bodiless response errors with "code:message", for example "404:Not
            // Found". If writer.write throws, Observable.create routes the exception to onError,
            // so onComplete is reached only after a full write.
            if (response.isSuccessful() && response.body() != null) {
                ResponseFileWriter writer = new ResponseFileWriter(emitter, input);
                writer.write(response.body());
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable(response.code() + ":" + response.raw().message()));
            }
        });


    }

}
