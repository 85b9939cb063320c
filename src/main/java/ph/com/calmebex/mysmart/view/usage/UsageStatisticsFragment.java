/*
 * Hosts the tabbed usage pager. It binds a UsageTabsViewModel built with this fragment as its
 * FragmentManagerHost, links the tab layout to the pager, and on each page selection asks the view
 * model to load that page's usage.
 */
package ph.com.calmebex.mysmart.view.usage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.binding.UsageStatisticsFragmentBinding;
import ph.com.calmebex.mysmart.view.BaseFragment;

import smart.services.android.widget.R;

public class UsageStatisticsFragment extends BaseFragment implements FragmentManagerHost {

    private UsageStatisticsFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_usage_statistics, container, false);
        binding.setViewModel(new UsageTabsViewModel(getContext(), this));
        binding.tlTabs.setupWithViewPager(binding.vpPager);
        // Keeps up to two pages on either side of the current one alive, so their views and
        // bindings survive swiping.
        binding.vpPager.setOffscreenPageLimit(2);
        binding.vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.getViewModel().onCountChanged2(position);
            }
        });

        return binding.getRoot();
    }

}
