package ph.com.calmebex.mysmart.view.overview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.AccountApi2;
import ph.com.calmebex.smartapi.account.AuthSession;
import ph.com.calmebex.smartapi.models.model.UserAccount;
import smart.services.android.widget.R;

@RunWith(RobolectricTestRunner.class)
public class TmpOverviewSmoke {
    @Test
    public void smoke() {
        TestServer.reset();
        String user = System.getProperty("smokeUser", "9170000001");
        String pw = System.getProperty("smokePw", "Prepaid123");
        final AtomicReference<Object> s = new AtomicReference<>();
        AccountApi2.login(user, pw, true, new ApiCallback<AuthSession>() {
            public void onSuccess(AuthSession a, Date d) { s.set(a == null ? "null" : a); }
            public void onError(int c, String m) { s.set("err " + c + " " + m); }
        });
        TestServer.waitFor(() -> s.get() != null);
        System.out.println("login: " + s.get());
        final AtomicReference<Object> p = new AtomicReference<>();
        AccountApi2.getProfile(new ApiCallback<UserAccount>() {
            public void onSuccess(UserAccount a, Date d) { p.set(a); }
            public void onError(int c, String m) { p.set("err " + c + " " + m); }
        });
        TestServer.waitFor(() -> p.get() != null);
        System.out.println("profile: " + p.get());
        UserAccount ua = (UserAccount) p.get();
        App.setSubscription(ua.getSubscription());
        App.setSubscriptionStatus(ua);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        print(main);
        int[] ids = {R.id.nav_data_usage, R.id.nav_my_tools, R.id.nav_acct_svcs, R.id.nav_settings, R.id.nav_rewards, R.id.nav_inbox, R.id.nav_addons, R.id.nav_overview};
        for (int id : ids) {
            System.out.println("---- select " + main.getResources().getResourceEntryName(id));
            main.selectNavItem(id);
            idle(3);
            print(main);
        }
        OverviewFragment f = (OverviewFragment) main.getSupportFragmentManager().findFragmentByTag(OverviewFragment.TAG);
        ph.com.calmebex.mysmart.binding.OverviewBinding b = (ph.com.calmebex.mysmart.binding.OverviewBinding) android.databinding.DataBindingUtil.getBinding(f.getView());
        System.out.println("shortcuts: " + b.getViewModel().shortcutAdapter.getItemCount() + " rv children " + b.subscriptionList.getChildCount() + " overview rows " + b.getViewModel().adapter.getItemCount() + " rv children " + b.quickActionsList.getChildCount());
        main.setNotificationDot(true);
        main.showAccountSelector();
        System.out.println("next: " + shadowOf(main).getNextStartedActivity());
        main.logout(true);
        idle(1);
        System.out.println("next: " + shadowOf(main).getNextStartedActivity() + " finishing " + main.isFinishing() + " sub " + App.getSubscription());
    }

    private static void idle(int s) {
        for (int j = 0; j < s * 10; j++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " title=" + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
