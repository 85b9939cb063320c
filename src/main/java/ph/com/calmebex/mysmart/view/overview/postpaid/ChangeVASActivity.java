/*
 * Screen for picking a new VAS. It binds a ChangeVASPresenter, wires swipe-to-refresh to it, and
 * triggers the first load. The current bundle comes from the launching intent's ev extra and
 * reaches the presenter through navigateBack. A search menu filters the presenter's adapter as the
 * user types.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.ChangeVasBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class ChangeVASActivity extends BaseActivity implements ChangeVASView {

    private ChangeVasBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_vas);
        initToolbarWithTitle(binding, getString(R.string.title_change_vas));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.setViewModel(new ChangeVASPresenter(this, this));
        binding.vasList.setHasFixedSize(true);
        binding.swipeRefresh.setOnRefreshListener(binding.getViewModel());
        // Posted to the refresh view's queue, so the first load runs after the view is attached
        // instead of inside onCreate.
        binding.swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                binding.getViewModel().onRefresh();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        binding.swipeRefresh.setRefreshing(loading);
    }

    @Override
    public VAS.Bundle navigateBack() {
        // Despite its name, this returns the VAS.Bundle passed as the ev extra. The presenter
        // reads its visibility flag, current VAS and bundle id.
        return getIntent().getParcelableExtra("ev");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                binding.getViewModel().vasAdapter.getFilter().filter(query);
                // Pull-to-refresh is enabled only while the query is empty, both on submit and on
                // each text change.
                binding.swipeRefresh.setEnabled(query.isEmpty());
                showLoading();
                // Analytics are sent only on submit, not on each keystroke.
                AnalyticsEvents.sendEvent("VAS", "Search VAS", query);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                binding.getViewModel().vasAdapter.getFilter().filter(newText);
                binding.swipeRefresh.setEnabled(newText.isEmpty());
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
