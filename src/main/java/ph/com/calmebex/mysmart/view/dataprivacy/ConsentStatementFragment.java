/*
 * Shows the consent statement. onCreateView binds a ConsentStatementPresenter built with the
 * listener from setListener, wires it to swipe-to-refresh and posts the initial fetch of the
 * terms. The listener has to be set before onCreateView because the presenter copies it there.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.binding.FragmentConsentStatementBinding;
import ph.com.calmebex.mysmart.view.BaseFragment;

import smart.services.android.widget.R;

public class ConsentStatementFragment extends BaseFragment {

    private FragmentConsentStatementBinding binding;
    private ConsentContract listener;

    public static ConsentStatementFragment newInstance(boolean consentMode) {
        final Bundle args = new Bundle();
        args.putBoolean("X-mode", consentMode);

        final ConsentStatementFragment fragment = new ConsentStatementFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns this so newInstance and setListener chain in one expression.
     */
    public ConsentStatementFragment setListener(ConsentContract listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_consent_statement, container, false);
        binding.setViewModel(new ConsentStatementPresenter(getContext(), listener));
        binding.srlRefresh.setOnRefreshListener(binding.getViewModel());
        // Deferred to the message queue so loading begins once the returned view is in place.
        binding.srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                binding.getViewModel().onRefresh();
            }
        });

        return binding.getRoot();
    }

}
