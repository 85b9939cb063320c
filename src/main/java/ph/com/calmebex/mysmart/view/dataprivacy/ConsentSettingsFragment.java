/*
 * Shows the consent settings list. onCreateView binds a ConsentSettingsPresenter built with the
 * listener given by setListener, makes it the swipe-refresh handler and posts a first refresh.
 * setListener must run before the view is created, since the presenter receives the listener then.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.binding.FragmentConsentSettingsBinding;
import ph.com.calmebex.mysmart.view.BaseFragment;

import smart.services.android.widget.R;

public class ConsentSettingsFragment extends BaseFragment {

    private FragmentConsentSettingsBinding binding;
    private ConsentContract listener;

    public static ConsentSettingsFragment newInstance(boolean consentMode) {
        final Bundle args = new Bundle();
        // The mode travels in the arguments under the same key the activity reads from its intent.
        args.putBoolean("X-mode", consentMode);

        final ConsentSettingsFragment fragment = new ConsentSettingsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public ConsentSettingsFragment setListener(ConsentContract listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_consent_settings, container, false);
        binding.setViewModel(new ConsentSettingsPresenter(getContext(), listener));
        binding.srlRefresh.setOnRefreshListener(binding.getViewModel());
        // Posted so the first load starts after inflation returns and the view is attached, not
        // while the layout is still being built.
        binding.srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                binding.getViewModel().onRefresh();
            }
        });

        return binding.getRoot();
    }
}
