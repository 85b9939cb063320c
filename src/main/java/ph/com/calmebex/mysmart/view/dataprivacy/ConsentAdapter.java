package ph.com.calmebex.mysmart.view.dataprivacy;

import com.bindingkit.common.lists.BindingRecyclerAdapter;
import com.bindingkit.common.lists.BindingViewHolder;

import ph.com.calmebex.smartapi.models.dp.Consent;

/**
 * Adapter for the Consent list. onRowBound adds nothing per row beyond the superclass.
 */
public class ConsentAdapter extends BindingRecyclerAdapter<Consent> {

    public ConsentAdapter(int layoutResId, int bindingId) {
        super(layoutResId, bindingId);
    }

    @Override
    public void onRowBound(BindingViewHolder helper, int position) {
        //Empty implementation
    }

}
