/*
 * Backs the usage tabs with a FragmentPagerAdapter that builds one UsagePageFragment per title
 * from a string array, using the host's child FragmentManager. onCountChanged2 forwards a page
 * selection to that page's fragment so it loads its data.
 */
package ph.com.calmebex.mysmart.view.usage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import ph.com.calmebex.mysmart.view.OtpPresenter;

import smart.services.android.widget.R;

public class UsageTabsViewModel extends OtpPresenter<FragmentManagerHost> {

    public UsagePagerAdapter pagerAdapter;

    public UsageTabsViewModel(Context context, FragmentManagerHost host) {
        super(context, host);
        pagerAdapter = new UsagePagerAdapter(host.getChildFragmentManager(), context);
    }

    /**
     * Relies on pages[position] being the instance the fragment manager attached, which
     * instantiateItem keeps current; that page's view must already exist.
     */
    public void onCountChanged2(int position) {
        ((UsagePageFragment) pagerAdapter.getItem(position)).showNoOtpDialog();
    }

    public static class UsagePagerAdapter extends FragmentPagerAdapter {
        private UsagePageFragment[] pages;
        private String[] titles;

        public UsagePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            titles = context.getResources().getStringArray(R.array.arr_usage_titles);

            // One page per title, each created with its index as its position, so getCount and
            // getItem agree.
            pages = new UsagePageFragment[titles.length];

            for (int i = 0; i < titles.length; i++) {
                pages[i] = UsagePageFragment.onToolSelected(i);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt or reattached instance rather than creating a new one.
            return pages[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep the instance the fragment manager actually attached, which may be a restored one.
            UsagePageFragment page = (UsagePageFragment) super.instantiateItem(container, position);
            pages[position] = page;
            return page;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles[i];
        }
    }

}
