/*
 * Carries the settings ApiBase.initialize reads, built through ApiConfigBuilder, which defaults
 * cacheEnabled and debugMode to true and lets only debugMode be changed.
 */
package ph.com.calmebex.smartapi.account;

public class ApiConfig {
    public static final class ApiConfigBuilder {
        private AppContext context;
        private boolean cacheEnabled;
        private boolean debugMode;
        public ApiConfigBuilder(AppContext context) {
            this.context = context;
            this.cacheEnabled = true;
            this.debugMode = true;
        }
        public ApiConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }

    /**
     * Package-private so ApiBase.initialize can read them directly without getters.
     */
    AppContext context;
    boolean cacheEnabled, debugMode;

    ApiConfig(ApiConfigBuilder builder) {
        this.context = builder.context;
        this.cacheEnabled = builder.cacheEnabled;
        this.debugMode = builder.debugMode;
    }
}
