// Stand-in for Facebook login (LoginManager): signs in at once with a fixed token the replacement server accepts.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /**
     * The token a sign-in hands back; a test may set another (see stubs/server/seed.json
     * "social"."fb"). Null: the user cancels the sign-in.
     */
    public static String token = "fb-token-juan";

    private static LoginManager instance;

    private CallbackManagerImpl callbackManager;
    private AccessToken currentAccessToken;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.setCallback(callback);
    }

    /** The outcome goes to the registered callback, on the main looper. */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final CallbackManagerImpl manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> callback = manager == null ? null : manager.getCallback();
                if (callback == null) return;
                if (token == null) {
                    callback.onCancel();
                } else {
                    currentAccessToken = new AccessToken(token);
                    callback.onSuccess(new LoginResult(currentAccessToken));
                }
            }
        });
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
