/*
 * Supplies the postpaid screen's presenter with the account to show and its inclusions.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import java.util.List;

import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Inclusion;

public interface PostpaidView {
    AccountInfo navigateBack();

    List<Inclusion> getInclusions();
}
