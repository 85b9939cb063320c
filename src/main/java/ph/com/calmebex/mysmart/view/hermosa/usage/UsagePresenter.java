/*
 * Loads the last seven days of usage for the current subscription and hands the response to every
 * page of its pager adapter. The constructor builds the adapter first, then starts a load; a
 * failure fills errorMessage with a retry prompt. The adapter creates one fragment per title up
 * front and swaps in whichever instance the fragment manager attaches, so pushed data reaches the
 * pages that are shown.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;

import smart.services.android.widget.R;

public class UsagePresenter extends OtpPresenter<UsageView> {


    /**
     * Null while loading or after success; holds the retry text after a failure.
     */
    public ObservableField<String> errorMessage;
    public UsagePagerAdapter pagerAdapter;

    public UsagePresenter(Context context, UsageView view) {
        super(context, view);
        // Must be built before loadUsage, because its success callback loops over the adapter.
        pagerAdapter = new UsagePagerAdapter(view.getSupportFragmentManager(),context);
        // Must also exist before loadUsage, which sets it right away.
        errorMessage = new ObservableField<>();
        loadUsage(null);
    }


    @SuppressWarnings("unused")
    public void loadUsage(View v) {
        errorMessage.set(null);
        // usage of the last seven days, today included
        Calendar cal = Calendar.getInstance();
        Date dateTo = cal.getTime();
        // Goes back six days from today: if today is the 10th, the range is the 4th to the 10th,
        // seven days counting today. Both ends keep the current time of day.
        cal.add(Calendar.DAY_OF_YEAR, -6);
        Date dateFrom = cal.getTime();
        showProgress(null, getContext().getString(R.string.lbl_generic_wait));
        SmartApiRequests.getHermosaRecords(App.getSubscription().getDisplayName(), dateFrom, dateTo, new ListenerAdapter<UsageResponse>(this) {
            @Override
            public void onSuccess(UsageResponse response, Date requestDate) {
                // Fragments without a view only keep the response and show it once their view is
                // created.
                for (int i =0; i < pagerAdapter.getCount(); i++){
                    ((UsageFragment) pagerAdapter.getItem(i)).setUsage(response);
                }
                hideProgress();
            }

            @Override
            public void onError(int code, String error) {
                hideProgress();
                errorMessage.set(getContext().getString(R.string.tap_to_retry, error));
            }
        });

    }


    /**
     * The titles from arr_usage_titles decide the page count, and a fragment is made eagerly for
     * each position.
     */
    public static class UsagePagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private UsageFragment[] fragments;

        public UsagePagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            titles = ctx.getResources().getStringArray(R.array.arr_usage_titles);
            fragments = new UsageFragment[titles.length];
            for (int i=0; i < titles.length ; i++){
                fragments[i] = UsageFragment.onToolSelected(i);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep the instance the fragment manager actually attached, which may be a restored one.
            UsageFragment page = (UsageFragment) super.instantiateItem(container, position);
            // getItem and the loop in onSuccess then reach the attached instance instead of the
            // one made in the constructor.
            fragments[position] = page;
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Zero pages if no titles were loaded.
            return titles != null ? titles.length : 0;
        }
    }
}
