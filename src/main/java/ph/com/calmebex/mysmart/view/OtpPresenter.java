package ph.com.calmebex.mysmart.view;

import android.content.Context;
import android.content.Intent;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.etc.callbacks.ResponseListener;
import ph.com.calmebex.mysmart.view.overview.MainActivity;

import smart.services.android.widget.R;

/**
 * Base of the presenters and view models: holds the screen's context and its view (data), shows
 * the screen's progress dialog, and handles the error paths of ListenerAdapter (ResponseListener).
 */
public abstract class OtpPresenter<T> implements ResponseListener {
    private final Context context;
    private T data;

    public OtpPresenter(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    /** The same as {@link #getContext()}. */
    public Context getContext2() {
        return context;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The same as {@link #getData()}. */
    public T getContract() {
        return data;
    }

    public String getStringRes(int resId) {
        return context.getString(resId);
    }

    /** Shows the progress dialog of the screen, which must be a BaseActivity. */
    public void showProgress(String title, String message) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(title, message);
        }
    }

    public void hideProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
    }

    /** A failed request with the server's message. */
    @Override
    public void onData(String response) {
        hideProgress();
        if (response != null) App.showMessage(response);
    }

    /** No or expired session: MainActivity logs out. */
    @Override
    public void onError2() {
        hideProgress();
        if (context != null) {
            context.startActivity(new Intent(context, MainActivity.class)
                    .setAction(MainActivity.sessionExpiredAction)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public void onTimeout() {
        hideProgress();
        if (context != null) App.showMessage(context.getString(R.string.toast_could_not_connect_to_server));
    }
}
