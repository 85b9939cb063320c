package com.core.net;

/**
 * A canned answer: a request holding one answers this body with HTTP 200 instead of going to the
 * network.
 */
public class StubResponse {
    private final String body;

    private StubResponse(Builder builder) {
        this.body = builder.body;
    }

    public String getBody() {
        return body;
    }

    public static class Builder {
        private String body = "";

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public StubResponse build() {
            return new StubResponse(this);
        }
    }
}
