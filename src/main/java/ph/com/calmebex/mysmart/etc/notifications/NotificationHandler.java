package ph.com.calmebex.mysmart.etc.notifications;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.core.crypto.Crypto;
import com.core.net.ResponseListener;
import com.core.net.NetworkError;
import com.core.net.HttpResponse;
import com.core.net.LogTagged;
import com.core.log.Logger;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.view.accountlist.AccountsListActivity;
import ph.com.calmebex.mysmart.view.acctservices.ada.enroll.ADAEnrollActivity;
import ph.com.calmebex.mysmart.view.acctservices.ada.info.ADAInfoActivity;
import ph.com.calmebex.mysmart.view.acctservices.billing.BillingAddressActivity;
import ph.com.calmebex.mysmart.view.acctservices.creditlimit.IncreseCreditLimitActivity;
import ph.com.calmebex.mysmart.view.acctservices.epins.EPinsActivity;
import ph.com.calmebex.mysmart.view.acctservices.estatement.EStatementListActivity;
import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadActivity;
import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMBActivity;
import ph.com.calmebex.mysmart.view.acctservices.puk.RetrievePUKActivity;
import ph.com.calmebex.mysmart.view.activity.WebActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.mysmart.view.overview.EmptyMainActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.overview.postpaid.PostpaidBalanceDetailActivity;
import ph.com.calmebex.mysmart.view.perks.RewardTxnHistoryActivity;
import ph.com.calmebex.mysmart.view.perks.RewardsPayBillsActivity;
import ph.com.calmebex.mysmart.view.settings.contactus.ContactUsActivity;
import ph.com.calmebex.mysmart.view.settings.password.ChangePasswordActivity;
import ph.com.calmebex.mysmart.view.settings.store.StoresActivity;
import ph.com.calmebex.mysmart.view.welcome.WelcomeActivity;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.account.ApiBase;
import ph.com.calmebex.smartapi.models.model.EStatement;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.lookup.AppUtils;

import smart.services.android.widget.R;

abstract class NotificationHandler {
    /**
     * Context used for every startActivity call and string lookup; it need not be an activity,
     * which is why launches add FLAG_ACTIVITY_NEW_TASK.
     */
    protected Context context;
    /**
     * Prefix of every route; Java folds each scheme-plus-path concatenation into a compile-time
     * constant, which is what makes them valid case labels.
     */
    protected final String scheme = "mysmartph://";

    public NotificationHandler(Context context) {
        this.context = context;
    }

    /**
     * addFlags ORs NEW_TASK into the flags the intent already has, so intents built with setFlags
     * keep SINGLE_TOP or BROUGHT_TO_FRONT as well.
     */
    private void launchIntent(Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Expects the whole notification object: "title" and "body" at the top level and the route
     * details in its "additionalData" child, which must be present because data is used without a
     * null check. The analytics event is sent before routing, so it fires even when no screen
     * opens.
     */
    protected void routeNotification(JSONObject additionalData) {
        JSONObject data = additionalData.optJSONObject("additionalData");

        AnalyticsEvents.sendEvent("Push notification", "Launched app from notification", additionalData.optString("title"));

        // A missing uri matches no case and takes the default inbox route.
        String path = data.optString("uri");
        Subscription subs = null;
        try {
            // Missing or malformed subscription JSON leaves subs null, and the screens below then
            // receive a null xsubs extra.
            subs = ApiBase.gson.fromJson(data.optString("subscription"), Subscription.class);
        } catch (JsonSyntaxException ignore) {
        }
        Intent intent;
        switch (path) {
            case scheme + "welcome":
                intent = new Intent(context, WelcomeActivity.class);
                break;
            case scheme + "login":
                intent = new Intent(context, LoginSplashActivity.class);
                break;
            case scheme + "password/reset":
                intent = new Intent(context, RegisterForgotPWActivity.class).putExtra("X-mode", 1);
                break;
            case scheme + "password/change":
                intent = new Intent(context, ChangePasswordActivity.class);
                break;
            case scheme + "numbers/add":
            case scheme + "numbers":
                intent = new Intent(context, AccountsListActivity.class);
                break;
            case scheme + "overview":
                // setFlags replaces any flags with SINGLE_TOP, and launchIntent adds NEW_TASK
                // later; X-screen carries the navigation item id that MainActivity is given.
                intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("xsubs", subs)
                        .putExtra("X-screen", R.id.nav_overview);
                break;
            case scheme + "packages":
                // The packages route needs a mobile number: without "min" nothing is launched, and
                // with it the number is first passed through AppUtils.normalizeMsisdn before going
                // to EmptyMainActivity with the add-ons item id.
                String min = data.optString("min");
                if (!min.isEmpty()) {
                    min = AppUtils.normalizeMsisdn(min);
                    intent = new Intent(context, EmptyMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                            .putExtra("xsubs", subs)
                            .putExtra("minFromPush", min)
                            .putExtra("X-screen", R.id.nav_addons);
                } else {
                    return;
                }
                break;
            case scheme + "account/balance":
                intent = new Intent(context, PostpaidBalanceDetailActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/billingaddress/change":
                intent = new Intent(context, BillingAddressActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/creditlimit/change":
                intent = new Intent(context, IncreseCreditLimitActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/estatements":
                // With an "eStatement" entry, the encrypted document URL is decrypted and opened
                // directly; without one, the statement list opens only if a subscription came with
                // the notification.
                if (data.has("eStatement")) {
                    EStatement eStatement = ApiBase.gson.fromJson(data.optString("eStatement"), EStatement.class);
                    // Decryption is AES-256 in CBC mode with PKCS7 padding; the ciphertext and the
                    // key from ApiConfig.getMessageKey are both Base64 without line wraps, and
                    // this 16-byte array is passed as the IV just as it was created.
                    byte[] iv = new byte[16];
                    String keyBase64 = ApiConfig.getMessageKey();
                    byte[] bytes = Crypto.decrypt(
                            Base64.decode(eStatement.getEncryptedUrl(), Base64.NO_WRAP),
                            Base64.decode(keyBase64, Base64.NO_WRAP),
                            iv,
                            Crypto.Algorithm.AES256,
                            Crypto.Mode.CBC,
                            Crypto.Padding.PKCS7);
                    // The decrypted bytes become a string in the platform default charset.
                    final String url = new String(bytes);
                    // The URL is requested first so that its Content-Type can decide how to show
                    // it; the answer arrives on this com.core.net listener after routeNotification
                    // has already returned.
                    LogTagged.create(url)
                            .tag("estatement")
                            .setListener(new ResponseListener() {
                                @Override
                                public void onResponse(HttpResponse response) {
                                    // Only an exact "application/pdf" header value takes the
                                    // chooser path; any other value, even one with parameters
                                    // added, goes to the in-app web view.
                                    if (response.header("Content-Type").equals("application/pdf")) {
                                        Intent t01 = new Intent(Intent.ACTION_VIEW);

                                        t01.addCategory(Intent.CATEGORY_BROWSABLE);
                                        t01.setData(Uri.parse(url));

                                        // The chooser wraps an ACTION_VIEW intent for the URL, so
                                        // the user can pick an installed app that opens it.
                                        Intent defaultIntent = Intent.createChooser(t01, "Open File"); // let user decide
                                        defaultIntent.setType("text/*|application/pdf|image/*");
                                        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            launchIntent(defaultIntent);
                                        } catch (ActivityNotFoundException eUnhandledType) {
                                            // Fall back to the Google Docs viewer
                                            String encoded = Uri.encode(url);
                                            // Uri.encode escapes the document URL so that it fits
                                            // as a single query parameter of the viewer address.
                                            Intent t02 = new Intent(context, WebActivity.class);
                                            t02.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            launchIntent(t02
                                                    .putExtra("url", "https://docs.google.com/viewer?url=" + encoded)
                                                    .putExtra("title", "eStatements"));
                                        }
                                    } else {
                                        // Responses that are not PDFs load the URL directly in the
                                        // in-app web view.
                                        launchIntent(new Intent(context, WebActivity.class)
                                                .putExtra("url", url)
                                                .putExtra("title", "eStatements"));
                                    }
                                }

                                @Override
                                public void onFailure(NetworkError error) {
                                    // A timeout shows the could-not-connect message; any other
                                    // network error is reported as no internet.
                                    if (error.equals(NetworkError.TIMEOUT))
                                        App.showMessage(context.getString(R.string.toast_could_not_connect_to_server));
                                    else {
                                        App.showMessage(context.getString(R.string.toast_no_internet));
                                    }
                                }
                            })
                            .execute();
                    // Returns here because the launch happens inside the asynchronous callback,
                    // not at the end of this method.
                    return;
                } else if (subs != null) {
                    intent = new Intent(context, EStatementListActivity.class)
                            .putExtra("xsubs", subs);
                    // The break sits inside the else-if; the other two branches return, so this
                    // case never falls through into the next one.
                    break;
                } else {
                    return;
                }

            case scheme + "accountservices/billspayment":
                // External-URL routes open a link through App and return without building an
                // intent.
                App.openUrlResource(R.string.url_pay_bill);
                return;
            case scheme + "perks/billspayment":
                intent = new Intent(context, RewardsPayBillsActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "perks/history":
                intent = new Intent(context, RewardTxnHistoryActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/ada/enroll":
                intent = new Intent(context, ADAEnrollActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/ada/changeccinfo":
                intent = new Intent(context, ADAEnrollActivity.class)
                        .putExtra("xsubs", subs)
                        .putExtra("em", false);
                break;
            case scheme + "accountservices/ada/changeccexpiry":
                intent = new Intent(context, ADAInfoActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/pasadata":
                intent = new Intent(context, PasaMBActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/pasaload":
                intent = new Intent(context, PasaLoadActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "accountservices/puk":
                intent = new Intent(context, RetrievePUKActivity.class)
                        .putExtra("xsubs", subs)
                        .putExtra("X-icc", data.optString("iccid"));
                // The PUK screen also gets the payload's "iccid" value as X-icc, which is empty
                // when the value is absent.
                break;
            case scheme + "accountservices/epins":
                intent = new Intent(context, EPinsActivity.class)
                        .putExtra("xsubs", subs);
                break;
            case scheme + "inbox/activities":
            case scheme + "inbox/notifications":
                intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("xsubs", subs)
                        .putExtra("X-screen", R.id.nav_inbox);
                break;
            case scheme + "settings":
                // Unlike the other MainActivity routes, settings passes no subscription.
                intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("X-screen", R.id.nav_settings);
                break;
            case scheme + "contactus":
                intent = new Intent(context, ContactUsActivity.class);
                break;
            case scheme + "website":
                App.openUrlResource(R.string.url_smart_website);
                return;
            case scheme + "onlinestore":
                App.openUrlResource(R.string.url_smart_online_store);
                return;
            case scheme + "eload":
                App.openUrlResource(R.string.url_purchase_eload);
                return;
            case scheme + "helptickets":
                App.openUrlResource(R.string.url_help_ticket_no_min);
                return;
            case scheme + "storelocator":
                // Both store routes reuse StoresActivity and differ only in the string, raw
                // resource and boolean they pass as et, er and ed.
                intent = new Intent(context, StoresActivity.class)
                        .putExtra("et", R.string.title_smart_stores)
                        .putExtra("er", R.raw.stores)
                        .putExtra("ed", true);
                break;
            case scheme + "paymentcenters":
                intent = new Intent(context, StoresActivity.class)
                        .putExtra("et", R.string.title_payment_centers)
                        .putExtra("er", R.raw.paymentcenters)
                        .putExtra("ed", false);
                break;
            case scheme + "feedback":
                App.openUrl(context.getString(R.string.url_submit_feedback, "SURVEY_ID"));
                return;
            case scheme + "smartopedia":
                App.openUrlResource(R.string.url_smartopedia);
                return;
            case scheme + "terms":
                intent = new Intent(context, WebActivity.class)
                        .putExtra("title", context.getString(R.string.title_terms_conditions))
                        .putExtra("url", context.getString(R.string.url_terms_conditions));
                break;
            case scheme + "privacy":
                intent = new Intent(context, WebActivity.class)
                        .putExtra("title", context.getString(R.string.title_privacy_policy))
                        .putExtra("url", context.getString(R.string.url_privacy_policy));
                break;
            default:
                // Unknown paths log the path and the payload, then open the inbox through
                // EmptyMainActivity with the top-level title and body passed as ept and epm.
                Logger.info("BaseNotifHandler", "unsupported path:" + path + "\npayload:" + data);
                intent = new Intent(context, EmptyMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        .putExtra("ept", additionalData.optString("title"))
                        .putExtra("epm", additionalData.optString("body"))
                        .putExtra("X-screen", R.id.nav_inbox);
        }
        // Reached only by cases that built an intent; the URL routes, a packages route with no
        // min, and the eStatement fetch have already returned.
        launchIntent(intent);
    }
}
