/*
 * Shows the overview fragment full-screen under a toolbar with up navigation, creating it with the
 * injected flag so the fragment's navigateBack can finish this activity; pressing back first calls
 * LogTagged.clearAll() and then performs the normal back behaviour.
 */
package ph.com.calmebex.mysmart.view.overview;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.core.log.Logger;
import com.core.net.LogTagged;

import ph.com.calmebex.mysmart.binding.InjectedOverviewBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;

import smart.services.android.widget.R;

public class InjectedOverviewActivity extends BaseActivity {
    private InjectedOverviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_injected_overview);

        initToolbarWithTitle(binding, getString(R.string.title_overview));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Show the overview fragment, flagged as injected.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.flContainer.getId(), OverviewFragment.newInstance(true), OverviewFragment.TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Logger.info("InjectedOverview", "clearing request queue and cached subs");
        // Runs before delegating to super, so it also happens when the fragment's retry path calls
        // onBackPressed on this activity.
        LogTagged.clearAll();

        super.onBackPressed();
    }
}
