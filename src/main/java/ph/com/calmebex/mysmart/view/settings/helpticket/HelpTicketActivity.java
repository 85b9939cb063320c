/*
 * Hosts the help ticket form. It binds the layout, sets up the toolbar with an up button and
 * attaches a HelpTicketPresenter as the view model. It then shows or clears validation errors on
 * the form's fields when the presenter asks.
 */
package ph.com.calmebex.mysmart.view.settings.helpticket;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.EditText;

import ph.com.calmebex.mysmart.binding.ActivityHelpTicketBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;

import smart.services.android.widget.R;

public class HelpTicketActivity extends BaseActivity implements HelpTicketView {

    private ActivityHelpTicketBinding binding;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The binding must exist before the presenter is created, because showError and
        // clearError look views up through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_ticket);
        initToolbarWithTitle(binding, "Help Ticket");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.setViewModel(new HelpTicketPresenter(this, this));
	}


    @Override
    public void showError(int id, String message) {
        // The id is looked up under the binding's root and cast, so it must name an EditText in
        // this layout.
        EditText editText = (EditText) binding.getRoot().findViewById(id);
        editText.setError(message);
    }


    @Override
    public void clearError(int id) {
        EditText editText = (EditText) binding.getRoot().findViewById(id);
        editText.setError(null);
    }

}
