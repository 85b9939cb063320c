/*
 * Builds three notification-service requests, each carrying the Authorization header from
 * ApiConfig.getNotificationAuthorization, and hands them to RequestQueue wrapped in a
 * TaggedLogger. fetchProfile and fetchBody use their own ResponseListener, which reports
 * completion to RequestQueue and then turns the reply into a single onSuccess or onError call,
 * always with error code 0. registerDevice posts a small JSON body and leaves reply handling to
 * ApiResponseHandler. Shared helpers such as newRequest, gson and context come from ApiBase.
 */
package ph.com.calmebex.smartapi.account;

import java.util.Date;

import com.core.net.HttpResponse;
import com.core.net.LogTagged;
import com.core.net.NetworkError;
import com.core.net.ResponseListener;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.SmartApiUrls;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.lookup.JsonBuilder;
import ph.com.calmebex.smartapi.models.model.Requirement;

public class AccountApi extends ApiBase {

    /**
     * Requests the latest-app-version URL with no body and parses the whole reply into a
     * Requirement with Gson; the timestamp passed to onSuccess is the moment the reply was
     * handled.
     */
    public static void fetchProfile(final ApiCallback<Requirement> callback) {
        LogTagged request = newRequest(SmartApiUrls.AppUrls.getLatestAppVersionUrl(), null)
                .addHeader("Authorization", ApiConfig.getNotificationAuthorization())
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Completion is reported on every path, success or failure, before the
                        // callback runs.
                        RequestQueue.onRequestCompleted();
                        if (response.isSuccessful()) {
                            Date timestamp = new Date();
                            Requirement requirement = gson.fromJson(response.getBody(),  Requirement.class);
                            callback.onSuccess(requirement, timestamp);
                        } else {
                            // A non-success HTTP status gets the same generic message as a
                            // non-timeout network failure.
                            callback.onError(0, "Please check your internet connection");
                        }
                    }
                    @Override
                    public void onFailure(NetworkError error) {
                        RequestQueue.onRequestCompleted();
                        // Only NetworkError.TIMEOUT gets the longer timeout message; every other
                        // failure falls through to the generic one.
                        if (error.equals(NetworkError.TIMEOUT)) {
                            callback.onError(0, "The network connection timed out. Make sure your network settings are correct and your network connection is active, then try again.");
                        } else {
                            callback.onError(0, "Please check your internet connection");
                        }
                    }
                });
        RequestQueue.enqueue(new TaggedLogger(request, callback, false));
    }

    /**
     * Same flow as fetchProfile against the active-messages URL, but only the body field of the
     * JSON reply is passed to onSuccess.
     */
    public static void  fetchBody(ApiCallback<String> callback) {
        LogTagged request = newRequest(SmartApiUrls.AppUrls.getActiveMessagesUrl(), null)
                .addHeader("Authorization", ApiConfig.getNotificationAuthorization())
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        RequestQueue.onRequestCompleted();
                        if (response.isSuccessful()) {
                            Date timestamp = new Date();
                            String body = response.getJson().optString("body");
                            callback.onSuccess(body, timestamp);
                        } else {
                            callback.onError(0, "Please check your internet connection");
                        }
                    }
                    @Override
                    public void onFailure(NetworkError error) {
                        RequestQueue.onRequestCompleted();
                        if (error.equals(NetworkError.TIMEOUT)) {
                            callback.onError(0, "The network connection timed out. Make sure your network settings are correct and your network connection is active, then try again.");
                        } else {
                            callback.onError(0, "Please check your internet connection");
                        }
                    }
                });
        RequestQueue.enqueue(new TaggedLogger(request, callback, false));
    }

    /**
     * Posts deviceId together with the session's MSA id. With no session from context nothing is
     * sent and the callback is never called, so callers get no result in that case.
     */
    public static void registerDevice(String deviceId, ApiCallback<Void> callback) {
        AuthSession session = context.getAuthSession();

        if (session != null) {
            String json = new JsonBuilder()
                    .put("deviceId", deviceId)
                    .put("msaId", session.getMsaId())
                    .toJson();
            LogTagged request = newRequest(SmartApiUrls.AppUrls.getAccountDevicesUrl(), json)
                    .addHeader("Authorization", ApiConfig.getNotificationAuthorization()).post()
                    .setListener(new ApiResponseHandler<Void>(callback) {});
            // Uses the two-argument TaggedLogger, unlike the two fetch methods, which pass false
            // explicitly.
            RequestQueue.enqueue(new TaggedLogger(request, callback));
        }
    }
}
