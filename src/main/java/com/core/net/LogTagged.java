/*
 * Builds one HTTP request through chained setters and sends it asynchronously on a shared OkHttp
 * client. execute() captures the listener, then either answers from the stub or turns the url,
 * headers and body into an OkHttp Request. That request is enqueued on a client copy that carries
 * this request's timeouts. On OkHttp's callback thread, failures are sorted into NetworkError
 * values, or the whole body is read into an HttpResponse. deliver and deliverFailure then post the
 * result to the main looper through one lazily created Handler. Only the client and the handler
 * are shared between requests; all other state belongs to each instance.
 */
package com.core.net;

import android.os.Handler;
import android.os.Looper;

import com.core.log.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP request built step by step and sent through OkHttp. Every setter returns this request.
 * The listener hears the outcome on the main thread. A request can be executed again: each
 * execute() sends the current url, method, headers and body.
 */
public class LogTagged {
    /**
     * Shared by every request. Per-call clients made with newBuilder share its dispatcher, so
     * clearAll reaches their calls too.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Created on the first post and reused afterwards; access is guarded by the synchronized post.
     */
    private static Handler mainHandler;

    private final String url;
    private String method = "GET";
    private String body;
    /** Header names are case-insensitive, so setting a name again replaces its value. */
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Both timeouts are in milliseconds and start at ten seconds.
     */
    private int readTimeout = 10000;
    private int connectTimeout = 10000;
    private boolean loggingEnabled;
    private String logTag;
    private ResponseListener listener;
    private StubResponse stubResponse;

    private LogTagged(String url) {
        this.url = url;
    }

    public static LogTagged create(String url) {
        return new LogTagged(url);
    }

    /**
     * Cancels every request in flight; their listeners hear {@link NetworkError#CANCELLED}.
     */
    public static void clearAll() {
        client.dispatcher().cancelAll();
    }

    public String getUrl() {
        return url;
    }

    public LogTagged setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
        return this;
    }

    /**
     * Sets a header, replacing any value of the same name. A null value removes it.
     */
    public LogTagged header(String name, String value) {
        // Names match case-insensitively, so header("accept", x) replaces an earlier Accept value.
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
        return this;
    }

    /**
     * Works the same as header: a second value for a name replaces the first instead of adding
     * another.
     */
    public LogTagged addHeader(String name, String value) {
        return header(name, value);
    }

    public LogTagged headers(Headers extra) {
        // Each entry goes through header(), so a null value in extra removes that header.
        for (Map.Entry<String, String> e : extra.entrySet()) {
            header(e.getKey(), e.getValue());
        }
        return this;
    }

    public LogTagged setReadTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public LogTagged setConnectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public LogTagged body(String body) {
        this.body = body;
        return this;
    }

    public LogTagged post() {
        // The method setters change only the verb; any body set earlier is kept.
        method = "POST";
        return this;
    }

    public LogTagged put() {
        method = "PUT";
        return this;
    }

    public LogTagged get() {
        method = "GET";
        return this;
    }

    public LogTagged delete() {
        method = "DELETE";
        return this;
    }

    public LogTagged tag(String tag) {
        this.logTag = tag;
        return this;
    }

    public LogTagged setListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With a stub set, execute() answers the stub instead of calling the network; null clears it.
     */
    public LogTagged setStubResponse(StubResponse stubResponse) {
        this.stubResponse = stubResponse;
        return this;
    }

    /**
     * A new request with the same url, method, headers, body, timeouts, tag, listener and stub.
     */
    public LogTagged copy() {
        LogTagged copy = new LogTagged(url);
        copy.method = method;
        copy.body = body;
        // The header map is filled anew, so changing the copy's headers leaves this request's
        // headers alone; the listener and stub objects are shared.
        copy.headers.putAll(headers);
        copy.readTimeout = readTimeout;
        copy.connectTimeout = connectTimeout;
        copy.loggingEnabled = loggingEnabled;
        copy.logTag = logTag;
        copy.listener = listener;
        copy.stubResponse = stubResponse;
        return copy;
    }

    public LogTagged execute() {
        // Captured now, so a later setListener affects only later executions, not the call already
        // sent.
        final ResponseListener target = listener;
        if (loggingEnabled) {
            Logger.d(logName(), method + " " + url);
        }
        // The stub path skips building the request and all network work. The response carries
        // status 200, the stub body and empty headers.
        if (stubResponse != null) {
            deliver(target, new HttpResponse(this, 200, stubResponse.getBody(), okhttp3.Headers.of()));
            return this;
        }

        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            RequestBody requestBody = null;
            // POST and PUT always get a body, empty when none is set, because OkHttp requires one
            // for them. A body set on a GET makes OkHttp's method() throw, which lands in the
            // catch below as NO_CONNECTION.
            if (body != null || method.equals("POST") || method.equals("PUT")) {
                // The case-insensitive map finds the type under any spelling, such as
                // content-type. With no type, the body is sent without a media type.
                String type = headers.get("Content-Type");
                requestBody = RequestBody.create(type == null ? null : MediaType.parse(type), body == null ? "" : body);
            }
            builder.method(method, requestBody);
            request = builder.build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // A url or header OkHttp refuses can never be sent.
            Logger.e(logName(), e.getMessage());
            deliverFailure(target, NetworkError.NO_CONNECTION);
            return this;
        }

        // Timeouts are applied per call by deriving a client, which leaves the shared client's
        // settings untouched.
        OkHttpClient callClient = client.newBuilder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .build();
        callClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetworkError error;
                // Cancellation is checked first because a cancelled call also fails with an
                // IOException. A SocketTimeoutException is an InterruptedIOException, so it maps
                // to TIMEOUT.
                if (call.isCanceled()) {
                    error = NetworkError.CANCELLED;
                } else if (e instanceof InterruptedIOException) {
                    error = NetworkError.TIMEOUT;
                } else {
                    error = NetworkError.NO_CONNECTION;
                }
                if (loggingEnabled) {
                    Logger.d(logName(), error + ": " + e.getMessage());
                }
                deliverFailure(target, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                // try-with-resources closes the body after reading it whole. A read failure goes
                // through onFailure, so it is sorted by the same rules.
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (loggingEnabled) {
                    Logger.d(logName(), response.code() + " " + url + " " + text);
                }
                // Every HTTP status, including 4xx and 5xx, arrives through onResponse; callers
                // check isSuccessful.
                deliver(target, new HttpResponse(LogTagged.this, response.code(), text, response.headers()));
            }
        });
        return this;
    }

    private String logName() {
        return logTag == null ? "LogTagged" : logTag;
    }

    /**
     * Called on the OkHttp callback thread or on the caller's thread. Posting moves the listener
     * call to the main thread, and a null listener drops the result.
     */
    private static void deliver(final ResponseListener target, final HttpResponse response) {
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onResponse(response);
                }
            });
        }
    }

    private static void deliverFailure(final ResponseListener target, final NetworkError error) {
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onFailure(error);
                }
            });
        }
    }

    /**
     * Synchronized because posts can come from OkHttp threads and the caller at once, and the
     * handler must be created only once.
     */
    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
