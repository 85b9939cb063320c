/*
 * Wraps account, registration, login and mobile-subscription endpoints as static calls that each
 * build a signed request with newRequest, attach an ApiResponseHandler that turns the JSON reply
 * into the callback's type, and hand it to RequestQueue. Login, token refresh and registration
 * confirmation share one chain: the first reply carries AuthCredentials, exchangeAuthCode trades
 * them for an AuthSession, and that session is stored in the shared context before the caller
 * hears back. Many other calls read the msaId from context.getAuthSession(), so they need a stored
 * session first, and logout clears it.
 */
package ph.com.calmebex.smartapi.account;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.lookup.AppUtils;
import ph.com.calmebex.smartapi.lookup.JsonBuilder;
import ph.com.calmebex.smartapi.models.model.AuthCredentials;
import ph.com.calmebex.smartapi.models.model.AuthInfo;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.UserAccount;
import ph.com.calmebex.smartapi.SmartApiUrls.AuthUrls;
import com.core.net.LogTagged;
import com.core.log.Logger;
import com.core.task.BackgroundTask;
import com.core.task.TaskRunner;

/**
 * Account API Class<br>
 * This class provides:
 * <li>Accessing user account profile information
 * <li>Registration and login functionality
 * <li>Mobile Subscription management
 *
 * @see AuthSession
 * @see UserAccount
 * @see Subscription
 *
 */
public class AccountApi2 extends ApiBase {
	/**
	 * Notified by logout once local state is cleared; it carries no result because logout does not
	 * wait for the server's reply.
	 */
	public interface LogoutCallback {
		void onComplete();
	}

	/**
	 * Authenticates the given credentials. When <code>useId</code> is set, the
	 * returned authentication code is exchanged for an <code>AuthSession</code>.
	 */
	public static void login(final String username, final String password,
			final boolean useId, final ApiCallback<AuthSession> callback) {
		// ApiConfig here is the imported ph.com.calmebex.smartapi.ApiConfig, not the class of the
		// same name in this package, because a single-type import wins over the package's own
		// class. The non-null body makes newRequest set POST, and put() then replaces it with PUT.
		LogTagged r = newRequest(
				AuthUrls.getAuthorizeUrl(),
				new JsonBuilder().put("UserId", username).put("Password", password).toJson())
				.header("clientKey", ApiConfig.getClientKey())
				.header("nonce", AppUtils.generateUuid()).header("pcId", ApiConfig.getPcId())
				.put().setListener(new ApiResponseHandler<AuthCredentials>(callback) {
					// The queue is told this request finished before any exchange starts; with
					// useId false the caller gets a null session and the current time, and nothing
					// is stored in context.
					@Override
					public void onSuccess(AuthCredentials result) {
						RequestQueue.onRequestCompleted();
						if (useId) {
							exchangeAuthCode(result,
									new ApiCallback<AuthSession>() {

										@Override
										public void onSuccess(
												AuthSession result, Date date) {
											// The new session is saved in the shared context
											// before the caller is notified, so code run from
											// callback.onSuccess already sees it through
											// context.getAuthSession().
											context.setAuthSession(result);
											callback.onSuccess(result, date);
										}

										@Override
										public void onError(int statusCode,
												String message) {
											callback.onError(statusCode, message);
										}
									});
						} else {
							callback.onSuccess(null, new Date());
						}
					}

					// Server error code 50021 becomes the message "lockout"; every other code
					// keeps the default message from the base handler.
					@Override
					public String getErrorMessage(int code, String defaultMsg) {
						switch (code) {
							case 50021:
								return "lockout";

							default:
								return super.getErrorMessage(code, defaultMsg);
						}
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}

	/**
	 * Sends the first authorize step for mobileNumber under the current session's msaId and yields
	 * the reply's mobileRegKey, which verifyMobileCode takes together with the code the user
	 * enters. A session must already be stored, since getMsaId is called on it directly.
	 */
	public static void readCache(String mobileNumber, ApiCallback<String> callback) {
		LogTagged request = newRequest(AuthUrls.getFirstAuthorizeStepUrl(mobileNumber, context.getAuthSession().getMsaId()), null)
				.setListener(new ApiResponseHandler<String>(callback) {
					@Override
					public String parseResponse(JSONObject response) throws Exception {
						return getMobileRegKey(response);
					}

					public String getMobileRegKey(JSONObject response) throws Exception {
						// An absent mobileRegKey reaches the callback as an empty string from
						// optString rather than null.
						return response.optString("mobileRegKey");
					}
				});
		RequestQueue.enqueue(new TaggedLogger(request, callback));
	}

	/**
	 * Second step of mobile verification: posts a mobileRegKey, such as the one readCache returns,
	 * with the user-entered code; the handler adds no parsing because the callback expects Void.
	 */
	public static void verifyMobileCode(String mobileRegKey, String mobileCode, ApiCallback<Void> callback) {
		LogTagged r = newRequest(AuthUrls.getFinalAuthorizeStepUrl()
				, new JsonBuilder()
				.put("mobileRegKey", mobileRegKey)
				.put("mobileCode", mobileCode)
				.toJson()).post()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/**
	 * Trades the AuthCredentials from login, refreshLogin or confirmRegistration for an
	 * AuthSession, sending the authentication code and client id as headers with no body. It does
	 * not store the session itself; each caller's callback does that.
	 */
	private static void exchangeAuthCode(final AuthCredentials credentials,
			final ApiCallback<AuthSession> callback) {
		LogTagged r = newRequest(AuthUrls.getAccessTokenUrl(),
				null)
				.header("authenticationCode",
						credentials.getAuthenticationCode())
				.header("clientId", credentials.getClientId())
				.header("appId", ApiConfig.getAppId())
				.setListener(new ApiResponseHandler<AuthSession>(callback) {
					@Override
					public void onSuccess(AuthSession result) {
						// The client id from the credentials is set on the session, overwriting
						// whatever the reply parsed into that field.
						result.setClientId(credentials.getClientId());
						callback.onSuccess(result, new Date());
						// The caller is notified before the queue hears that this request
						// finished.
						RequestQueue.onRequestCompleted();
					}
				});
		// Queued with enqueueFirst rather than the plain enqueue most calls use, as refreshLogin
		// and getSubscriptions also are.
		RequestQueue.enqueueFirst(new TaggedLogger(r, callback, false));
	}

	/**
	 * Obtains a new AuthSession from the given refresh token.
	 */
	public static void refreshLogin(final String refreshToken,
			final ApiCallback<AuthSession> callback) {
		// Sends the refresh token in a header with a fresh nonce; the reply is AuthCredentials,
		// which go through the same exchangeAuthCode step as login to become the stored session.
		LogTagged r = newRequest(AuthUrls.getRenewTokenUrl(), null)
				.header("clientKey",
						ApiConfig.getClientKey())
				.header("appId", ApiConfig.getAppId())
				.header("refreshToken", refreshToken).header("nonce", AppUtils.generateUuid())
				.setListener(new ApiResponseHandler<AuthCredentials>(callback) {

					@Override
					public void onSuccess(AuthCredentials result) {
						// The exchange request is queued before onRequestCompleted below, the
						// reverse of the order login uses.
						exchangeAuthCode(result,
								new ApiCallback<AuthSession>() {

									@Override
									public void onSuccess(AuthSession result, Date date) {
										context.setAuthSession(result);
										callback.onSuccess(result, date);
									}

									@Override
									public void onError(int statusCode,
											String message) {
										callback.onError(statusCode, message);
									}
								});
						RequestQueue.onRequestCompleted();
					}
				});
		RequestQueue.enqueueFirst(new TaggedLogger(r, callback, false));
		// onTokenRenewed runs right after the refresh request is queued, not when its reply
		// arrives.
		RequestQueue.onTokenRenewed();
	}

	public static void getSubscriptions(final ApiCallback<List<Subscription>> callback) {
		LogTagged r = newRequest(AuthUrls.getMobilesUrl(context.getAuthSession().getMsaId()), null)
				.setListener(new ApiResponseHandler<List<Subscription>>(callback) {

					@Override
					public List<Subscription> parseResponse(JSONObject response) throws Exception {
						return parseSubscriptions(response);
					}

					public List<Subscription> parseSubscriptions(JSONObject json) throws Exception {
						JSONArray subscriptionList = json.optJSONArray("SubscriptionList");
						final String subscriptionListString;
						// A reply without SubscriptionList is parsed as "[]", so the caller gets
						// an empty list instead of null or a parse failure.
						if(subscriptionList == null) {
							subscriptionListString = "[]";
						}
						else {
							subscriptionListString = subscriptionList.toString();
						}
						// The anonymous TypeToken subclass keeps the List<Subscription> element
						// type, which Gson needs to build Subscription objects rather than generic
						// maps.
						return gson.fromJson(subscriptionListString, new TypeToken<List<Subscription>>() {}.getType());
					}
				});
		RequestQueue.enqueueFirst(new TaggedLogger(r, callback));
	}

	/**
	 * Obtains the user account profile information of the current session.
	 *
	 * @throws NullPointerException
	 *             if session is null
	 */
	public static void getProfile(
			final ApiCallback<UserAccount> callback) {
		LogTagged r = newRequest(AuthUrls.getProfileUrl(context.getAuthSession().getMsaId()),
				null).setListener(new ApiResponseHandler<UserAccount>(callback) {

			@Override
			public void onSuccess(UserAccount result) {
					Logger.info("profile", "Not a Bro Prepaid account... Skipping OCS checks");
					super.onSuccess(result);
			}
		});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/**
	 * Saves the given <code>account</code> to the server for the current
	 * session.
	 */
	public static void updateProfile(UserAccount account,
			final ApiCallback<Void> callback) {
		// The account is serialized with Gson first and msaId is then added to that JSON, so the
		// posted body is the account's fields plus the session's msaId.
		LogTagged r = newRequest(AuthUrls.getUpdateProfileUrl(),
				new JsonBuilder(gson.toJson(account))
				.put("msaId", context.getAuthSession().getMsaId())
				.toJson())
				.post()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/** Posts a new registration request; the callback receives the resulting <code>AuthInfo</code>
	 * @param firstName account first name
	 * @param lastName account last name
	 * @param password account password
	 * @param mobileNo mobile number to serve as primary number
	 * @param callback receives the AuthInfo
	 */
	public static void register(String firstName, String lastName,
			String password, String mobileNo, final ApiCallback<AuthInfo> callback) {
	    // Sent as PUT like login; no session is read, and the app's clientKey, nonce, appId and
	    // pcId headers go with the four registration fields.
	    LogTagged r = newRequest(AuthUrls.getRegisterFirstStepUrl(),
				new JsonBuilder()
				.put("firstName", firstName)
				.put("lastName", lastName)
				.put("password", password)
				.put("mobileNo", mobileNo)
				.toJson())
				.header("clientKey",ApiConfig.getClientKey())
				.header("nonce", AppUtils.generateUuid())
				.header("appId", ApiConfig.getAppId())
				.header("pcId", ApiConfig.getPcId())
				.put()
				.setListener(new ApiResponseHandler<AuthInfo>(callback) {

					@Override
					public AuthInfo parseResponse(JSONObject response)
							throws Exception {
						return parseAuthInfo(response);
					}

					public AuthInfo parseAuthInfo(JSONObject response) throws Exception {
						// The whole reply is mapped onto AuthInfo, whose request token and client
						// id confirmRegistration later needs.
						return gson.fromJson(response.toString(), AuthInfo.class);
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}

	/**
	 * Same registration as register but against the V2 first-step URL, with an optional hashKey
	 * field.
	 */
	public static void registerWithHashKey(String firstName, String lastName,
									  String password, String mobileNo, String hashKey, final ApiCallback<AuthInfo> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("firstName", firstName);
			jsonObject.put("lastName", lastName);
			jsonObject.put("password", password);
			jsonObject.put("mobileNo", mobileNo);
			// An empty hashKey leaves the field out of the body; a null one throws
			// NullPointerException from isEmpty before any request is built.
			if (!hashKey.isEmpty()) {
				jsonObject.put("hashKey", hashKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogTagged r = newRequest(AuthUrls.getRegisterV2FirstStepUrl(),
				jsonObject.toString()).header("clientKey",
				ApiConfig.getClientKey())
				.header("nonce", AppUtils.generateUuid()).header("appId", ApiConfig.getAppId())
				.header("pcId", ApiConfig.getPcId()).put()
				.setListener(new ApiResponseHandler<AuthInfo>(callback) {

					@Override
					public AuthInfo parseResponse(JSONObject response)
							throws Exception {
						return parseAuthInfo(response);
					}

					public AuthInfo parseAuthInfo(JSONObject response)
							throws Exception {
						return gson.fromJson(response.toString(), AuthInfo.class);
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}

	/** Inject mobile number to injector service
	 * @param auth registration info holding the request token and client id
	 * @param mobileNumber mobile number
	 */
	public static void confirmRegistration(final AuthInfo auth,
			String mobileNumber, final ApiCallback<Void> callback) {
		// Posts the mobile number with the request token from the registration AuthInfo and its
		// client id as a header; the reply is read as AuthCredentials and exchanged like a login.
		LogTagged r = newRequest(
						AuthUrls.getMobileInjectUrl(),
						new JsonBuilder()
								.put("mobileNo", mobileNumber)
								.put("requestToken",
										auth.getRequestToken())
								.toJson())
				.header("clientId", auth.getClientId())
				.header("nonce", AppUtils.generateUuid()).header("appId", ApiConfig.getAppId())
				.header("pcId", ApiConfig.getPcId())
				.post()
				.setListener(new ApiResponseHandler<AuthCredentials>(callback) {

					@Override
					public void onSuccess(AuthCredentials result) {
						RequestQueue.onRequestCompleted();
						exchangeAuthCode(result,
								new ApiCallback<AuthSession>() {

									@Override
									public void onSuccess(AuthSession result, Date date) {
										context.setAuthSession(result);
										// The session is stored, but the caller only gets null
										// because its callback type is Void.
										callback.onSuccess(null, date);
									}

									@Override
									public void onError(int statusCode,
											String message) {
										callback.onError(statusCode, message);
									}
								});
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}

	/** Updates password of the current user
	 * @param oldPassword current password
	 * @param newPassword desired password
	 */
	public static void changePassword(String oldPassword, String newPassword,
			final ApiCallback<Void> callback) {
		// The new password goes under the key "password", beside oldPassword and the session's
		// msaId.
		LogTagged r = newRequest(AuthUrls.getUpdatePasswordUrl(),
				new JsonBuilder()
				.put("msaId", context.getAuthSession().getMsaId())
				.put("oldPassword", oldPassword)
				.put("password", newPassword)
				.toJson())
				.post()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/** Get forgot password key
	 * @param mobileNumber to be recovered during retrieving of credentials
	 * @param callback receives the forgot password key
	 */
	public static void requestForgotPasswordKey(String mobileNumber,
			final ApiCallback<String> callback) {
		// Needs no session: the mobile number is in the URL and the app's clientKey and pcId go as
		// headers.
		LogTagged r = newRequest(AuthUrls.getForgotPasswordUrl(mobileNumber), null)
				.header("clientKey", ApiConfig.getClientKey())
				.header("pcId", ApiConfig.getPcId())
				.setListener(new ApiResponseHandler<String>(callback) {

					@Override
					public String parseResponse(JSONObject response)
							throws Exception {
						return getFpKey(response);
					}

					public String getFpKey(JSONObject response) throws Exception {
						// A missing FPKey reaches the callback as an empty string rather than
						// null.
						return response.optString("FPKey");
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}

	/** Adds a mobile number to current auth session
	 * @param mobileNumber new number to be added
	 * @param callback receives the mobile registration key
	 */
	public static void requestMobileRegKeyForMsa(String mobileNumber,
			final ApiCallback<String> callback) {
		// Uses the enroll-mobile URL rather than the first authorize step that readCache uses,
		// though both return the reply's mobileRegKey.
		LogTagged r = newRequest(AuthUrls.getEnrollMobileUrl(mobileNumber, context
				.getAuthSession().getMsaId()), null)
				.setListener(new ApiResponseHandler<String>(callback) {

					@Override
					public String parseResponse(JSONObject response)
							throws Exception {
						return getMobileRegKey(response);
					}

					public String getMobileRegKey(JSONObject response)
							throws Exception {
						return response.optString("mobileRegKey");
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/**
	 * Uploads the given image
	 *
	 * @param image
	 *            Actual bitmap data of the image
	 * @param callback
	 *            receives the URL of the uploaded image
	 */
	public static void uploadImage(final Bitmap image,
			final ApiCallback<String> callback) {
		// The bitmap is encoded off the calling thread in doInBackground, and the upload request
		// is built and queued in onPostExecute with that string.
		TaskRunner.execute(new BackgroundTask() {
			public String encode() {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG output is lossless, so Android ignores the quality argument here.
				image.compress(Bitmap.CompressFormat.PNG, 80, bos);
				// Base64.DEFAULT wraps the output with line breaks, and the text is placed as-is
				// in the Image field.
				return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			}

			@Override
			public Object doInBackground() {
				return encode();
			}

			public void upload(String encoded) {
				LogTagged r = newRequest(
						AuthUrls.getProfilePhotoUrl(),
						new JsonBuilder()
								.put("msaId",
										context.getAuthSession().getMsaId())
								.put("Image", encoded).put("Type", "2").toJson())
						.post()
						.setListener(new ApiResponseHandler<String>(callback) {

							@Override
							public String parseResponse(JSONObject response)
									throws Exception {
								return parseUrl(response);
							}

							public String parseUrl(JSONObject response)
									throws Exception {
								// The uploaded image's address is read from the reply's url field,
								// empty if that field is missing.
								return response.optString("url");
							}

						});
				RequestQueue.enqueue(new TaggedLogger(r, callback));
			}

			@Override
			public void onPostExecute(Object output) {
				// The Object from doInBackground is the String returned by encode, hence the cast.
				upload((String) output);
			};
		});
	}

	/** Removes mobile number from auth session
	 * @param mobileNumber mobile number to be removed
	 */
	public static void removeSubscription(String mobileNumber,
			final ApiCallback<Void> callback) {
		// Both msaId and number go in the URL, and the request is sent as DELETE with no body.
		LogTagged r = newRequest(
				AuthUrls.getRemoveMobileUrl(context.getAuthSession()
						.getMsaId(), mobileNumber), null).delete()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/** Updates nickname of subscription
	 * @param mobileNumber mobile of subscription to be updated
	 * @param nickname new nickname
	 */
	public static void updateNickname(final String mobileNumber,
			final String nickname, final ApiCallback<String> callback) {
		LogTagged r = newRequest(AuthUrls.getUpdateNicknameUrl(),
				new JsonBuilder()
				.put("mobileNo", mobileNumber)
				.put("nickname", nickname)
				.put("msaId", context.getAuthSession().getMsaId())
				.toJson())
				.post()
				.setListener(new ApiResponseHandler<String>(callback) {

					@Override
					public String parseResponse(JSONObject response)
							throws Exception {
						// The reply body is ignored: on success the callback receives the nickname
						// that was sent, not a value read from the server.
						return parseNickname(response);
					}

					public String parseNickname(JSONObject response) throws Exception {
						return nickname;
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/** Changes primary number of subscription
	 * @param mobileNumber mobile of subscription to be made primary
	 */
	public static void linkMobileNumber(String mobileNumber,
			final ApiCallback<Void> callback) {
		// Posts the session's msaId and the number to the set-primary URL; the Void handler means
		// only success or error reaches the caller.
		LogTagged r = newRequest(AuthUrls.getSetPrimaryMobileUrl(),
				new JsonBuilder()
				.put("msaId", context.getAuthSession().getMsaId())
				.put("mobileNo", mobileNumber)
				.toJson())
				.post()
				.setListener(new ApiResponseHandler<Void>(callback) {});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

	/**
	 * Drops any queued requests, invalidates the HTTP and package caches but not planCache, and
	 * sends a logout DELETE only when a session exists.
	 */
	public static void logout(final LogoutCallback callback) {
		RequestQueue.clear();
		if(httpCache != null && packageCache != null) {
			httpCache.invalidate();
			packageCache.invalidate();
		}
		if (context.getAuthSession() != null) {
			// The request is built before the session is cleared below because its URL needs the
			// msaId; it is queued with a null callback, so its result reaches no one.
			LogTagged r = newRequest(
					AuthUrls.getLogoutUrl(context.getAuthSession()
							.getMsaId()), null).delete()
					.setListener(new ApiResponseHandler<Void>(null) {});
			RequestQueue.enqueue(new TaggedLogger(r, null));
		}
		// The local session is dropped and callback.onComplete runs right away, without waiting
		// for the logout request queued above.
		context.setAuthSession(null);
		callback.onComplete();
	}


	/**
	 * Needs no stored session: the number is in the URL, get() is set explicitly, the headers
	 * carry the shared ApiConfig's clientId and clientKey, and the reply is mapped whole onto
	 * Subscription.
	 */
	public static void getSubscriptionDetail(
			String mobileNumber, final ApiCallback<Subscription> callback) {
		LogTagged r = newRequest(
				AuthUrls.getSubscriptionDetailsUrl(mobileNumber), null).get()
				.header("clientId", ApiConfig.getClientId())
				.header("clientKey", ApiConfig.getClientKey())
				.setListener(new ApiResponseHandler<Subscription>(callback) {

					@Override
					public Subscription parseResponse(JSONObject response)
							throws Exception {
						return parseSubscription(response);
					}

					public Subscription parseSubscription(JSONObject response)
							throws Exception {
							return gson.fromJson(response.toString(),
									Subscription.class);
					}

				});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}

}
