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
     * No parseResponse override, so the shared ApiResponseHandler parsing produces the DpTerms.
     */
    public static void checkConsent(boolean isProd, final String msaId, ApiCallback<DpTerms> callback) {
        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getTncUrl(isProd, msaId), null)
                .setListener(new ApiResponseHandler<DpTerms>(callback) {});
        RequestQueue.enqueue(new TaggedLogger(request, callback, !isProd));
    }

    public static void fetchConsents(boolean isProd, final String msaId, ApiCallback<List<Consent>> callback) {
        // Canned consent list, only used in debugMode
        StubResponse dummyResponse = debugMode ? new StubResponse.Builder().body("{\"status\":\"200\",\"result\":{\"ConsentList\":[{\"Preference\":\"Y\",\"Type\":\"UNIVERSAL\"}]}}").build() : null;

        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getInquireConsentUrl(isProd, msaId), null)
                .setStubResponse(dummyResponse)
                .setListener(new ApiResponseHandler<List<Consent>>(callback) {
                    @Override
                    public List<Consent> parseResponse(JSONObject json) throws Exception {
                        // optString gives an empty string when ConsentList is absent, and that
                        // empty string is what gets passed on for parsing.
                        return gson.fromJson(json.optString("ConsentList"), new TypeToken<List<Consent>>(){}.getType());
                    }
                });
        RequestQueue.enqueue(new TaggedLogger(request, callback, !isProd));
    }

    public static void updateConsents(boolean isMsaFormat, List<String> mobileNumbers, List<Consent> consentList, ApiCallback<DpPlaceholder> callback) {
        // The body is built before the request: the numbers, the consents and the configured
        // channel.
        String body = gson.toJson(new ConsentRequest(mobileNumbers, consentList, ApiConfig.getChannel()));
        LogTagged request = newRequest(SmartApiUrls.DataPrivacyUrls.getUpdateConsentUrl(isMsaFormat), body).put()
                .setListener(new ApiResponseHandler<DpPlaceholder>(callback) {});

        // The clientId header is sent only for the MSA-format URL.
        if (isMsaFormat) {
            request.addHeader("clientId", ApiConfig.getRoamBaseUrl());
        }
        // isMsaFormat also sets the third TaggedLogger flag, inverted, the way isProd does in the
        // calls above.
        RequestQueue.enqueue(new TaggedLogger(request, callback, !isMsaFormat));
    }
}
