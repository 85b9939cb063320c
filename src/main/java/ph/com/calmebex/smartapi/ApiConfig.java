/*
 * Holds one process-wide RemoteConfig and exposes each API setting as a static getter that reads
 * it by a single-letter key. setConfig has to run before any getter is called.
 */
package ph.com.calmebex.smartapi;

import com.core.config.RemoteConfig;

public class ApiConfig {
    private static final Object lock = new Object();
    private static RemoteConfig config;

    /**
     * Only the first non-null config is kept, and every later call returns without changing
     * anything. The outer check skips the lock once setup is done. The inner check stops two
     * racing first calls from both assigning. Passing null leaves the field null, so a later call
     * can still set it.
     */
    public static void setConfig(RemoteConfig config){
        if(ApiConfig.config == null){
            synchronized (lock){
                if(ApiConfig.config == null)
                    ApiConfig.config = config;
            }
        }
    }

    /**
     * Like every getter below, this throws NullPointerException if it is called before setConfig
     * has stored a config.
     */
    public static String getApiBaseUrl() {
        return config.getString("a", null);
    }
    public static String getEnrichedBaseUrl() {
        return config.getString("b", null);
    }
    public static String getAccountBaseUrl() {
        return config.getString("c", null);
    }
    public static String getImageBaseUrl() {
        return config.getString("d", null);
    }
    public static String getClientKey() {
        return config.getString("e", null);
    }
    public static String getPcId() {
        return config.getString("f", null);
    }
    public static String getUserCode() {
        return config.getString("g", null);
    }
    public static String getAppId() {
        return config.getString("h", null);
    }
    public static String getClientId() {
        return config.getString("i", null);
    }
    public static String getChannel() {
        return config.getString("j", null);
    }
    public static String getKeyBaseUrl() {
        return config.getString("k", null);
    }
    public static String getEncryptionKey() {
        return config.getString("l", null);
    }
    public static String getMessageKey() {
        return config.getString("m", null);
    }
    public static String getNotificationAuthorization() {
        return config.getString("n", null);
    }
}
