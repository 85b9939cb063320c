/*
 * Host-supplied app state: a replaceable AuthSession, a RemoteConfig, cache directory, package
 * name and version.
 */
package ph.com.calmebex.smartapi.account;

import java.io.File;

import com.core.config.RemoteConfig;

public interface AppContext {

    void setAuthSession(AuthSession session);

    RemoteConfig getHttpClient();

    File getCacheDir();

    String getPackageName();

    String getVersionName();

    long getVersionCode();

    AuthSession getAuthSession();
}
