package ph.com.calmebex.mysmart.view.usage;

import android.support.v4.app.FragmentManager;

/**
 * Interface for classes who deal with the FragmentManager
 * object of fragments.
 *
 */
public interface FragmentManagerHost {

    /**
     * <p>Provides access to the child {@link FragmentManager}
     * used by the pager adapter.</p>
     *
     * @return {@link FragmentManager} instance
     */
    FragmentManager getChildFragmentManager();

}
