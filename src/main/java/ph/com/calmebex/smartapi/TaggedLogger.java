/*
 * Pairs a LogTagged request with its ApiCallback and a needsSession flag, and prints itself as the
 * request's log tag. The two-argument constructor defaults needsSession to true.
 */
package ph.com.calmebex.smartapi;

import com.core.net.LogTagged;

import java.lang.reflect.Field;

public class TaggedLogger {

	private LogTagged request;
	private ApiCallback callback;
	/**
	 * Set once by a constructor and only read afterwards, through needsSession().
	 */
	private boolean needsSession;

	public TaggedLogger(LogTagged request, ApiCallback callback, boolean needsSession) {
		this.request = request;
		this.callback = callback;
		this.needsSession = needsSession;
	}

	public TaggedLogger(LogTagged request, ApiCallback callback) {
		this.request = request;
		this.callback = callback;
		this.needsSession = true;
	}

	public LogTagged getRequest() {
		return request;
	}

	public ApiCallback getCallback() {
		return callback;
	}

	public boolean needsSession() {
		return needsSession;

	}

	@Override
	public String toString() {
		String tag = "tagless";
		// Reads the private logTag field by reflection. getDeclaredField looks only in the
		// request's own class, and any failure leaves "tagless".
		try {
			Field logTag = request.getClass().getDeclaredField("logTag");
			logTag.setAccessible(true);
			tag = (String) logTag.get(request);
		} catch (Exception e) {
		}
		// If the field exists but holds null, null is returned rather than "tagless".
		return tag;
	}
}
