/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.common;

import android.annotation.NonNull;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.model.MultipartStringBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One HTTP request: a GET with query parameters, a POST of form fields, or a multipart POST of
 * text parts and files. It is made from one of the builders below and sent by
 * {@link ANRequestQueue#addRequest} (which the getAs... methods call) on a background thread.
 * The listener matching {@link #mResponseType} is called back on the main thread.
 *
 * <p>A reply with a status outside 2xx is an {@link ANError} "responseFromServerError" whose
 * code is the status and whose body is what the server sent; a request that cannot be made or
 * gets no answer is "connectionError" with code 0; a reply that cannot be read as the type asked
 * for is "parseError" with code 0. A null parameter value is sent as an empty string.
 */
@SuppressWarnings("rawtypes")
public class ANRequest<T extends ANRequest> implements Runnable {

    private static final String SERVER_URL = "https://server.example/";
    /**
     * The language-detection web service the upload forms call (over https):
     * its requests go to the server stand-in too, under "detectlanguage/" of the base URL.
     */
    private static final String[] DETECT_URLS = {"https://ws.detectlanguage.com/"};
    private static final String DETECT_FOLDER = "detectlanguage/";
    private static final String SERVER_HOST = "server.example";
    private static final String CONNECTION_ERROR = "connectionError";
    private static final String SERVER_ERROR = "responseFromServerError";
    private static final String PARSE_ERROR = "parseError";

    /** Which listener gets the result; set by the getAs... methods or directly. */
    public ResponseType mResponseType;
    public JSONObjectRequestListener mJSONObjectRequestListener;
    public JSONArrayRequestListener mJSONArrayRequestListener;
    public StringRequestListener mStringRequestListener;
    public OkHttpResponseListener mOkHttpResponseListener;
    public BitmapRequestListener mBitmapRequestListener;
    public UploadProgressListener mUploadProgressListener;
    public AnalyticsListener mAnalyticsListener;

    private enum Kind { GET, POST, MULTIPART }

    private final Kind kind;
    private final String url;
    private final Map<String, String> queryParameters;
    private final Map<String, String> bodyParameters;
    private final Map<String, MultipartStringBody> multipartParameters;
    private final Map<String, List<File>> multipartFiles;
    private volatile boolean cancelled;
    private volatile Call call;

    public ANRequest(GetRequestBuilder<?> builder) {
        this(Kind.GET, builder.url, builder.queryParameters, Collections.emptyMap(),
                Collections.emptyMap(), Collections.emptyMap());
    }

    public ANRequest(PostRequestBuilder<?> builder) {
        this(Kind.POST, builder.url, builder.queryParameters, builder.bodyParameters,
                Collections.emptyMap(), Collections.emptyMap());
    }

    public ANRequest(MultiPartBuilder<?> builder) {
        this(Kind.MULTIPART, builder.url, Collections.emptyMap(), Collections.emptyMap(),
                builder.mMultiPartParameterMap, builder.multipartFiles);
    }

    private ANRequest(Kind kind, String url, Map<String, String> queryParameters,
            Map<String, String> bodyParameters, Map<String, MultipartStringBody> multipartParameters,
            Map<String, List<File>> multipartFiles) {
        this.kind = kind;
        this.url = url;
        this.queryParameters = queryParameters;
        this.bodyParameters = bodyParameters;
        this.multipartParameters = multipartParameters;
        this.multipartFiles = multipartFiles;
    }

    @SuppressWarnings("unchecked")
    public T setUploadProgressListener(UploadProgressListener listener) {
        mUploadProgressListener = listener;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAnalyticsListener(AnalyticsListener listener) {
        mAnalyticsListener = listener;
        return (T) this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        mResponseType = ResponseType.JSON_OBJECT;
        mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        mResponseType = ResponseType.JSON_ARRAY;
        mJSONArrayRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public void getAsString(StringRequestListener listener) {
        mResponseType = ResponseType.STRING;
        mStringRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public void getAsOkHttpResponse(OkHttpResponseListener listener) {
        mResponseType = ResponseType.OK_HTTP_RESPONSE;
        mOkHttpResponseListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public void getAsBitmap(BitmapRequestListener listener) {
        mResponseType = ResponseType.BITMAP;
        mBitmapRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    /** Stops the request: a call under way is cut off, and its listener gets a connectionError. */
    public void cancel(boolean forceCancel) {
        // forceCancel is ignored here, and the listener hears of the cancel only when the cut-off
        // call fails. Fast Android Networking instead reports a cancelled request with the error
        // detail "requestCancelledError" and code 0, and uses forceCancel to decide whether a
        // request that is past its cancel threshold may still be cancelled.
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /** Sends the request and reports the result. ANRequestQueue calls it on a worker thread. */
    @Override
    public void run() {
        long start = System.nanoTime();
        Request request;
        CountingRequestBody body;
        try {
            RequestBody content = buildBody();
            body = content == null ? null : new CountingRequestBody(content);
            Request.Builder builder = new Request.Builder().url(buildUrl());
            request = body == null ? builder.get().build() : builder.post(body).build();
        } catch (RuntimeException e) {
            deliverError(new ANError(0, CONNECTION_ERROR, null, e));
            return;
        }
        call = Client.INSTANCE.newCall(request);
        if (cancelled) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            MediaType type = responseBody == null ? null : responseBody.contentType();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            long took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            boolean fromCache = response.networkResponse() == null && response.cacheResponse() != null;
            deliverAnalytics(took, body == null ? 0 : body.written, bytes.length, fromCache);
            // In this stub, any status outside 2xx becomes an error, even for getAsOkHttpResponse.
            // In Fast Android Networking, an OkHttp-response request gets the response whatever
            // its status, and for the other response types only a status of 400 or above is an
            // error.
            if (!response.isSuccessful()) {
                deliverError(new ANError(response.code(), SERVER_ERROR, text(bytes, type), null));
                return;
            }
            Response buffered = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
            deliverResponse(buffered, bytes, type);
        } catch (IOException e) {
            deliverError(new ANError(0, CONNECTION_ERROR, null, e));
        }
    }

    private HttpUrl buildUrl() {
        String target = url;
        if (target.startsWith(SERVER_URL)) {
            String base = AndroidNetworking.getBaseUrlOverride();
            if (base == null) {
                throw new IllegalStateException("No base URL for " + SERVER_URL + ": call "
                        + "AndroidNetworking.setBaseUrlOverride(..) or set -D"
                        + AndroidNetworking.SERVER_PROPERTY + "=..");
            }
            target = base + target.substring(SERVER_URL.length());
        }
        for (String detectUrl : DETECT_URLS) {
            if (target.startsWith(detectUrl)) {
                String base = AndroidNetworking.getBaseUrlOverride();
                if (base == null) {
                    throw new IllegalStateException("No base URL for " + detectUrl);
                }
                target = base + DETECT_FOLDER + target.substring(detectUrl.length());
            }
        }
        HttpUrl parsed = HttpUrl.get(target);
        if (SERVER_HOST.equals(parsed.host())) {
            throw new IllegalStateException("Refusing to send a request to " + SERVER_HOST + ": " + target);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            builder.addQueryParameter(entry.getKey(), orEmpty(entry.getValue()));
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        switch (kind) {
            case POST: {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                    form.add(entry.getKey(), orEmpty(entry.getValue()));
                }
                return form.build();
            }
            case MULTIPART: {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, MultipartStringBody> entry : multipartParameters.entrySet()) {
                    MultipartStringBody part = entry.getValue();
                    MediaType type = part == null || part.contentType == null ? null : MediaType.parse(part.contentType);
                    String value = part == null ? "" : orEmpty(part.value);
                    multipart.addFormDataPart(entry.getKey(), null, RequestBody.create(type, value));
                }
                for (Map.Entry<String, List<File>> entry : multipartFiles.entrySet()) {
                    for (File file : entry.getValue()) {
                        String mime = URLConnection.guessContentTypeFromName(file.getName());
                        MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
                        multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
                    }
                }
                return multipart.build();
            }
            default:
                return null;
        }
    }

    private void deliverResponse(Response response, byte[] bytes, MediaType type) {
        if (mResponseType == null) {
            return;
        }
        switch (mResponseType) {
            case JSON_OBJECT: {
                JSONObjectRequestListener listener = mJSONObjectRequestListener;
                String text = text(bytes, type);
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverError(new ANError(0, PARSE_ERROR, text, e));
                    return;
                }
                if (listener != null) {
                    post(() -> listener.onResponse(json));
                }
                break;
            }
            case JSON_ARRAY: {
                JSONArrayRequestListener listener = mJSONArrayRequestListener;
                String text = text(bytes, type);
                JSONArray json;
                try {
                    json = new JSONArray(text);
                } catch (JSONException e) {
                    deliverError(new ANError(0, PARSE_ERROR, text, e));
                    return;
                }
                if (listener != null) {
                    post(() -> listener.onResponse(json));
                }
                break;
            }
            case STRING: {
                StringRequestListener listener = mStringRequestListener;
                String text = text(bytes, type);
                if (listener != null) {
                    post(() -> listener.onResponse(text));
                }
                break;
            }
            case OK_HTTP_RESPONSE: {
                OkHttpResponseListener listener = mOkHttpResponseListener;
                if (listener != null) {
                    post(() -> listener.onResponse(response));
                }
                break;
            }
            case BITMAP: {
                BitmapRequestListener listener = mBitmapRequestListener;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    deliverError(new ANError(0, PARSE_ERROR, null, null));
                    return;
                }
                if (listener != null) {
                    post(() -> listener.onResponse(bitmap));
                }
                break;
            }
            default:
                break;
        }
    }

    private void deliverError(ANError error) {
        if (mResponseType == null) {
            return;
        }
        switch (mResponseType) {
            case JSON_OBJECT: {
                JSONObjectRequestListener listener = mJSONObjectRequestListener;
                if (listener != null) {
                    post(() -> listener.onError(error));
                }
                break;
            }
            case JSON_ARRAY: {
                JSONArrayRequestListener listener = mJSONArrayRequestListener;
                if (listener != null) {
                    post(() -> listener.onError(error));
                }
                break;
            }
            case STRING: {
                StringRequestListener listener = mStringRequestListener;
                if (listener != null) {
                    post(() -> listener.onError(error));
                }
                break;
            }
            case OK_HTTP_RESPONSE: {
                OkHttpResponseListener listener = mOkHttpResponseListener;
                if (listener != null) {
                    post(() -> listener.onError(error));
                }
                break;
            }
            case BITMAP: {
                BitmapRequestListener listener = mBitmapRequestListener;
                if (listener != null) {
                    post(() -> listener.onError(error));
                }
                break;
            }
            default:
                break;
        }
    }

    private void deliverAnalytics(long took, long sent, long received, boolean fromCache) {
        AnalyticsListener listener = mAnalyticsListener;
        if (listener != null) {
            post(() -> listener.onReceived(took, sent, received, fromCache));
        }
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static String text(byte[] bytes, MediaType type) {
        Charset charset = type == null ? null : type.charset();
        return new String(bytes, charset == null ? StandardCharsets.UTF_8 : charset);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The one OkHttp client, made when the first request is sent. */
    private static final class Client {
        static final OkHttpClient INSTANCE = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /** Counts the bytes of a request body as they are sent, and reports upload progress. */
    private final class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private long written;
        private int reportedPercent = -1;

        CountingRequestBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            written = 0;
            reportedPercent = -1;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    reportProgress(written, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void reportProgress(long done, long total) {
            UploadProgressListener listener = mUploadProgressListener;
            if (listener == null) {
                return;
            }
            if (total > 0) {
                int percent = (int) (done * 100 / total);
                if (percent == reportedPercent) {
                    return;
                }
                reportedPercent = percent;
            }
            post(() -> listener.onProgress(done, total));
        }
    }

    /** Builds a GET request. */
    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (T) this;
        }

        /** Accepted for the app's calls; see {@link Priority}. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            // The priority is ignored here, and requests run in whatever order ANRequestQueue
            // takes them. In Fast Android Networking, the priority orders requests waiting in the
            // library's thread pool.
            return (T) this;
        }

        @NonNull
        public ANRequest build() {
            return new ANRequest<>(this);
        }
    }

    /** Builds a POST of form fields (application/x-www-form-urlencoded). */
    public static class PostRequestBuilder<T extends PostRequestBuilder> {
        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return (T) this;
        }

        /** Accepted for the app's calls; see {@link Priority}. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            // The priority is ignored here, as in the GET builder, so it does not reorder this
            // request.
            return (T) this;
        }

        @NonNull
        public ANRequest build() {
            return new ANRequest<>(this);
        }
    }

    /** Builds a multipart/form-data POST of text parts and files. */
    public static class MultiPartBuilder<T extends MultiPartBuilder> {
        /** The text parts, in the order they were added. */
        public final HashMap<String, MultipartStringBody> mMultiPartParameterMap = new LinkedHashMap<>();

        private final String url;
        private final Map<String, List<File>> multipartFiles = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        /** Adds a file part; adding several under one key sends them all. */
        @SuppressWarnings("unchecked")
        public T addMultipartFile(String key, File file) {
            multipartFiles.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addMultipartParameter(String key, String value) {
            mMultiPartParameterMap.put(key, new MultipartStringBody(value, null));
            return (T) this;
        }

        /** Accepted for the app's calls; see {@link Priority}. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            // The priority is ignored here, as in the other builders, so uploads get no ordering
            // from it.
            return (T) this;
        }

        @NonNull
        public ANRequest build() {
            return new ANRequest<>(this);
        }
    }
}
