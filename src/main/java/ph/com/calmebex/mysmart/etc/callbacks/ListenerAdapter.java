/*
 * Maps API error callbacks onto a ResponseListener: code -2 goes to onTimeout, code -1 to
 * onError2, and every other code passes its message to onData.
 */
package ph.com.calmebex.mysmart.etc.callbacks;

import ph.com.calmebex.smartapi.ApiCallback;

public abstract class ListenerAdapter<T> implements ApiCallback<T> {
    private ResponseListener listener;

    public ListenerAdapter(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        switch (code) {
            case -2:
                listener.onTimeout();
                break;
            case -1:
                listener.onError2();
                break;
            default:
                listener.onData(message);
        }
    }
}
