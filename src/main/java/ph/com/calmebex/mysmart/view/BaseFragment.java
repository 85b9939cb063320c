package ph.com.calmebex.mysmart.view;

import android.support.v4.app.Fragment;

import com.core.log.Logger;

import ph.com.calmebex.mysmart.etc.callbacks.ResponseListener;

/**
 * Base of the screens' fragments. Progress, screen changes and the error paths of
 * ListenerAdapter go to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements ResponseListener {

    /** Opens clazz; finishCurrent closes the hosting screen. */
    public void openActivity(Class<?> clazz, boolean finishCurrent) {
        ((BaseActivity) getActivity()).navigate(clazz, finishCurrent);
    }

    public void showProgress(String title, String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(title, message);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /** Refreshes the fragment's content; fragments with content to reload override it. */
    public void logNoRefreshableBindings() {
        Logger.d(getClass().getSimpleName(), "no refreshable bindings");
    }

    @Override
    public void onData(String response) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onData(response);
        }
    }

    @Override
    public void onError2() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onError2();
        }
    }

    @Override
    public void onTimeout() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onTimeout();
        }
    }
}
