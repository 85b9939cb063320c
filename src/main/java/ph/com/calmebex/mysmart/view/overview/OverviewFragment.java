/*
 * Renders the overview screen and implements the view side of the presenter contract. onCreateView
 * binds an OverviewActionHandler as view model, starts the first load once the layout is posted,
 * and hands swipe-to-refresh to the same handler. The presenter then drives the refresh spinner, a
 * lazily built retry snackbar, navigation to bill or plan detail screens and item actions keyed by
 * a numeric code; navigateBack only acts when the host is InjectedOverviewActivity.
 */
package ph.com.calmebex.mysmart.view.overview;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.core.log.Logger;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.OverviewBinding;
import ph.com.calmebex.mysmart.etc.ItemInfo;
import ph.com.calmebex.mysmart.view.BaseFragment;
import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadActivity;
import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMBActivity;
import ph.com.calmebex.mysmart.view.hermosa.availctc.HermosaAvailCTCActivity;
import ph.com.calmebex.mysmart.view.hermosa.usage.HermosaUsageActivity;
import ph.com.calmebex.mysmart.view.overview.postpaid.PostpaidBalanceDetailActivity;
import ph.com.calmebex.mysmart.view.overview.postpaid.PostpaidPlanDetailActivity;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.Inclusion;

import smart.services.android.widget.R;

/***
 * Fragment for the overview.
 *
 */

public class OverviewFragment extends BaseFragment implements OverviewView {
    /**
     * Also serves as the fragment's transaction tag in InjectedOverviewActivity.
     */
    public static final String TAG = OverviewFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the injected flag.
     */
    private static final String EXTRA_INJECTED = "ei";

    /**
     * Built on demand by showNoOtpDialog and set back to null when hidden or swiped away, so the
     * next show builds a fresh one.
     */
    private Snackbar snackbar;
    private OverviewBinding binding;

    public static OverviewFragment newInstance(boolean isInjected) {
        OverviewFragment fragment = new OverviewFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_INJECTED, isInjected);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_overview, container, false);
        binding.setViewModel(new OverviewActionHandler(getActivity(), this));
        // Posting defers the first load until the layout is attached, so setLoading can start the
        // SwipeRefreshLayout spinner; this first load passes false for maySkipCache while later
        // refreshes pass true.
        binding.swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                binding.getViewModel().loadData(false);
            }
        });
        // The view model is the refresh listener, so a swipe calls onRefresh and reloads with
        // maySkipCache true.
        binding.swipeRefresh.setOnRefreshListener(binding.getViewModel());

        return binding.getRoot();
    }

    /**
     * Builds but does not show the snackbar; the check-lock-check on this keeps two instances from
     * being built by concurrent calls. Its action runs a full refresh.
     */
    private void showNoOtpDialog()
    {
        if (snackbar == null) {
            synchronized (this) {
                if (snackbar == null) {
                    snackbar = Snackbar.make(binding.coordinatorLayout, R.string.snack_retrive_failed, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.getViewModel().onRefresh();
                        }
                    });

                    snackbar.setActionTextColor(getResources().getColor(R.color.textEmph));
                    TextView snackbarActionTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_action);
                    TextView snackbarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    snackbarActionTextView.setTextSize(14);
                    snackbarTextView.setTextColor(getResources().getColor(R.color.white));

                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snack, int event) {
                            // Only a swipe slides the quick actions back by their current offset
                            // to zero and drops the instance; other dismiss events, such as the
                            // dismiss in showSnackbar(false), leave the offset alone here.
                            if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                                ViewCompat.animate(binding.quickActions).translationYBy(-binding.quickActions.getTranslationY()).withLayer().setDuration(250L).setInterpolator(new OvershootInterpolator(0)).start();
                                snackbar = null;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        binding.swipeRefresh.setRefreshing(loading);
    }

    @Override
    public void showPlanDetails(AccountInfo accountInfo, List<Inclusion> freeCallsAndSms) {
        // A null accountInfo opens nothing, yet the analytics event below is still sent.
        if (accountInfo != null) {
            Intent intent = new Intent(getActivity(), PostpaidPlanDetailActivity.class)
                    .putExtra("ea", accountInfo);

            if (freeCallsAndSms != null) {
                // Copied into an ArrayList because the extra API takes that type.
                intent.putParcelableArrayListExtra("ei", new ArrayList<>(freeCallsAndSms));
            }

            startActivity(intent);
        }

        AnalyticsEvents.sendEvent("Account details", "View plan details");
    }

    @Override
    public void showBillDetails(Object object) {
        // Any other type, including null, is ignored.
        if (object instanceof Balance.Postpaid) {
            startActivity(new Intent(getActivity(), PostpaidBalanceDetailActivity.class)
                    .putExtra("ep", (Balance.Postpaid) object));
            AnalyticsEvents.sendEvent("Account details", "View billing details");
        }
    }

    @Override
    public void showSnackbar(boolean show) {
        if (show) {
            try {
                // && binds tighter than ||, so this reads (added and no snackbar) or (snackbar not
                // shown and root present); when the fragment is not added and no snackbar exists,
                // the second part dereferences null and the catch below logs it.
                if (isAdded() && snackbar == null || !snackbar.isShown() && binding.getRoot() != null) {
                    showNoOtpDialog();
                    snackbar.show();
                } else {
                    Logger.info("Snackbar", "snackbar already showing or overview is hidden");
                }
            } catch (Exception e) {
                Logger.info("Snackbar", "snackbar already showing or overview is hidden");
            }
        } else {
            // Dismissing and clearing means the next show builds a new snackbar.
            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }
        }
    }

    @Override
    public void onItemAction(ItemInfo itemInfo) {
        // Codes outside 0 to 6 do nothing.
        switch (itemInfo.getCode()) {
            // Valid only while the host is MainActivity, given the cast.
            case 0:
                ((MainActivity) getActivity()).selectNavItem(R.id.nav_addons);
                break;
            case 1:
                openActivity(PasaLoadActivity.class, false);
                break;
            case 2:
                openActivity(HermosaUsageActivity.class, false);
                break;
            case 3:
                new AlertDialog.Builder(getActivity())
                        .setItems(getResources().getStringArray(R.array.arr_top_up_choices), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choice 0 opens the eLoad URL just like code 4; every other
                                // choice opens HermosaAvailCTCActivity.
                                switch (which) {
                                    case 0:
                                        App.openUrlResource(R.string.url_purchase_eload);
                                        AnalyticsEvents.sendEvent("Account services", "Purchase eLoad");
                                        break;
                                    default:
                                        openActivity(HermosaAvailCTCActivity.class, false);
                                }
                            }
                        })
                        .show();
                break;
            case 4:
                App.openUrlResource(R.string.url_purchase_eload);
                AnalyticsEvents.sendEvent("Account services", "Purchase eLoad");
                break;
            case 5:
                App.openUrlResource(R.string.url_pay_bill);
                break;
            case 6:
                openActivity(PasaMBActivity.class, false);
                break;
        }
    }

    @Override
    public void navigateBack() {
        // Only the injected host has a back target here; any other host just logs an error.
        if (getActivity() instanceof InjectedOverviewActivity) {
            getActivity().onBackPressed();
        } else {
            Logger.error(TAG, "Wow... how did you get here???");
        }
    }

    @Override
    public void logNoRefreshableBindings() {
        binding.getViewModel().onRefresh();
    }
}
