/*
 * Screen for CTC activation: it binds its layout, hands over a presenter that uses this activity
 * as its view, and sets a toolbar with an up arrow.
 */
package ph.com.calmebex.mysmart.view.hermosa.availctc;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.EditText;

import ph.com.calmebex.mysmart.binding.HermosaAvailCtcBinding;
import ph.com.calmebex.mysmart.view.BaseActivity;

import smart.services.android.widget.R;

public class HermosaAvailCTCActivity extends BaseActivity implements AvailCtcView {

    HermosaAvailCtcBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hermosa_avail_ctc);
        binding.setViewModel(new AvailCtcPresenter(this,this));
        initToolbarWithTitle(binding,getString(R.string.title_top_up));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * resId must name an EditText inside this layout, such as R.id.etCtcPin, or the cast fails.
     */
    @Override
    public void showError(int resId, String error) {
        ((EditText) binding.getRoot().findViewById(resId)).setError(error);
    }

}
