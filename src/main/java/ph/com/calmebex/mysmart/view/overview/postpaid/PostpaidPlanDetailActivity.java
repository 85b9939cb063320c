/*
 * Plan detail screen that binds a PostpaidPresenter and supplies it data from the launching
 * intent: the AccountInfo under ea and the inclusion list under ei.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import java.util.List;

import ph.com.calmebex.mysmart.binding.PostpaidPlanDetailBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Inclusion;

import smart.services.android.widget.R;

public class PostpaidPlanDetailActivity extends BaseActivity implements PostpaidView {

    private PostpaidPlanDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_postpaid_plan_detail);
        initToolbarWithTitle(binding, getString(R.string.title_plan_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.setViewModel(new PostpaidPresenter(this, this));
    }

    @Override
    public AccountInfo navigateBack() {
        // Despite its name, this returns the AccountInfo extra, or null when the intent lacks ea.
        return getIntent().getParcelableExtra("ea");
    }

    @Override
    public List<Inclusion> getInclusions() {
        // Returns null when the intent has no ei extra.
        return getIntent().getParcelableArrayListExtra("ei");
    }
}
