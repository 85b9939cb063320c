/*
 * Callbacks the consent activity gives its pager and presenters: the mode flag, the intent data,
 * the page switch, finishing with a result, and the fragment manager for the pager.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.support.v4.app.FragmentManager;

import java.util.List;

import ph.com.calmebex.smartapi.models.dp.Consent;
import ph.com.calmebex.smartapi.models.model.Subscription;

public interface ConsentContract {

    boolean navigateBack();

    List<Consent> getConsents();

    Subscription getSubscription();

    void showSettingsPage();

    void saveAndFinish();

    FragmentManager getSupportFragmentManager();

}
