package com.core.net;

/**
 * Why a request got no HTTP response.
 */
public enum NetworkError {
    TIMEOUT,
    NO_CONNECTION,
    CANCELLED
}
