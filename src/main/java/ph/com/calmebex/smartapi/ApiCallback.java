package ph.com.calmebex.smartapi;

import com.c.f.h;

import java.util.Date;

public abstract class ApiCallback<T> {
	public abstract void onSuccess(T result, Date requestDate);
	public abstract void onError(int errorCode, String message);
	
	/**
	 * Null means RequestQueue adds no extra headers. This is called twice per request, so it
	 * should return the same value each time.
	 */
	public h getHeaders() {
		return null;
	}
}
