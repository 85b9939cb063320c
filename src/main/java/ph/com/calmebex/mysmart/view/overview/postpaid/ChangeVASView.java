/*
 * Lets the VAS presenter toggle the refresh indicator and read the current bundle.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import ph.com.calmebex.smartapi.models.model.VAS;

public interface ChangeVASView {

    void setLoading(boolean loading);

    VAS.Bundle navigateBack();

}
