package ph.com.calmebex.mysmart.view.overview;

import android.support.v4.app.Fragment;

/**
 * A screen that shows one drawer section, picked from a push notification (EmptyMainActivity),
 * for HomeNavPresenter.
 */
public interface ContentHost {

    /** The drawer item id to show. */
    int getSelectedId();

    /** The notification's title. */
    String getSelectedName();

    /** The notification's message. */
    String getSelectedTitle();

    /** The mobile number the notification names ("" if none). */
    String navigateBack();

    void setToolbarTitle(String title);

    void showFragment(Fragment fragment, String tag);
}
