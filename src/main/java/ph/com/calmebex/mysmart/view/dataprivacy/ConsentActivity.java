/*
 * Hosts the two-page consent pager, statement then settings, and reads the subscription, the
 * optional consent list and the mode from intent extras. Mode true, returned by navigateBack,
 * links the tabs and allows swiping; with mode false, pages change only through showSettingsPage.
 * It reports back by setting X-change and the result code on the same intent: true with RESULT_OK
 * on save, false with RESULT_CANCELED on back.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import java.util.List;

import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.ConsentBinding2;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.smartapi.models.dp.Consent;
import ph.com.calmebex.smartapi.models.model.Subscription;

import smart.services.android.widget.R;

public class ConsentActivity extends BaseActivity implements ConsentContract {

    private ConsentBinding2 binding;

    private boolean consentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because both presenters read the subscription and call its methods.
        if (getSubscription() == null) throw new IllegalStateException("EXTRA_SUBSCRIPTION is required");

        consentMode = getIntent().getBooleanExtra("X-mode", false);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_consent);
        binding.setViewModel(new ConsentPagerPresenter(this, this));

        initToolbarWithTitle(binding, getString(R.string.title_consent));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (consentMode) {
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            binding.viewPager.setSwipeEnabled(true);
        }
    }

    @Override
    public boolean navigateBack() {
        return consentMode;
    }

    @Override
    public List<Consent> getConsents() {
        // Null when the extra is absent, which makes the settings page fetch the list itself.
        return getIntent().getParcelableArrayListExtra("X-consent");
    }

    @Override
    public Subscription getSubscription() {
        return getIntent().getParcelableExtra("X-subscription");
    }

    @Override
    public void showSettingsPage() {
        binding.viewPager.setCurrentItem(1);
    }

    @Override
    public void saveAndFinish() {
        getIntent().putExtra("X-change", true);
        setResult(RESULT_OK, getIntent());

        // Only saves in mode true are logged to analytics.
        if (navigateBack()) AnalyticsEvents.sendEvent("Help & support", "Update privacy settings");

        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set up front; a later save overwrites it.
        getIntent().putExtra("X-change", false);
        setResult(RESULT_CANCELED, getIntent());

        if (consentMode) {
            super.onBackPressed();
        } else {
            // In mode false, back from the settings page returns to the statement instead of
            // leaving.
            if (binding.viewPager.getCurrentItem() == 1)
                binding.viewPager.setCurrentItem(0);
            else
                super.onBackPressed();
        }
    }

}
