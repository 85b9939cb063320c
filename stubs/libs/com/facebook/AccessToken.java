// Stand-in for Facebook login (AccessToken): the token the sign-in hands back.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
