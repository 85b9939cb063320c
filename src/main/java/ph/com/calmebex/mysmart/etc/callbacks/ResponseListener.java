/*
 * Receiver for the three outcomes that ListenerAdapter maps API error codes to.
 */
package ph.com.calmebex.mysmart.etc.callbacks;

public interface ResponseListener {
    void onData(String response);

    void onError2();

    void onTimeout();
}
