/*
 * Turns HTTP responses into calls on an ApiCallback and keeps the shared RequestQueue moving.
 * onResponse reads a status and message from the JSON body, parses successful results into the
 * subclass's type argument and maps error result codes to messages. onSuccess and the final
 * onFailure both call RequestQueue.onRequestCompleted before notifying the callback. Some session
 * codes instead trigger a token refresh, a re-send, or a bare onError(-1, null) that leaves the
 * queue's current request in place. The static fields hold retry state shared by every handler,
 * which resetRetryState restores.
 */
package ph.com.calmebex.smartapi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.core.net.HttpResponse;
import com.core.net.LogTagged;
import com.core.net.NetworkError;
import com.core.net.ResponseListener;

import ph.com.calmebex.smartapi.account.AccountApi2;
import ph.com.calmebex.smartapi.account.ApiBase;
import ph.com.calmebex.smartapi.account.AuthSession;

/**
 * Abstract class enables easy network response handling and parsing.
 * Handles api specific errors and notifies request queue
 */
public abstract class ApiResponseHandler<T> extends ResponseListener {

    /**
     * Shared by all handlers. It is false while a refresh for code 80033 is outstanding, and stays
     * false if that refresh fails. Later 80033 responses then re-send instead of refreshing again
     * until resetRetryState runs.
     */
    private static boolean renewalAllowed = true;
    /**
     * Counts consecutive session errors of codes 80034, 80035, 80036 and 80058, allowing one retry
     * before failing.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Holds a copy of the last request answered with code 80108, for retryUnsecureRequest to send
     * again.
     */
    private static LogTagged pendingUnsecureRequest = null;

    private ApiCallback<T> callback;

    public static void resetRetryState() {
        renewalAllowed = true;
        retryCount.set(0);
    }

    /**
     * Re-sends the stored 80108 request with the given token in the accessToken header. The field
     * is not cleared here.
     */
    public static void retryUnsecureRequest(String accessToken) {
        if (pendingUnsecureRequest != null) {
            com.core.log.Logger.i("UnsecureRequest", "retrying...");
            pendingUnsecureRequest.header("accessToken", accessToken)
                                    .execute();
        } else {
            com.core.log.Logger.e("UnsercureRequest", "no unsercure requests to retry...");
        }
    }


    @SuppressWarnings("unchecked")
    public ApiResponseHandler(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(HttpResponse response) {
        // isSuccessful covers the transport result. The application status is read from the body
        // below.
        if (response.isSuccessful()) {
            JSONObject object = response.getJson();

            // empty body always give an internal server error
            if (object == null) {
                onFailure(0, "Sorry, service is temporarily unavailable at the moment. Please try again later.");

            } else {
                int status;

                // The capitalised Code and Message keys win over status and message. optInt gives
                // 0 when neither key is there, which falls into the default branch.
                if (object.has("Code")) {
                    status = object.optInt("Code");
                } else {
                    status = object.optInt("status");
                }

                String message;
                if (object.has("Message")) {
                    message = object.optString("Message");
                }
				else {
					message = object.optString("message");
				}
                if (message == null) {
                    message = "";
                }

                switch (status) {
                    case 200:
                        try {
                            // With a result member, only that object is parsed: for example
                            // {"status":200,"result":{...}} parses the inner object. getJSONObject
                            // throws if result is not an object, and that, like any parse error,
                            // becomes the generic failure.
                            if (object.has("result")) {
                                onSuccess(parseResponse(object.getJSONObject("result")));
                            } else {
                                onSuccess(parseResponse(response.getJson()));
                            }
                        } catch (Exception ex) {
                            com.core.log.Logger.e("ResponseException", ex.getMessage());
                            onFailure(0, "Sorry, service is temporarily unavailable at the moment. Please try again later.");
                        }
                        break;
                    default:
                        // A body carrying both MobileNo and UserType is parsed as a success
                        // whatever its status.
                        if (object.has("MobileNo") && object.has("UserType")) {
                            try {
                                onSuccess(parseResponse(response.getJson()));
                            } catch (Exception ex) {
                                com.core.log.Logger.e("ResponseException", ex.getMessage());
                                onFailure(0, "Sorry, service is temporarily unavailable at the moment. Please try again later.");
                            }
                        } else if (object.has("result") && object.optJSONObject("result") != null) {
                            JSONObject resultObject = object.optJSONObject("result");

                            int resultCode = resultObject.optInt("code");
                            String description = resultObject.optString("description");

                            // Status 0 means the body had no usable Code or status. The failure
                            // code then comes from the result's ResponseCode, or is
                            // Integer.MIN_VALUE when that key is absent.
                            if (status == 0) {
                                onFailure(resultObject.optInt("ResponseCode", Integer.MIN_VALUE),
                                          "Sorry, service is temporarily unavailable at the moment. Please try again later.");
                            } else if (response.getUrl().equals(SmartApiUrls.ServiceUrls.getTransferTrxnUrl())) {
                                int responseCode = resultObject.optInt("ResponseCode");
                                String spiel = resultObject.optString("Spiel");

                                if (responseCode == 30007 || responseCode == 30009) {
                                    onFailure(responseCode, spiel);
                                } else {
                                    if (resultCode == 80105) {
                                        onFailure(resultCode, "Sorry, service is temporarily unavailable at the moment. Please try again later.");
                                    } else {
                                        onFailure(resultCode, getErrorMessage(resultCode, description));
                                    }
                                }
                            } else {
                                switch (resultCode) {
                                    case 80033:
                                        // The first 80033 with a session starts a refresh and
                                        // returns without telling the callback. The refresh's
                                        // onError reports -1 only while renewalAllowed is still
                                        // false. Otherwise the request is re-sent as is with the
                                        // current token.
                                        if (renewalAllowed && ApiBase.getContext().getAuthSession() != null) {
                                            renewalAllowed = false;
                                            AccountApi2.refreshLogin(ApiBase.getContext().getAuthSession().getRefreshToken(), new ApiCallback<AuthSession>() {
                                                @Override
                                                public void onSuccess(AuthSession result, Date requestDate) {
                                                    renewalAllowed = true;
                                                }

                                                @Override
                                                public void onError(int errorCode, String message) {
                                                    if (!renewalAllowed) {
                                                        callback.onError(-1, null);
                                                    }
                                                }
                                            });
                                        } else {
                                            try {
                                                // Re-send a copy of the request with the current access token
                                                response.getRequest().copy().header("accessToken", ApiBase.getContext().getAuthSession().getAccessToken()).execute();
                                            } catch (Exception ex) {
                                                com.core.log.Logger.e("APIResponse", "unable to clone response because there is no login token\n Has the user been logged out?");
                                                onFailure(resultCode, getErrorMessage(resultCode, description));
                                            }
                                        }
                                        // Unless the re-send failed, returns without onFailure, so the queue is not advanced
                                        // and the callback is not told. The request stays current.
                                        return;
                                    case 80034:
                                    case 80035:
                                    case 80036:
                                    case 80058:
                                        // getAndIncrement runs before the session check, so the
                                        // count always rises. For example, the first 80035 moves
                                        // it from 0 to 1 and sends onError(-1, null) directly,
                                        // bypassing onFailure so the queue is not advanced. The
                                        // next one finds 1, resets the count to 0 and fails with
                                        // the message.
                                        if (retryCount.getAndIncrement() == 0 && ApiBase.getContext().getAuthSession() != null) {
                                            callback.onError(-1, null);
                                        } else {
                                            retryCount.set(0);

                                            //no more retry.. inform the main application instead
                                            onFailure(resultCode, getErrorMessage(resultCode, description));
                                        }
                                        break;
                                    case 2003:
                                        onFailure(resultCode, "Invalid credentials");
                                        break;
                                    case 60002:
                                    case 2016:
                                        onFailure(resultCode, "Account already exists");
                                        break;
                                    case 80040:
                                    case 80041:
                                        // The message names the network by the app's package name.
                                        String appName = ApiBase.getContext().getPackageName();
                                        switch (appName) {
                                            case "ph.com.calmebex.tnt":
                                                onFailure(resultCode, "This is not a valid TNT number");
                                                break;
                                            default:
                                                onFailure(resultCode, "This is not a valid Smart number");
                                                break;
                                        }
                                        break;
                                    case 80108:
                                        // The copy is kept for retryUnsecureRequest, and the
                                        // callback receives code -2 with a null message.
                                        pendingUnsecureRequest = response.getRequest().copy();
                                        onFailure(-2, null);
                                        break;
                                    default:
                                        onFailure(resultCode, getErrorMessage(resultCode, description));
                                        break;
                                }
                            }
                        } else {
                            // Without a result object, the top-level status and message are
                            // reported: status 500 with message "Error" gives "Error RC: 500".
                            onFailure(status, getErrorMessage(status, message));
                        }
                        break;
                }
            }
        } else {
            // Values of 400 and above from getCode() get the generic message. Anything else is treated
            // as a connectivity failure.
            if (response.getCode() >= 400) {
                onFailure(0, "Sorry, service is temporarily unavailable at the moment. Please try again later.");
            } else {
                onFailure(0, "Please check your internet connection");
            }
        }
    }

    @Override
    public void onFailure(NetworkError error) {
        // Only a timeout gets its own message. Every other network error is reported as a
        // connectivity problem, and both branches use code 0.
        if (error.equals(NetworkError.TIMEOUT)) {
            onFailure(0, "The network connection timed out. Make sure your network settings are correct and your network connection is active, then try again.");
        } else {
            onFailure(0, "Please check your internet connection");
        }
    }

    @SuppressWarnings("unchecked")
    public T parseResponse(JSONObject object) throws Exception {
        // The type argument is read from the concrete subclass's generic superclass, so handlers
        // must be created as subclasses such as new ApiResponseHandler<Foo>(cb) {}. A raw subclass
        // fails the cast. A Void argument yields null without parsing.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Type valueType = type.getActualTypeArguments()[0];
        return (T) (valueType == Void.class ? null : ApiBase.gson.fromJson(object.toString(), valueType));
    }

    public void onSuccess(T data) {
        // The queue is advanced before the callback runs, so the next request may already have
        // started when the callback sees this result.
        RequestQueue.onRequestCompleted();

        if (callback != null) {
            callback.onSuccess(data, new Date());
        }
    }

    public String getErrorMessage(int code, String message) {
        // Appends the code unless it is negative. (80001, "Failed") gives "Failed RC: 80001", (-1,
        // "Failed") gives just "Failed", and code 0 still appends " RC: 0".
        return message + (code < 0 ? "" : " RC: " + code);
    }

    public final void onFailure(int errorCode, String message) {
        // Final so that each failure advances the queue before the callback is told.
        RequestQueue.onRequestCompleted();

        if (callback != null) {
            callback.onError(errorCode, message);
        }
    }

}
