package com.core.net;

import org.json.JSONObject;

/**
 * The answer to a {@link LogTagged} request: status, headers and the whole body as text.
 */
public class HttpResponse {
    private final LogTagged request;
    private final int code;
    private final String body;
    private final okhttp3.Headers headers;

    HttpResponse(LogTagged request, int code, String body, okhttp3.Headers headers) {
        this.request = request;
        this.code = code;
        this.body = body == null ? "" : body;
        this.headers = headers;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /**
     * The body as a JSON object, or null when it is not one.
     */
    public JSONObject getJson() {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    /**
     * The url exactly as given to {@link LogTagged#create(String)}.
     */
    public String getUrl() {
        return request.getUrl();
    }

    public LogTagged getRequest() {
        return request;
    }
}
