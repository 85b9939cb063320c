/*
 * Receives a request's parsed result or its error code and message, and may supply extra headers.
 */
package ph.com.calmebex.smartapi;

import com.core.net.Headers;

import java.util.Date;

public interface ApiCallback<T> {
	void onSuccess(T result, Date requestDate);
	void onError(int errorCode, String message);
	
	default Headers getHeaders() {
		return null;
	}
}
