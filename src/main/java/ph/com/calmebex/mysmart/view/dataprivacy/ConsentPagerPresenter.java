/*
 * View model for the activity layout, exposing the mode flag and a fixed two-page adapter. The
 * adapter builds both fragments up front, statement at 0 and settings at 1, hands each the mode
 * and the contract as listener, and takes tab titles from arr_consent_tabs.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import ph.com.calmebex.mysmart.view.BaseFragment;
import ph.com.calmebex.mysmart.view.OtpPresenter;

import smart.services.android.widget.R;

public class ConsentPagerPresenter extends OtpPresenter<ConsentContract> {

    public ObservableBoolean consentMode;
    public ConsentPagerAdapter pagerAdapter;

    public ConsentPagerPresenter(Context context, ConsentContract data) {
        super(context, data);
        this.consentMode = new ObservableBoolean();
        consentMode.set(data.navigateBack());

        pagerAdapter = new ConsentPagerAdapter(context, data);
    }

    public static class ConsentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Built once in the constructor, so getItem returns the same instance for a position every
         * time.
         */
        private final BaseFragment[] fragments = new BaseFragment[2];
        private final String[] tabTitles;

        public ConsentPagerAdapter(Context context, ConsentContract data) {
            super(data.getSupportFragmentManager());

            fragments[0] = ConsentStatementFragment.newInstance(data.navigateBack()).setListener(data);
            fragments[1] = ConsentSettingsFragment.newInstance(data.navigateBack()).setListener(data);

            tabTitles = context.getResources().getStringArray(R.array.arr_consent_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at two to match the array; arr_consent_tabs needs at least two entries or
            // getPageTitle goes out of range.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

}
