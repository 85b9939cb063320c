/*
 * View model for the statement page. A refresh fetches the terms for the subscription and puts
 * their HTML in content, which bindContent loads into the custom WebView along with this presenter
 * as its end listener. Scrolling near the bottom sets endReached, and the agree button, visible
 * only in mode false, moves the pager to settings.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.custom.WebView;
import ph.com.calmebex.smartapi.account.ConsentApi;
import ph.com.calmebex.smartapi.models.dp.DpTerms;
import ph.com.calmebex.smartapi.models.model.Subscription;

public class ConsentStatementPresenter extends OtpPresenter<ConsentContract> implements SwipeRefreshLayout.OnRefreshListener, WebView.EndReachedListener {

    public ObservableField<String> content;
    public ObservableBoolean endReached;
    public ObservableBoolean agreeVisible;
    public ObservableBoolean loading;
    public ObservableBoolean placeholderVisible;

    private Subscription subscription;

    public ConsentStatementPresenter(Context context, ConsentContract data) {
        super(context, data);
        this.content = new ObservableField<>();
        endReached = new ObservableBoolean();
        agreeVisible = new ObservableBoolean();
        // Mode true is the update flow, where the agree button is hidden.
        agreeVisible.set(!data.navigateBack());
        loading = new ObservableBoolean();
        placeholderVisible = new ObservableBoolean(true);

        subscription = data.getSubscription();
    }

    @Override
    public void onRefresh() {
        loading.set(true);
        // The placeholder clears only on success; on error loading stops and the superclass
        // handles the message.
        ConsentApi.checkConsent(subscription.isUnset(), subscription.getDisplayName(), new ListenerAdapter<DpTerms>(this) {
            @Override
            public void onSuccess(DpTerms dpTerms, Date checkpoint) {
                loading.set(false);
                placeholderVisible.set(false);
                ConsentStatementPresenter.this.content.set(dpTerms.getTnc());
            }

            @Override
            public void onError(int displayString, String errorString) {
                loading.set(false);
                super.onError(displayString, errorString);
            }
        });
    }

    @Override
    public void onEndReached() {
        // Nothing here resets it to false, so once set it stays set for this presenter.
        endReached.set(true);
    }

    public void onAgreeClicked(View v) {
        getData().showSettingsPage();
    }

    public static void bindContent(WebView view, String content, WebView.EndReachedListener listener) {
        // Empty content leaves the page as it was; a null listener keeps any listener already set.
        if (!TextUtils.isEmpty(content)) view.loadData(content, "text/html", "utf-8");
        if (listener != null) view.setEndReachedListener(listener);
    }

}
