/*
 * Shows one usage page of the pager, whose position is stored in its arguments under "xpg" by the
 * onToolSelected factory. onCreateView binds a UsagePageViewModel with this fragment as its
 * PositionProvider and loads page 0 at once; other pages load only when showNoOtpDialog is called.
 */
package ph.com.calmebex.mysmart.view.usage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.binding.UsageStatisticsPagerBinding;
import ph.com.calmebex.mysmart.view.BaseFragment;

import smart.services.android.widget.R;

public class UsagePageFragment extends BaseFragment implements PositionProvider {

    private UsageStatisticsPagerBinding binding;

    public static UsagePageFragment onToolSelected(int xpg) {
        Bundle bundle = new Bundle();
        bundle.putInt("xpg", xpg);

        UsagePageFragment frag = new UsagePageFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_usage_statistics_pager, container, false);
        binding.setViewModel(new UsagePageViewModel(getActivity(), this));
        // Only the first page loads during view creation; the others wait for page selection.
        if (getArguments().getInt("xpg") == 0)
            showNoOtpDialog();
        return binding.getRoot();
    }

    public void showNoOtpDialog() {
        // Uses binding, so it must run after onCreateView has built the view.
        binding.getViewModel().onCountChanged2(getPosition());
    }

    @Override
    public int getPosition() {
        return getArguments().getInt("xpg");
    }
}
