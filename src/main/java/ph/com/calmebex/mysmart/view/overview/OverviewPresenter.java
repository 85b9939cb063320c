/*
 * Loads everything the overview shows for the current subscription. loadData snapshots
 * App.getSubscription() into the observable subscription field, resets the adapters and layout
 * flags, then fires one balance request for special-status lines or four requests (postpaid
 * balance, account info, VAS bundles, usage summary) for the rest. Each request raises
 * pendingRequests first and lowers it in onRequestFinished; when the count reaches zero the
 * spinner stops and the latest fetch date is shown. Subclasses must assign adapter and
 * shortcutAdapter before loadData runs.
 */
package ph.com.calmebex.mysmart.view.overview;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.adapter.OverviewAdapter;
import ph.com.calmebex.mysmart.view.adapter.OverviewLayouts;
import ph.com.calmebex.mysmart.view.adapter.ShortcutAdapter;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.PlanInclusions;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.VAS;

/***
 * Base presenter for the overview screen.
 *
 */

public abstract class OverviewPresenter extends OtpPresenter<OverviewView> implements SwipeRefreshLayout.OnRefreshListener {

    public OverviewAdapter adapter;
    public ShortcutAdapter shortcutAdapter;

    private Date lastUpdated;
    /**
     * Counts requests started but not finished; it is never reset, so a reload while requests are
     * still out adds to the remaining count, e.g. 2 outstanding plus 4 new means the spinner stops
     * after 6 completions.
     */
    private AtomicInteger pendingRequests = new AtomicInteger();

    /**
     * Filled only by loadData; until then get() returns null.
     */
    public ObservableField<Subscription> subscription = new ObservableField<>();

    public OverviewPresenter(Context context, OverviewView view) {
        super(context, view);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Spinner and reset come first, then the snapshot, then the layout flags, so the rows are
     * configured before any response fills them.
     */
    public void loadData(boolean maySkipCache) {
        getData().showSnackbar(false);
        getData().setLoading(true);
        adapter.reset();

        subscription.set(App.getSubscription());
        adapter.setSubscription(subscription.get());
        shortcutAdapter.setSubscription(subscription.get());
        // The prepaid line types (50000, 50002, 50005).
        ((OverviewLayouts) adapter.getLayouts()).setPrepaid(subscription.get().hasSpecialStatus());
        ((OverviewLayouts) adapter.getLayouts()).setBalanceHidden(subscription.get().isUnset());

        // Fetch content depending on subscription type.
        if (subscription.get().hasSpecialStatus()) {
            // hasSpecialStatus selects the single balance request; every other line gets the four
            // postpaid requests.
            loadBalance(maySkipCache);
        } else {
            loadPostpaidBalance(maySkipCache);
            loadAccountInfo(maySkipCache);
            loadVasBundles(maySkipCache);
            loadUsageSummary(maySkipCache, true, true);
        }
    }

    protected void loadBalance(boolean maySkipCache) {
        pendingRequests.incrementAndGet();
        SmartApiRequests.getPrepaidBalance(
                maySkipCache, subscription.get().isUnset(), subscription.get().getDisplayName(), subscription.get().getOfferCode(),
                new ListenerAdapter<List<Balance.BalanceItem>>(this) {
                    @Override
                    public void onSuccess(List<Balance.BalanceItem> item, Date lastUpdated) {
                        onRequestFinished(true, lastUpdated);
                        adapter.setBalanceItems(item);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Reports through the ListenerAdapter with code 0 and no message,
                        // replacing the real code, then clears the add-ons empty state.
                        super.onError(0, null);
                        adapter.hideAddOnsEmptyState();
                    }
                }
        );
    }

    protected void loadPostpaidBalance(boolean maySkipCache)
    {
        pendingRequests.incrementAndGet();
        SmartApiRequests.getPostpaidBalance(
                maySkipCache, subscription.get().isUnset(), subscription.get().getDisplayName(), subscription.get().getStatusCode(),
                new ListenerAdapter<Balance.Postpaid>(this) {
                    @Override
                    public void onSuccess(Balance.Postpaid lastBill, Date lastUpdated) {
                        onRequestFinished(true, lastUpdated);
                        adapter.setPostpaidBalance(lastBill);
                    }
                }
        );
    }

    protected void loadAccountInfo(boolean maySkipCache) {
        pendingRequests.incrementAndGet();
        SmartApiRequests.getPostpaidAccountInfo(
                maySkipCache, subscription.get().isUnset(), subscription.get().getDisplayName(), "NA", subscription.get().getStatusCode(),
                new ListenerAdapter<AccountInfo>(this) {
                    @Override
                    public void onSuccess(AccountInfo item, Date lastUpdated) {
                        onRequestFinished(true, lastUpdated);

                        // Grab the account info every time, even though only unset numbers use it.
                        subscription.get().setAccountInfo(item);
                        if (subscription.get().isUnset()) {
                            App.setSubscription(subscription.get());
                        }
                        adapter.addAccountInfo(item);
                    }
                }
        );
    }

    protected void loadVasBundles(boolean maySkipCache)
    {
        pendingRequests.incrementAndGet();
        SmartApiRequests.getVasBundles(
                maySkipCache, subscription.get().isUnset(), subscription.get().getDisplayName(),
                new ListenerAdapter<List<VAS.Bundle>>(this) {
                    @Override
                    public void onSuccess(List<VAS.Bundle> item, Date lastUpdated) {
                        onRequestFinished(true, lastUpdated);

                        // An empty bundle list leaves the inclusions section and bundle rows as
                        // loadData reset them.
                        if (!(item.isEmpty())) {
                            ((OverviewLayouts) adapter.getLayouts()).setInclusionsShown(true);
                            adapter.setBundles(item);
                            adapter.notifyItemChanged(4);
                        }
                    }
                }
        );
    }

    protected void loadUsageSummary(boolean maySkipCache, final boolean showInclusions, final boolean showAddOns) {
        pendingRequests.incrementAndGet();
        SmartApiRequests.getAddOnsBalance(
                maySkipCache, subscription.get().isUnset(), subscription.get().getDisplayName(), subscription.get().getOfferCode(),
                new ListenerAdapter<PlanInclusions>(this) {
                    @Override
                    public void onSuccess(PlanInclusions planInclusions, Date lastUpdated) {
                        onRequestFinished(true, lastUpdated);

                        // showInclusions is false for the add-on toggle refresh, so the inclusion
                        // rows stay as they were; add-ons are redrawn only when showAddOns is
                        // true.
                        if (showInclusions && !planInclusions.getInclusions().isEmpty()) {
                            ((OverviewLayouts) adapter.getLayouts()).setInclusionsShown(true);
                            adapter.setInclusions(planInclusions.getInclusions());
                        }
                        if (showAddOns) {
                            adapter.setAddOns(planInclusions.getAddOns(), planInclusions.isMigrated(), subscription.get().isUnset());
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        super.onError(0, null);
                        adapter.hideAddOnsEmptyState();
                    }
                }
        );
    }

    /**
     * show false, used by onData, counts the request as finished without touching lastUpdated, so
     * the stamp keeps the most recent success, possibly from an earlier round.
     */
    private void onRequestFinished(boolean show, Date fetchDate) {
        if (show) {
            lastUpdated = fetchDate;
        }

        if (pendingRequests.decrementAndGet() == 0) {
            getData().setLoading(false);
            // Formatted with English month names and 12-hour time; null when no request has
            // succeeded yet.
            adapter.setFetchDate(lastUpdated == null ? null : new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US).format(lastUpdated));
        }
    }

    @Override
    public void onError2() {
        if (getContext2() != null) {
            getContext2().startActivity(
                    new Intent(getContext2(), MainActivity.class)
                            .setAction("ph.com.calmebex.mysmart.SESSION_EXPIRED")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            );
        }
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
    }

    @Override
    public void onData(String data) {
        onRequestFinished(false, null);
        getData().showSnackbar(true);
    }
}
