package ph.com.calmebex.mysmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.core.net.LogTagged;
import ph.com.calmebex.mysmart.analytics.AnalyticsTrackers;
import ph.com.calmebex.mysmart.etc.FeedFetcher;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import smart.services.android.widget.R;

/**
 * Base of the app's tests: the API server back at its seed before each test, and after it the
 * process-wide state a phone would lose with the process (Robolectric keeps one JVM for all tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() {
        TestServer.reset();
    }

    /** Logs in on the login screen as a user does; returns the screen it opens next. */
    protected static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(user);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return nextScreen(login);
    }

    /** Waits for the screen to start another one and returns its intent. */
    protected static Intent nextScreen(Activity screen) {
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as the host does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the screen shows: every shown TextView under root, one per line, in layout order. */
    protected static String screenText(View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return texts.toString();
    }

    /** Taps the view a user reaches at text: the nearest clickable view around the shown TextView. */
    protected static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown in:\n" + screenText(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView whose text is exactly text, or null. */
    protected static TextView viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets the screen's bindings catch up (they rebind on the next frame). */
    protected static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The message a dialog shows, or null when it shows none. */
    protected static String dialogMessage(android.app.Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Checks the confirmation dialog's message and accepts it. */
    protected static void proceed(String message) {
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals(message, dialogMessage(confirm));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The values a chart plots, in order. */
    protected static java.util.List<Float> chartValues(com.github.mikephil.charting.charts.LineChart chart) {
        java.util.List<Float> values = new java.util.ArrayList<>();
        for (com.github.mikephil.charting.data.Entry e : ((com.github.mikephil.charting.data.LineData) chart.getData()).getDataSets().get(0).getValues()) {
            values.add(e.getY());
        }
        return values;
    }

    /** Passes the transaction authorisation (FingerprintAuthDialog, tag "AuthDialog") with the account's password. */
    protected static void authorize(android.support.v4.app.FragmentManager fragments, String password) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment auth = (android.support.v4.app.DialogFragment) fragments.findFragmentByTag("AuthDialog");
        ((EditText) auth.getView().findViewById(R.id.etPin)).setText(password);
        auth.getView().findViewById(R.id.btnTertiary).performClick();
        TestServer.waitFor(() -> auth.getDialog() == null);
    }

    /** Types the PIN the server sent by SMS into the transfer PIN dialog (CritTransactionDialog) and confirms it. */
    protected static android.support.v4.app.DialogFragment confirmPin(android.support.v4.app.FragmentManager fragments, java.util.function.Supplier<String> pin) {
        TestServer.waitFor(() -> fragments.findFragmentByTag("CritTransactionDialog") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) fragments.findFragmentByTag("CritTransactionDialog");
        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText(pin.get());
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        return dialog;
    }

    /** Plays the contacts app: answers the screen's phone-number pick with an entry holding the number. */
    protected static void pickContact(Activity screen, String number) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        org.junit.Assert.assertSame(pick.intent, shadowOf(screen).getNextStartedActivity());
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        org.junit.Assert.assertEquals(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
        Contacts.number = number;
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
    }

    /** The contacts app's provider: one phone entry. */
    public static final class Contacts extends android.content.ContentProvider {
        static String number;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {
                    android.provider.ContactsContract.CommonDataKinds.Phone._ID, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), number});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void endProcess() throws IllegalAccessException {
        LogTagged.clearAll();
        RequestQueue.clear();
        ApiResponseHandler.resetRetryState();
        for (Class<?> type : new Class<?>[] {App.class, AnalyticsTrackers.class, FeedFetcher.class, RequestQueue.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FileProvider keeps each authority's roots (the run's own cache folders) for the process.
        try {
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves the welcome tour that the start shows until then, as a user does (skip); returns the login splash's intent. */
    protected static Intent leaveTour() {
        Activity tour = Robolectric.buildActivity(ph.com.calmebex.mysmart.view.welcome.WelcomeActivity.class, new Intent().putExtra(
                ph.com.calmebex.mysmart.view.welcome.WelcomeActivity.Companion.getExtraKey(), true)).setup().get();
        tour.findViewById(R.id.skipButton).performClick();
        return shadowOf(tour).getNextStartedActivity();
    }
}
