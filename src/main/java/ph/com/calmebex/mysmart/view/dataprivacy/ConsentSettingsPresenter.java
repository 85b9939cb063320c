/*
 * View model for the settings page. A refresh uses the consent list already held from the intent,
 * or else fetches it for the subscription and keeps it, so later refreshes skip the network.
 * Submitting shows a wait dialog and sends the held list with the subscription's display name; on
 * success it hides the dialog and asks the contract to save and finish.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.account.ConsentApi;
import ph.com.calmebex.smartapi.models.dp.Consent;
import ph.com.calmebex.smartapi.models.dp.DpPlaceholder;
import ph.com.calmebex.smartapi.models.model.Subscription;

import smart.services.android.widget.R;

public class ConsentSettingsPresenter extends OtpPresenter<ConsentContract> implements SwipeRefreshLayout.OnRefreshListener {

    public ObservableBoolean loading;
    public ObservableBoolean placeholderVisible;
    public ObservableField<String> buttonText;
    public ConsentAdapter consentAdapter;

    private Subscription subscription;
    private List<Consent> consents;

    public ConsentSettingsPresenter(Context context, ConsentContract data) {
        super(context, data);
        loading = new ObservableBoolean();
        // Starts true and is cleared only when a list arrives, so it stays up after a failed load.
        placeholderVisible = new ObservableBoolean(true);
        buttonText = new ObservableField<>();

        subscription = data.getSubscription();
        // Mode true shows a save label, mode false an agree label.
        buttonText.set(context.getString(data.navigateBack() ?
                R.string.btn_save_settings :
                R.string.btn_agree));

        consentAdapter = new ConsentAdapter(R.layout.item_dp_consent, 14);
        consents = data.getConsents();
    }

    public void onSubmitClicked(View v) {
        showProgress(null, getContext().getString(R.string.lbl_generic_wait));
        // The display name is wrapped as a one-element list for the update call.
        ConsentApi.updateConsents(subscription.isUnset(), Collections.singletonList(subscription.getDisplayName()), consents, new ListenerAdapter<DpPlaceholder>(this) {
            @Override
            public void onSuccess(DpPlaceholder dpPlaceholder, Date checkpoint) {
                hideProgress();
                getData().saveAndFinish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both branches end with loading and the placeholder cleared and the adapter given the
        // same list.
        if (consents != null) {
            loading.set(false);
            placeholderVisible.set(false);

            consentAdapter.setItems(consents);
        } else {
            loading.set(true);
            ConsentApi.fetchConsents(subscription.isUnset(), subscription.getDisplayName(), new ListenerAdapter<List<Consent>>(this) {
                @Override
                public void onSuccess(List<Consent> consents, Date checkpoint) {
                    loading.set(false);
                    placeholderVisible.set(false);
                    // Cached on the presenter so the next swipe refresh takes the branch above.
                    ConsentSettingsPresenter.this.consents = consents;

                    consentAdapter.setItems(consents);
                }

                @Override
                public void onError(int displayString, String errorString) {
                    // Only loading is reset here; the superclass handles the error and the
                    // placeholder stays visible.
                    loading.set(false);
                    super.onError(displayString, errorString);
                }
            });
        }
    }

}
