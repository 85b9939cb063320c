/*
 * Hosts the load protect screen: it inflates the bound layout with a titled toolbar and up
 * navigation, and connects the switch to a LoadProtectViewModel.
 */
package ph.com.calmebex.mysmart.view.acctservices.loadprotect;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import ph.com.calmebex.mysmart.binding.ActivityToggleLoadprotectBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;

import smart.services.android.widget.R;

public class ToggleLoadProtectActivity extends BaseActivity {

    private ActivityToggleLoadprotectBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_toggle_loadprotect);
        initToolbarWithTitle(binding, getString(R.string.title_load_protect));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.setViewModel(new LoadProtectViewModel(this));
        // The view model must be the switch's listener, since its setCheckedQuietly reattaches
        // itself after each programmatic change.
        binding.toggleSwitch.setOnCheckedChangeListener(binding.getViewModel());
    }
}
