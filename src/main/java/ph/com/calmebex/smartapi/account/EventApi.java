/*
 * Posts proposal feedback events as JSON built with org.json. Both methods send mobileNo, expID,
 * proposalID and the ApiConfig channel; a JSONException is printed and the request is sent anyway
 * with whatever keys were set. Replies go through a plain ApiResponseHandler<Void>.
 */
package ph.com.calmebex.smartapi.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.core.net.LogTagged;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.SmartApiUrls;
import ph.com.calmebex.smartapi.TaggedLogger;

public class EventApi extends ApiBase {

	/**
	 * Adds eventName "Click" and always posts to the accept-feedback URL.
	 */
	public static void sendClickEvent(String mobileNo, String expId, String proposalId, ApiCallback<Void> callback) {
		JSONObject json = new JSONObject();
		try {
			// org.json's put removes the key when the value is null, so a null mobileNo, expId or
			// proposalId is left out of the body rather than sent as null.
			json.put("mobileNo",      mobileNo);
			json.put("eventName",     "Click");
			json.put("expID",         expId);
			json.put("proposalID",    proposalId);
			json.put("channel",       ApiConfig.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogTagged request = newRequest(SmartApiUrls.ProposalUrls.getAcceptFeedbackUrl(), json.toString()).post()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(request, callback));
	}

	/**
	 * Unlike sendClickEvent, the body has no eventName, and the URL depends on reject. A
	 * JSONException is only printed and the request still goes out.
	 */
	public static void sendClickEventForEnv(String mobileNo, String expId, String proposalId, boolean reject, ApiCallback<Void> callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("mobileNo",      mobileNo);
			json.put("expID",         expId);
			json.put("proposalID",    proposalId);
			json.put("channel",       ApiConfig.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// reject picks which proposal URL receives the post.
		LogTagged request = newRequest(SmartApiUrls.ProposalUrls.getProposalUrl(reject), json.toString()).post()
				.setListener(new ApiResponseHandler<Void>(callback) {});

		RequestQueue.enqueue(new TaggedLogger(request, callback));
	}
}
