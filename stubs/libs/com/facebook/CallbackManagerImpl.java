// Stand-in for Facebook login (CallbackManagerImpl): the stand-in's sign-in answers without an activity, so no result is ever handled here.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {

    FacebookCallback<LoginResult> callback;

    CallbackManagerImpl() {
    }

    public FacebookCallback<LoginResult> getCallback() {
        return callback;
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
