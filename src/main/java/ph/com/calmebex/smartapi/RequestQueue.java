package ph.com.calmebex.smartapi;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import ph.com.calmebex.smartapi.account.ApiBase;
import ph.com.calmebex.smartapi.account.AppContext;
import ph.com.calmebex.smartapi.lookup.AppUtils;

public class RequestQueue {
	public static final String TAG = RequestQueue.class.getSimpleName();
	
	/**
	 * Shared by the whole app, and only one request runs at a time.
	 */
	private static final Deque<TaggedLogger> queue = new LinkedList<>();
	private static TaggedLogger currentRequest;
	
	public static void enqueue(TaggedLogger request) {
		queue.add(request);
		com.core.log.Logger.i(TAG, "requestDeque: " + queue);
		processNext();
	}
	
	public static void enqueueFirst(TaggedLogger request) {
		queue.addFirst(request);
		com.core.log.Logger.i(TAG, "enqueueFirst: " + queue);
		processNext();
	}

	/**
	 * Executes the next queued request if none is running, adding the session
	 * credentials to requests that need them.
	 */
	private static void processNext() {
		// A new request starts only when nothing is running.
		if (currentRequest == null && !queue.isEmpty()) {
			currentRequest = queue.remove();
			
			ApiCallback<?> callback = currentRequest.getCallback();
			if (callback != null && callback.getHeaders() != null) {
				currentRequest.getRequest().headers(callback.getHeaders());
			}
			
			// Requests that need the session get its credentials. Without a session they get
			// onError(-1, null) if they have a callback, and currentRequest stays set until
			// onRequestCompleted or clear runs.
			if (currentRequest.needsSession()) {
				AppContext context = ApiBase.getContext();
				if (context.getAuthSession() != null) {
					currentRequest.getRequest().header("clientId", context.getAuthSession().getClientId())
										.header("accessToken", context.getAuthSession().getAccessToken())
										.header("nonce", AppUtils.generateUuid())
										.header("pcId", ApiConfig.getPcId());
					currentRequest.getRequest().execute();
					com.core.log.Logger.v(TAG, "exec w/ token: " + currentRequest);
				} else {
					com.core.log.Logger.v(TAG, "session expired");
					if (callback != null) {
						callback.onError(-1, null);
					}
				}
			} else {
				com.core.log.Logger.v(TAG, "exec: " + currentRequest);
				currentRequest.getRequest().execute();
			}
		}
	}
	
	/**
	 * Exceptions thrown while starting the next request are logged, and that request is dropped.
	 */
	public static void onRequestCompleted() {
		try {
			com.core.log.Logger.d(TAG, "completed: " + currentRequest);
			currentRequest = null;
			processNext();
		} catch (Exception ex) {
			com.core.log.Logger.i(TAG, "start failed: " + ex);
			currentRequest = null;
		}
	}
	
	/**
	 * This puts the interrupted request back behind the head of the queue. For example, [X, Y]
	 * becomes [X, current, Y], so X runs first. With an empty queue it simply becomes the head.
	 */
	public static void onTokenRenewed() {
		if (queue.isEmpty()) {
			queue.addFirst(currentRequest);
		} else {
			((List<TaggedLogger>) queue).add(1, currentRequest);
		}
		com.core.log.Logger.d(TAG, "notifyRenewToken: " + queue);
		currentRequest = null;
		processNext();
	}
	
	public static void clear() {
		com.core.log.Logger.i(TAG, "clearing the queue");
		currentRequest = null;
		queue.clear();
	}
}
