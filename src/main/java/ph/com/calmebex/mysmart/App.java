/*
 * Sets up the app process and keeps shared app state. On creation it enables vector drawables,
 * turns logging off, starts analytics, starts OneSignal push and then opts out, and initializes
 * Preferences, ApiBase and ApiManager. The static getters and setters keep values in static
 * fields, store them as Gson JSON under short keys in the private preferences file "p", and load
 * each one lazily on its first read. Every static helper uses `instance`, which the constructor
 * sets, so none of them works before the Application object exists. As the API layer's AppContext
 * it supplies the HTTP config, version info and the stored auth session.
 */
package ph.com.calmebex.mysmart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.core.config.RemoteConfig;
import com.core.log.Logger;
import com.core.ui.Messages;
import ph.com.calmebex.mysmart.analytics.AnalyticsTrackers;
import ph.com.calmebex.mysmart.etc.notifications.OneSignalNotificationHandler;
import ph.com.calmebex.smartapi.account.ApiBase;
import ph.com.calmebex.smartapi.account.ApiConfig;
import ph.com.calmebex.smartapi.account.ApiManager;
import ph.com.calmebex.smartapi.account.AppContext;
import ph.com.calmebex.smartapi.account.AuthSession;
import ph.com.calmebex.smartapi.models.model.CYOP;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.UserAccount;

public class App extends android.support.multidex.MultiDexApplication implements AppContext {

    /**
     * Set in the constructor; showMessage, the preference helpers and openUrl all dereference it.
     */
    private static App instance;
    /**
     * Overwritten by setAuthSession and re-read from preferences by both feature-flag methods, so
     * it never serves as a lasting cache.
     */
    private static AuthSession profile;
    private static Subscription subscription;
    private static UserAccount subscriptionStatus;
    private static Date nextPromptDate;
    private static Date snoozeUntil;
    /**
     * JSON object mapping an MSA id to a boolean; loaded lazily from key "pf".
     */
    private static JSONObject featureFlags;
    private static List<CYOP> cyopList;

    private static final Gson gson = new GsonBuilder().create();

    public App() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Logger.setEnabled(false);
        AnalyticsTrackers.initialize(this);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new OneSignalNotificationHandler(this))
                .init();
        // Push delivery is switched off right after init, so the device starts opted out.
        OneSignal.setSubscription(false);

        Preferences.initialize(this);
        ApiBase.initialize(new ApiConfig.ApiConfigBuilder(this)
                .setDebugMode(false)
                .build());
        ApiManager.initialize(this);
    }

    /**
     * Only a String or an Integer is shown; null and any other type are ignored without error.
     */
    public static void showMessage(Object val) {
        if (val != null) {
            if (val instanceof String) {
                Messages.show(instance, (String) val);
            } else if (val instanceof Integer) {
                Messages.show(instance, (int) val);
            }
        }
    }

    private static void putPref(String key, String value) {
        SharedPreferences preferences = instance.getSharedPreferences("p", MODE_PRIVATE);
        // apply() writes to disk in the background; callers that update a static field first see
        // the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    private static String getPref(String key, String def) {
        SharedPreferences preferences = instance.getSharedPreferences("p", MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    private static void putLongPref(String key, long value) {
        SharedPreferences preferences = instance.getSharedPreferences("p", MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    private static long getLongPref(String key) {
        SharedPreferences preferences = instance.getSharedPreferences("p", MODE_PRIVATE);
        // -1 marks "not stored", so a stored value of -1 also reads as absent.
        return preferences.getLong(key, -1);
    }

    public static Subscription getSubscription() {
        if(subscription == null) {
            // Gson returns null for the empty default, so with nothing stored this returns null
            // and the lookup is repeated on the next call.
            subscription = gson.fromJson(getPref("ps", ""), Subscription.class);
        }
        return subscription;
    }

    public static void setSubscription(Subscription subscription) {
        App.subscription = subscription;
        putPref("ps", gson.toJson(subscription));
    }

    public static UserAccount getSubscriptionStatus() {
        if(subscriptionStatus == null) {
            subscriptionStatus = gson.fromJson(getPref("pp", ""), UserAccount.class);
        }
        return subscriptionStatus;
    }

    public static void setSubscriptionStatus(UserAccount subscriptionStatus) {
        // Clears the nested subscription on the caller's own object before saving, so the stored
        // status omits it; the subscription has its own key "ps".
        if(subscriptionStatus != null) subscriptionStatus.setSubscription(null);
        App.subscriptionStatus = subscriptionStatus;
        putPref("pp", gson.toJson(subscriptionStatus));
    }

    public static void setCyopList(List<CYOP> list) {
        // Copies the list, so later changes to the caller's list do not reach the cache; a null
        // list throws at addAll.
        cyopList = new ArrayList<>();
        cyopList.addAll(list);

        // The TypeToken keeps the element type, which the generic List would otherwise lose.
        String json = gson.toJson(cyopList, new TypeToken<List<CYOP>>(){}.getType());
        putPref("cyop", json);
    }

    public static List<CYOP> getCyopList() {
        if(cyopList == null) {
            // With no stored list the default is null, and Gson returns null for it, so this
            // getter can return null.
            String cyopJson = getPref("cyop", null);
            cyopList = gson.fromJson(cyopJson, new TypeToken<List<ph.com.calmebex.smartapi.models.model.CYOP>>(){}.getType());
        }
        return cyopList;
    }

    // Flags are stored per session id as a JSON object
    public static void setFeatureFlag(boolean flag) {
        // The session is re-read from preferences on every call; with no stored session the flag
        // is silently not saved.
        profile = instance.getAuthSession();
        if (profile != null) {
            if (featureFlags == null) {
                try {
                    // Stored text that does not parse falls back to an empty object, which drops
                    // every earlier flag on the next save.
                    featureFlags = new JSONObject(getPref("pf", "{}"));
                } catch (JSONException ex) {
                    featureFlags = new JSONObject();
                }
            }
            try {
                // Setting the same id again overwrites its value, and the whole object is
                // rewritten under "pf".
                featureFlags.put(profile.getMsaId(), flag);
                putPref("pf", featureFlags.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isFeatureEnabled() {
        profile = instance.getAuthSession();
        if (profile == null) {
            return false;
        } else {
            if (featureFlags == null) {
                try {
                    featureFlags = new JSONObject(getPref("pf", "{}"));
                } catch (ClassCastException | JSONException ex) {
                    featureFlags = new JSONObject();
                }
            }
            // optBoolean gives false for an absent id, so an account that never had its flag set
            // reads as disabled.
            return featureFlags.optBoolean(profile.getMsaId());
        }
    }

    public static Date getNextPromptDate() {
        if(nextPromptDate == null) {
            // A missing key comes back as -1 and leaves the date null; a non-null argument is
            // required by setNextPromptDate.
            long value = getLongPref("pn");
            if (value != -1)
                nextPromptDate = new Date(value);
        }
        return nextPromptDate;
    }

    public static void setNextPromptDate(Date date) {
        nextPromptDate = date;
        putLongPref("pn", date.getTime());
    }

    public static boolean isSnoozed() {
        // The snooze-disabled preference overrides any active snooze.
        if(Preferences.isSnoozeDisabled()) return false;
        // snoozeUntil lives only in memory, so a snooze ends when the process restarts.
        return snoozeUntil != null && new Date().before(snoozeUntil);
    }

    public static void setSnoozed(boolean snoozed) {
        if(snoozed) {
            // Snoozing at 10:00 sets snoozeUntil to 10:30, and isSnoozed stays true until then.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 30);
            snoozeUntil = calendar.getTime();
        } else {
            snoozeUntil = null;
        }
    }

    @Override
    public RemoteConfig getHttpClient() {
        RemoteConfig config;
        try {
            String packageName = getPackageName();
            // If the asset cannot be read, the fallback is an empty byte array with a null package
            // name, so callers always get an object rather than an IOException.
            config = new RemoteConfig(getAssets().open("srt/sooper.sekrit"), packageName);
        } catch (IOException e) {
            Logger.d("getEndptData", e.getMessage());
            config = new RemoteConfig(new byte[0], null);
        }
        return config;
    }

    @Override
    public String getVersionName() {
        return "5.16.0";
    }

    @Override
    public long getVersionCode() {
        try {
            // Read from the installed package; 0 if the lookup fails.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public AuthSession getAuthSession() {
        // Not cached: parsed anew on each call, and null when nothing is stored.
        return gson.fromJson(App.getPref("pt2", ""), AuthSession.class);

    }

    @Override
    public void setAuthSession(AuthSession authSession) {
        profile = authSession;
        // Also updates `profile`, though the feature-flag methods re-read the session from
        // preferences anyway.
        putPref("pt2", gson.toJson(authSession));
    }

    public static void openUrlResource(int res) {
        openUrl(instance.getString(res));
    }

    public static void openUrl(String link) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity starts from the Application
        // context, not from an Activity.
        instance.startActivity(new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse((link))));
    }
}
