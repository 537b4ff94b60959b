package com.veltetro.http;

import android.text.TextUtils;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.upload.ResponseFileWriter;
import com.veltetro.http.upload.TransferEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import e.a.Observable;

import i.b0;
import i.c0;
import i.e0;
import i.j0.HttpLoggingInterceptor;
import i.v;
import i.w;
import i.y;

import j.c_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import l.e_2;
import l.m;
import l.n;

/**
 * Shared HTTP client that adds a User-Agent header and signs request bodies with the current app
 * credentials before sending.
 */
public class ApiClient {

    private static ApiClient instance;
    private y okHttpClient;
    private ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<Class, Object>();
    private ApiService apiService;
    private String appId;
    private String appSecret;
    private n retrofit;

    /**
     * The client and its base URL and adapter are fixed by the first call, and later base URLs and
     * adapters are ignored. The credentials are replaced on every call, so the most recent
     * caller's appId and appSecret sign all later requests.
     */
    public synchronized static ApiClient getInstance(String appId, String appSecret, String baseUrl, e_2.a_2 adapter) {
        if (instance == null) {
            instance = new ApiClient(baseUrl, adapter);
        }
        instance.setCredentials(appId, appSecret);
        return instance;
    }

    private ApiClient(String baseUrl, e_2.a_2 adapter) {
        y.b_2 httpBuilder = new y.b_2();
        httpBuilder.a(30L, TimeUnit.SECONDS);
        httpBuilder.c(30L, TimeUnit.SECONDS);
        httpBuilder.b(30L, TimeUnit.SECONDS);
        httpBuilder.a(new i.j_2(8, 15L, TimeUnit.SECONDS));

        // Replaces the User-Agent and signs the body of every non-GET request except image uploads
        httpBuilder.a((v) chain -> {
            b0 request = chain.D();
            String url = request.h().toString();
            b0.a_2 newRequestBuilder = request.f();
            newRequestBuilder.a("User-Agent");
            newRequestBuilder.a("User-Agent", CommonUtils.getFullUserAgent());

            // Uploads and GETs skip signing. Every other body is rebuilt as signed JSON, whatever
            // content type it had.
            if (!url.endsWith("upload_image") && !("GET".equals(request.e()))) {
                String queryJson = bodyToString(request.a());
                // An empty or absent body still gets a signed body made only from the credentials,
                // so a bodiless POST goes out with a JSON payload.
                if (TextUtils.isEmpty(queryJson)) {
                    newRequestBuilder.a(signedBody(null, appId, appSecret));
                    return chain.a(newRequestBuilder.a());
                } else {
                    try {

                        String contentType = request.a().contentType().toString().toLowerCase();
                        LogUtil.logDebug("lzf", "contentType:" + contentType + ",body:" + queryJson);
                        if (contentType.contains("x-www-form-urlencoded")) {


                            // The form fields are signed and sent as JSON, so the server receives
                            // application/json and not form encoding.
                            newRequestBuilder.a(signedBody(parseQuery(queryJson), appId, appSecret));

                            return chain.a(newRequestBuilder.a());
                        } else if (contentType.contains("application/json")) {
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            Map<String, Object> params = new Gson().fromJson(queryJson, type);
                            // A JSON body that already carries "sig" is treated as signed and
                            // falls through to send the original request unchanged.
                            if (!params.containsKey("sig")) {
                                newRequestBuilder.a(signedBody(params, appId, appSecret));
                                return chain.a(newRequestBuilder.a());
                            } else {
                                LogUtil.logDebug("lzf", "contains sig");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or signing failure becomes an IOException, so it reaches the
                        // caller as a network error from this call.
                        throw new IOException("参数拼装错误");
                    }
                }

                // This is reached by pre-signed JSON and by content types other than form or JSON.
                // It sends the original request, so the User-Agent change is dropped.
                return chain.a(request);
            }
            return chain.a(newRequestBuilder.a());

        });
        if (LogUtil.enabled) {
            HttpLoggingInterceptor interceptorHeader = new HttpLoggingInterceptor();
            interceptorHeader.a(HttpLoggingInterceptor.Level.HEADERS);
            httpBuilder.b(interceptorHeader);

            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.a(HttpLoggingInterceptor.Level.BODY);
            httpBuilder.b(interceptor);
        }
        okHttpClient = httpBuilder.a();

        // A trailing slash is added so that relative endpoint paths resolve under the base path
        // and don't replace its last segment.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        if (adapter == null) {
            adapter = l.r.a.a_2.a();
        }

        n.b_2 retrofitBuilder = new n.b_2();

        retrofitBuilder.a(okHttpClient);
        retrofitBuilder.a(baseUrl);
        retrofitBuilder.a(l.q.a.h_2.a());
        retrofitBuilder.a(adapter);
        retrofit = retrofitBuilder.a();

        apiService = retrofit.a(ApiService.class);
    }


    public void setCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * The body is copied into a buffer to read it as text. A missing body gives "" and a write
     * failure gives a placeholder string, and neither throws.
     */
    public static String bodyToString(final c0 request) {
        try {
            final c_2 buffer = new c_2();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.d();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Service proxies are cached per interface class. A race between threads can create two
     * proxies, and the last put wins.
     */
    public <T> T create2(Class<T> service) {
        Object cache = serviceCache.get(service);
        if (cache == null || !service.isInstance(cache)) {
            T t = retrofit.a(service);
            serviceCache.put(service, t);
            return t;
        } else {
            return service.cast(cache);
        }
    }

    public static c0 jsonBody(Map<String, Object> map) {
        return c0.create(w.b("application/json;charset=utf-8"),
                new GsonBuilder().disableHtmlEscaping().create().toJson(map));
    }

    public static c0 signedBody(Map<String, Object> map, String appId, String appSecret) {
        Map<String, Object> newMap = ParamSigner.sign(map, appId, appSecret);
        return jsonBody(newMap);
    }


    /**
     * Splits the form body at '&' and '='. Text after a second '=' in a pair is dropped, for
     * example "a=b=c" gives a→"b". A key with no '=' maps to "". A repeated key keeps its last
     * value.
     */
    private static Map<String, Object> parseQuery(String query) throws Exception {
        Map<String, Object> m = new HashMap<>();
        String[] keyValues = query.split("&");

        for (String keyValue : keyValues) {
            String[] kv = keyValue.split("=");
            if (kv.length > 1) {
                m.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
            } else {
                m.put(URLDecoder.decode(kv[0], "utf-8"), "");
            }
        }

        return m;
    }

    /**
     * The response file is written on the scheduler given to b().
     */
    public Observable<TransferEvent> download(String uploadSource, File input) {
        return apiService.uploadImage(uploadSource).a(toUploadResult(input)).b(e.a.a0.b_2.b());
    }

    public e.a.w.h_2<m<e0>,Observable<TransferEvent>> toUploadResult(File input)
    {
        return response -> handleUploadResponse(response, input);
    }


    private Observable<TransferEvent> handleUploadResponse(m<e0> response, File input) {

        return Observable.a((e.a.m<TransferEvent>) emitter -> {

            if (response.d() && response.a() != null) {
                ResponseFileWriter writer = new ResponseFileWriter(emitter, input);
                writer.write(response.a());
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable(response.e() + ":" + response.c().g()));
            }
        });


    }

}
