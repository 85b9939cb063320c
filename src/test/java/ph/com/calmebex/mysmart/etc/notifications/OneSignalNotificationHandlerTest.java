package ph.com.calmebex.mysmart.etc.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.etc.FeedFetcher;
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
import ph.com.calmebex.mysmart.view.inbox.InboxFragment;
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
import ph.com.calmebex.smartapi.models.model.Subscription;
import smart.services.android.widget.R;

/**
 * S20: a tapped push notification, handed in by the OneSignal library as it builds the open result
 * from the message's bundle, to the handler the app registered at start.
 */
public class OneSignalNotificationHandlerTest extends AppTest {

    private static final String SUBSCRIPTION = "{\"Subscription\":\"9180000002\",\"BrandType\":\"Postpaid\",\"BrandTypeId\":50001}";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The library's own steps for a tap: the open result from the message bundle, then the opened handler, on the main thread. */
    private static Intent tap(JSONObject additionalData, String title, String body) throws Exception {
        JSONObject custom = new JSONObject().put("i", "9b1f2c3d-0000-4000-8000-000000000001");
        if (additionalData != null) {
            custom.put("a", additionalData);
        }
        JSONObject bundle = new JSONObject()
                .put("custom", custom.toString())
                .put("title", title)
                .put("alert", body)
                .put("google.sent_time", 1765000000000L);
        Method generate = OneSignal.class.getDeclaredMethod("generateOsNotificationOpenResult", JSONArray.class, boolean.class, boolean.class);
        generate.setAccessible(true);
        OSNotificationOpenResult result = (OSNotificationOpenResult) generate.invoke(null, new JSONArray().put(bundle), true, false);
        Method fire = OneSignal.class.getDeclaredMethod("fireNotificationOpenedHandler", OSNotificationOpenResult.class);
        fire.setAccessible(true);
        fire.invoke(null, result);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent tapUri(String uri) throws Exception {
        return tap(new JSONObject().put("uri", "mysmartph://" + uri).put("subscription", SUBSCRIPTION), "Hello", "From us");
    }

    @Test
    public void eachPathOpensItsScreen() throws Exception {
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("welcome", WelcomeActivity.class);
        screens.put("login", LoginSplashActivity.class);
        screens.put("password/reset", RegisterForgotPWActivity.class);
        screens.put("password/change", ChangePasswordActivity.class);
        screens.put("numbers", AccountsListActivity.class);
        screens.put("numbers/add", AccountsListActivity.class);
        screens.put("overview", MainActivity.class);
        screens.put("account/balance", PostpaidBalanceDetailActivity.class);
        screens.put("accountservices/billingaddress/change", BillingAddressActivity.class);
        screens.put("accountservices/creditlimit/change", IncreseCreditLimitActivity.class);
        screens.put("accountservices/estatements", EStatementListActivity.class);
        screens.put("perks/billspayment", RewardsPayBillsActivity.class);
        screens.put("perks/history", RewardTxnHistoryActivity.class);
        screens.put("accountservices/ada/enroll", ADAEnrollActivity.class);
        screens.put("accountservices/ada/changeccinfo", ADAEnrollActivity.class);
        screens.put("accountservices/ada/changeccexpiry", ADAInfoActivity.class);
        screens.put("accountservices/pasadata", PasaMBActivity.class);
        screens.put("accountservices/pasaload", PasaLoadActivity.class);
        screens.put("accountservices/puk", RetrievePUKActivity.class);
        screens.put("accountservices/epins", EPinsActivity.class);
        screens.put("inbox/activities", MainActivity.class);
        screens.put("inbox/notifications", MainActivity.class);
        screens.put("settings", MainActivity.class);
        screens.put("contactus", ContactUsActivity.class);
        screens.put("storelocator", StoresActivity.class);
        screens.put("paymentcenters", StoresActivity.class);
        screens.put("terms", WebActivity.class);
        screens.put("privacy", WebActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            Intent intent = tapUri(e.getKey());
            assertNotNull(e.getKey(), intent);
            assertEquals(e.getKey(), e.getValue().getName(), intent.getComponent().getClassName());
            assertTrue(e.getKey(), (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }

        assertEquals(1, tapUri("password/reset").getIntExtra("X-mode", -1));
        assertEquals("9180000002", ((Subscription) tapUri("accountservices/pasaload").getParcelableExtra("xsubs")).getDisplayName());
        assertEquals(R.id.nav_overview, tapUri("overview").getIntExtra("X-screen", 0));
        assertEquals(R.id.nav_inbox, tapUri("inbox/notifications").getIntExtra("X-screen", 0));
        assertEquals(R.id.nav_settings, tapUri("settings").getIntExtra("X-screen", 0));
        assertEquals(R.raw.paymentcenters, tapUri("paymentcenters").getIntExtra("er", 0));
        assertEquals(app().getString(R.string.url_privacy_policy), tapUri("privacy").getStringExtra("url"));
        assertEquals(app().getString(R.string.url_terms_conditions), tapUri("terms").getStringExtra("url"));
        assertEquals(false, tapUri("accountservices/ada/changeccinfo").getBooleanExtra("em", true));
    }

    @Test
    public void webPathsOpenTheBrowser() throws Exception {
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("accountservices/billspayment", app().getString(R.string.url_pay_bill));
        pages.put("website", app().getString(R.string.url_smart_website));
        pages.put("onlinestore", app().getString(R.string.url_smart_online_store));
        pages.put("eload", app().getString(R.string.url_purchase_eload));
        pages.put("helptickets", app().getString(R.string.url_help_ticket_no_min));
        pages.put("smartopedia", app().getString(R.string.url_smartopedia));
        pages.put("feedback", app().getString(R.string.url_submit_feedback, "SURVEY_ID"));
        for (Map.Entry<String, String> e : pages.entrySet()) {
            Intent intent = tapUri(e.getKey());
            assertEquals(e.getKey(), Intent.ACTION_VIEW, intent.getAction());
            assertEquals(e.getKey(), e.getValue(), intent.getDataString());
        }
    }

    /** Packages for a number open the packages screen for it; without a number, nothing opens. */
    @Test
    public void packagesOpenForTheNumberGiven() throws Exception {
        assertNull(tap(new JSONObject().put("uri", "mysmartph://packages"), "Promo", "New promos"));
        Intent intent = tap(new JSONObject().put("uri", "mysmartph://packages").put("min", "0917 000 0001"), "Promo", "New promos");
        assertEquals(EmptyMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9170000001", intent.getStringExtra("minFromPush"));
        assertEquals(R.id.nav_addons, intent.getIntExtra("X-screen", 0));

        logIn("09170000001", "Prepaid123");
        EmptyMainActivity screen = open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.title_addons), screen.getSupportActionBar().getTitle().toString());
    }

    /** An e-statement without its data and without a subscription opens nothing. */
    @Test
    public void estatementsWithoutSubscriptionOpenNothing() throws Exception {
        assertNull(tap(new JSONObject().put("uri", "mysmartph://accountservices/estatements"), "Bill", "Your bill"));
    }

    /** An e-statement's encrypted address is decrypted and fetched; a page that is not a PDF opens in the app's web screen. */
    @Test
    public void encryptedStatementAddressOpensInTheWebScreen() throws Exception {
        String url = apiBase() + "/mysmart/statement/view";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(setting("m")), "AES"), new IvParameterSpec(new byte[16]));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)));

        assertNull(tap(new JSONObject().put("uri", "mysmartph://accountservices/estatements")
                .put("eStatement", new JSONObject().put("encryptedUrl", encrypted).toString()), "Bill", "Your bill"));
        TestServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    /** Any other path opens the inbox with the message shown over it. */
    @Test
    public void unknownPathShowsTheMessageOverTheInbox() throws Exception {
        Intent intent = tap(new JSONObject().put("uri", "mysmartph://somewhere/new"), "Weekend treat", "Double data this weekend");
        assertEquals(EmptyMainActivity.class.getName(), intent.getComponent().getClassName());

        logIn("09170000001", "Prepaid123");
        EmptyMainActivity screen = open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Double data this weekend", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        assertEquals(screen.getString(R.string.title_inbox), screen.getSupportActionBar().getTitle().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.rlContainer) instanceof InboxFragment);
    }

    /** A message with no data of the app's own is kept for the inbox, which opens on home. */
    @Test
    public void plainMessageOpensTheInboxWithIt() throws Exception {
        Intent intent = tap(null, "Maintenance", "Service is back");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.nav_inbox, intent.getIntExtra("X-screen", 0));
        assertEquals("Maintenance", FeedFetcher.getInstance().getCurrentUser().getHeader());
        assertEquals("Service is back", FeedFetcher.getInstance().getCurrentUser().getSpiel());
        assertEquals(1765000000000L, FeedFetcher.getInstance().getCurrentUser().getNotificationDate().getTime());
    }

    private static String apiBase() {
        return setting("a");
    }

    private static String setting(String key) {
        try (java.io.InputStream in = app().getAssets().open("srt/sooper.sekrit")) {
            java.util.Properties settings = new java.util.Properties();
            settings.load(in);
            return settings.getProperty(key);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
