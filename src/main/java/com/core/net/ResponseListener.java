package com.core.net;

/**
 * Receives the outcome of an executed {@link LogTagged} request on the main thread.
 */
public abstract class ResponseListener {
    public abstract void onResponse(HttpResponse response);

    public abstract void onFailure(NetworkError error);
}
