/*
 * Sends data-privacy consent calls: read the terms, read the stored consents, and update them.
 * Each takes an injected flag that picks the URL variant and is passed negated as TaggedLogger's
 * third argument. Replies go through ApiResponseHandler; only fetchConsents overrides parsing, and
 * only it can attach a canned response when debugMode is on.
 */
package ph.com.calmebex.smartapi.account;

import java.util.List;

import org.json.JSONObject;

import com.core.net.LogTagged;
import com.core.net.StubResponse;
import com.google.gson.reflect.TypeToken;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.SmartApiUrls;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.models.dp.Consent;
import ph.com.calmebex.smartapi.models.dp.DpPlaceholder;
import ph.com.calmebex.smartapi.models.dp.DpTerms;
import ph.com.calmebex.smartapi.models.model.ConsentRequest;

public class ConsentApi extends ApiBase {

    /**
     * Uses the default ApiResponseHandler parsing, so the reply is mapped straight to DpTerms.
     */
    public static void checkConsent(boolean injected, final String mobileNumber, ApiCallback<DpTerms> callback) {
        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getTncUrl(injected, mobileNumber), null)
                .setListener(new ApiResponseHandler<DpTerms>(callback) {});
        RequestQueue.enqueue(new TaggedLogger(request, callback, !injected));
    }

    public static void fetchConsents(boolean injected, final String mobileNumber, ApiCallback<List<Consent>> callback) {
        // Canned consent list, only used in debugMode
        StubResponse dummyResponse = debugMode ? new StubResponse.Builder().body("{\"status\":\"200\",\"result\":{\"ConsentList\":[{\"Preference\":\"Y\",\"Type\":\"UNIVERSAL\"}]}}").build() : null;

        // Outside debugMode setStubResponse receives null.
        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getInquireConsentUrl(injected, mobileNumber), null)
                .setStubResponse(dummyResponse)
                .setListener(new ApiResponseHandler<List<Consent>>(callback) {
                    @Override
                    public List<Consent> parseResponse(JSONObject json) throws Exception {
                        // optString hands the ConsentList array back as JSON text for Gson; if the
                        // key is missing it yields an empty string, and Gson then returns null
                        // rather than an empty list.
                        return gson.fromJson(json.optString("ConsentList"), new TypeToken<List<Consent>>(){}.getType());
                    }
                });
        RequestQueue.enqueue(new TaggedLogger(request, callback, !injected));
    }

    public static void updateConsents(boolean injected, List<String> mobileNumbers, List<Consent> consentList, ApiCallback<DpPlaceholder> callback) {
        // The body carries every given number and consent plus the channel from ApiConfig, and is
        // sent with PUT.
        String body = gson.toJson(new ConsentRequest(mobileNumbers, consentList, ApiConfig.getChannel()));
        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getUpdateConsentUrl(injected), body).put()
                .setListener(new ApiResponseHandler<DpPlaceholder>(callback) {});

        // The clientId header is sent only for the injected URL.
        if (injected) {
            // The header is set on the built request before it is enqueued below.
            request.addHeader("clientId", ApiConfig.getClientId());
        }
        // An injected request does not need the session (the flag is !injected), as in the calls above.
        RequestQueue.enqueue(new TaggedLogger(request, callback, !injected));
    }
}
