package ph.com.calmebex.mysmart.view.dataprivacy;

import com.d.a.d.b_2;
import com.d.a.d.c_2;

import ph.com.calmebex.smartapi.models.dp.Consent;

/**
 * Adapter for the Consent list. b adds nothing per row beyond the superclass.
 */
public class ConsentAdapter extends b_2<Consent> {

    public ConsentAdapter(int layoutResId, int bindingId) {
        super(layoutResId, bindingId);
    }

    @Override
    public void b(c_2 helper, int position) {
        //Empty implementation
    }

}
