/*
 * Holds the static state the API classes share: the AppContext, a Gson instance, a date format and
 * three file caches, all set up once by initialize. newRequest builds each request with device,
 * OS, app and time headers plus an X-Signature hash over the URL, body, that same time string and
 * the package name. It also offers protected helpers for fetching app credentials and reading
 * typed values from the HTTP cache, and a public subscriber lookup by channel.
 */
package ph.com.calmebex.smartapi.account;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.FileCache;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.lookup.JsonBuilder;
import ph.com.calmebex.smartapi.models.model.AppCredentials;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.TimestampedValue;
import ph.com.calmebex.smartapi.SmartApiUrls.EnrichedMinUrls;
import com.core.crypto.Crypto;
import com.core.net.LogTagged;
import com.core.log.Logger;

public class ApiBase {
	protected static boolean debugMode;
	/**
	 * Set by initialize and read by newRequest and the session-based calls; anything called before
	 * initialize finds it null.
	 */
	protected static AppContext context;
	public final static Gson gson = new GsonBuilder().create();
	/**
	 * Shared across threads, so newRequest formats with it only while holding its lock, since
	 * SimpleDateFormat keeps mutable state.
	 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
    protected static FileCache httpCache, packageCache, planCache;
    protected static boolean cacheEnabled;

    static {
        // Every cache starts as FileCache.sentinel, so none is null before initialize and
        // readCache can test for the sentinel to know no cache was built.
        httpCache = packageCache = planCache = FileCache.sentinel;
    }

    /**
     * Copies the config's values, builds the caches only when the context has a cache directory
     * (otherwise they stay the sentinel), and passes the context's HTTP client to the shared
     * ApiConfig in the parent package.
     */
    public static void initialize(ApiConfig config) {

        context = config.context;
        debugMode = config.debugMode;
        cacheEnabled = config.cacheEnabled;

        if(context.getCacheDir() != null) {
            // The caches differ in their numeric settings: the third argument is 3600 for http,
            // 3600 / 4 = 900 for pkgs and 12 * 3600 = 43200 for cyop, each in its own subdirectory
            // with a key derived from the package name.
            httpCache = new FileCache(10,
                    new File(context.getCacheDir(), "http"), 3600, Crypto.deriveKey(
                    context.getPackageName()));
            packageCache = new FileCache(5, new File(
                    context.getCacheDir(), "pkgs"), (3600 / 4),
                    Crypto.deriveKey(context.getPackageName()));
            planCache = new FileCache(1, new File(
                    context.getCacheDir(), "cyop"), 12 * 3600,
                    Crypto.deriveKey(context.getPackageName()));
        }
        ph.com.calmebex.smartapi.ApiConfig.setConfig(context.getHttpClient());
    }
	public static AppContext getContext() {
		return context;
	}

    protected static LogTagged newRequest(String url, String body) {
        String methodName = null;
        // Tag the request with the calling method's name while logging is enabled
        if(Logger.isEnabled()) {
            try {
                // Throwing and catching a Throwable yields a stack trace where index 0 is
                // newRequest and index 1 its caller, such as login, whose name becomes the request
                // tag.
                throw new Throwable();
            } catch (Throwable t) {
                if(t.getStackTrace().length > 0) {
                    methodName = t.getStackTrace()[1].getMethodName();
                }
            }
        }
        String timestamp;
        synchronized (dateFormat) {
            timestamp = dateFormat.format(new Date());
        }
        LogTagged r = LogTagged.create(url).setLoggingEnabled(true)
                .header("X-Device",
                        android.os.Build.MANUFACTURER + ' '
                                + android.os.Build.MODEL)
                .header("X-OS",
                        "Android " + android.os.Build.VERSION.RELEASE)
                .header("X-App",
                        context.getVersionName() + ' '
                                + context.getVersionCode())
                .header("X-Device-Time", timestamp)
                .header("X-Signature", computeSignature(url, body, timestamp))
                .header("Content-Type", "application/json").setReadTimeout(15000)
                .setConnectTimeout(15000);
        // A non-null body is attached and the method set to POST here; callers that need PUT,
        // DELETE or GET call put(), delete() or get() afterward.
        if(body != null) {
            r.body(body);
            r.post();
        }
        if(methodName != null) {
            r.tag(methodName);
        }
        return r;
    }

    /**
     * Hashes url, body (nothing when null), timestamp and package name joined in that order: url
     * "A", body "{}", timestamp "T" and package "p" hash the string "A{}Tp". The timestamp is the
     * same string sent in X-Device-Time.
     */
    private static String computeSignature(String url, String data, String timestamp) {
        return Crypto.hash(url + (data == null ? "" : data) + timestamp + context.getPackageName());
    }

    protected static void getAccountInfo(final ApiCallback<AppCredentials> callback) {
		// Without a session it reports -1 with a null message and sends nothing.
		if (context.getAuthSession() == null) {
			callback.onError(-1, null);
			return;
		}
		LogTagged r = newRequest(
						EnrichedMinUrls.getEncKeyUrl(),
						new JsonBuilder().put("msaId",
								context.getAuthSession().getMsaId()).toJson())
				.put().setListener(new ApiResponseHandler<AppCredentials>(callback) {

					@Override
					public AppCredentials parseResponse(JSONObject response)
							throws Exception {
						return parseAppCredentials(response);
					}

					public AppCredentials parseAppCredentials(JSONObject response)
							throws Exception {
						return gson.fromJson(response.toString(),
								AppCredentials.class);
					}
				});
		RequestQueue.enqueue(new TaggedLogger(r, callback));
	}
    /**
     * Obtains subscriber information from the server for the configured
     * channel.
     */
    public static void getSubscription(final ApiCallback<Subscription> callback) {
		LogTagged r = newRequest(
						EnrichedMinUrls.getEnrichedMinUrl(ph.com.calmebex.smartapi.ApiConfig.getChannel()),
						null).get()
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
		RequestQueue.enqueue(new TaggedLogger(r, callback, false));
	}
    protected static <T> TimestampedValue<T> readCache(String path, TypeToken<T> typeToken) {
		// The sentinel check skips lookup when initialize built no caches; a missing entry or one
		// that fails to convert into T yields null, with the conversion error only logged.
		FileCache.CacheEntry e = (httpCache == FileCache.sentinel) ? null : httpCache.get(path);
        TimestampedValue<T> result = null;
		if (e != null) {
			try {
				result = new TimestampedValue<T>(e, typeToken.getType());
			} catch (Exception ex) {
				Logger.warn("readFromCache", ex.getMessage());
			}
		}
		return result;
    }

    protected static <T> TimestampedValue<T> readCacheVersion(String path, int version, TypeToken<T> typeToken) {
		// Same as readCache, but looks the entry up with getWithPolicy and the given version.
		FileCache.CacheEntry e = (httpCache == FileCache.sentinel) ? null : httpCache.getWithPolicy(path, version);
        TimestampedValue<T> result = null;
		if (e != null) {
			try {
				result = new TimestampedValue<T>(e, typeToken.getType());
			} catch (Exception ex) {
				Logger.warn("readFromCache", ex.getMessage());
			}
		}
		return result;
    }

    public static void clearPackageCache() {
        packageCache.invalidate();
    }
}
