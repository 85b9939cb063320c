/*
 * Runs the mobile-number enrollment screen. It inflates the layout and binds an EnrollPresenter,
 * which reports back through the EnrollView callbacks here, and turns each callback into
 * navigation. A registration key opens RegisterForgotPWActivity with request code 100. When that
 * screen returns OK, the presenter's showNoOtpDialog runs the profile, retailer and consent
 * checks. A consent list opens ConsentActivity with request code 200: an OK result opens
 * MainActivity, and any other result clears the login and subscription state and returns to the
 * login splash screen.
 */
package ph.com.calmebex.mysmart.view.overview.enroll;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.Preferences;
import ph.com.calmebex.mysmart.binding.EnrollMinBinding;
import ph.com.calmebex.mysmart.etc.FeedFetcher;
import ph.com.calmebex.mysmart.view.BaseFragment;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.models.dp.Consent;

import smart.services.android.widget.R;

public class EnrollFragment extends BaseFragment implements EnrollView {

    public static final String TAG = EnrollFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView. The callbacks and onActivityResult both dereference it, so they
     * need the view to have been created first.
     */
    EnrollMinBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enroll_min, container, false);
        // The presenter gets this fragment as its EnrollView. It stays reachable through
        // binding.getData(), which onActivityResult uses to continue the flow.
        binding.setData(new EnrollPresenter(getActivity(), this));
        return binding.getRoot();
    }

    @Override
    public void goToRegister(String msisdn, String key) {
        // The number and key travel in a nested Bundle under X-bundle, with X-mode 2. Request code
        // 100 routes the result back into onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("X-min", msisdn);
        bundle.putString("X-regkey", key);
        startActivityForResult(
                new Intent(getActivity(), RegisterForgotPWActivity.class)
                        .putExtra("X-mode", 2)
                        .putExtra("X-bundle", bundle), 100);
    }

    @Override
    public void onToolSelected(int messageRes) {
        // Despite its name, this shows the given string resource as an error on the number field.
        // The presenter passes its validation messages here.
        binding.editText.setError(getString(messageRes));
    }

    @Override
    public void goToMain() {
        openActivity(MainActivity.class, true);
    }

    @Override
    public void goToConsent(List<Consent> consents) {
        // Copying into an ArrayList lets the list go through Intent's Parcelable list extra.
        // Request code 200 is handled in onActivityResult.
        startActivityForResult(new Intent(getActivity(), ConsentActivity.class)
            .putParcelableArrayListExtra("X-consent", new ArrayList<>(consents))
            .putExtra("X-subscription", App.getSubscription()), 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from registration continues with the profile and consent checks. A non-OK
        // result under code 100 matches neither branch and falls through to
        // super.onActivityResult.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            binding.getData().showNoOtpDialog();
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK)
                goToMain();
            else {
                // Any non-OK consent result undoes the login before the splash screen replaces
                // this activity. The Facebook session is cleared only when that login was used.
                // The subscription, status, logged-in flag, snooze, push subscription, feed state
                // and API retry state are also cleared.
                if (Preferences.isFacebookLogin())
                    LoginManager.getInstance().logOut();
                App.setSubscription(null);
                App.setSubscriptionStatus(null);
                Preferences.setLoggedIn(false);
                App.setSnoozed(false);
                OneSignal.setSubscription(false);
                FeedFetcher.resetOnLogout();
                ApiResponseHandler.resetRetryState();
                startActivity(new Intent(getActivity(), LoginSplashActivity.class));
                getActivity().finish();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

}
