/*
 * Usage history screen. Binding the presenter creates its page adapter and starts loading, and the
 * tab strip follows the pager. Each page change sends one analytics event for that page's usage
 * type.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.ActivityHermosaUsageBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;

import smart.services.android.widget.R;

public class HermosaUsageActivity extends BaseActivity implements UsageView {

    public static final String TAG = HermosaUsageActivity.class.getSimpleName();
    private ActivityHermosaUsageBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_hermosa_usage);
        initToolbarWithTitle(binding,"Usage History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.setViewModel(new UsagePresenter(this,this));

        binding.tabLayout.setupWithViewPager(binding.pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not destroy pages that already got their data.
        binding.pager.setOffscreenPageLimit(3);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to Data, SMS and Calls; any other position sends
                // nothing.
                switch (position){
                    case 0:
                        AnalyticsEvents.sendEvent("Account details", "View usage history", "Data");
                        break;
                    case 1:
                        AnalyticsEvents.sendEvent("Account details", "View usage history", "SMS");
                        break;
                    case 2:
                        AnalyticsEvents.sendEvent("Account details", "View usage history", "Calls");
                        break;
                }
            }
        });
    }
}
