/*
 * Contract the presenter uses to drive the fragment: loading spinner, retry snackbar, navigation
 * to bill or plan details, item actions, and back navigation in the injected host.
 */
package ph.com.calmebex.mysmart.view.overview;

import java.util.List;

import ph.com.calmebex.mysmart.etc.ItemInfo;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Inclusion;

/***
 * Interface between OverviewFragment and OverviewPresenter.
 */

public interface OverviewView {
    void navigateBack();

    void showBillDetails(Object viewModel);

    void onItemAction(ItemInfo itemInfo);

    void showPlanDetails(AccountInfo accountInfo, List<Inclusion> inclusions);

    void setLoading(boolean loading);

    void showSnackbar(boolean show);
}
