/*
 * One page of the usage pager. The factory stores the page position under "p", and the view binds
 * a fresh UsageChartPresenter. setUsage picks the records for that position's type and sets them,
 * with the position, on the presenter. A response delivered before the view exists is kept and
 * applied in onCreateView.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.binding.HermosaUsagePagerBinding;
import ph.com.calmebex.mysmart.view.BaseFragment;
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;

import smart.services.android.widget.R;

@SuppressWarnings("ConstantConditions")
public class UsageFragment extends BaseFragment {

    /**
     * Null until onCreateView runs.
     */
    private HermosaUsagePagerBinding binding;
    /** The last response given to setUsage, kept for a view made after it. */
    private UsageResponse usageResponse;

    /**
     * The position must be set here, because setUsage reads it back from the arguments.
     */
    public static UsageFragment onToolSelected(int position) {

        Bundle args = new Bundle();
        args.putInt("p",position);
        UsageFragment fragment = new UsageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_hermosa_usage_pager,container,false);
        binding.setData(new UsageChartPresenter(getActivity()));
        // Replays data that arrived while the page had no view, such as after its view was
        // destroyed and recreated.
        if (usageResponse != null) {
            setUsage(usageResponse);
        }
        return binding.getRoot();
    }


    /**
     * binding is set only in onCreateView; before the fragment's view exists the response is only
     * kept, and onCreateView shows it.
     */
    public void setUsage(UsageResponse usageResponse) {
        this.usageResponse = usageResponse;
        if (binding == null) {
            return;
        }
        // The page position selects the usage type passed to getUsageByType.
        binding.getData().usageRecords.set(usageResponse.getUsageByType(getArguments().getInt("p")));
        binding.getData().selectedTab.set(getArguments().getInt("p"));
    }
}
