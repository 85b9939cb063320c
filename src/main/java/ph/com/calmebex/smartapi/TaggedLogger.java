package ph.com.calmebex.smartapi;

import com.core.net.LogTagged;

import java.lang.reflect.Field;

public class TaggedLogger {

	private LogTagged logger;
	private ApiCallback config;
	private boolean enabled;

	public TaggedLogger(LogTagged logger, ApiCallback config, boolean enabled) {
		this.logger = logger;
		this.config = config;
		this.enabled = enabled;
	}

	public TaggedLogger(LogTagged logger, ApiCallback config) {
		this.logger = logger;
		this.config = config;
		this.enabled = true;
	}

	public LogTagged getLogger() {
		return logger;
	}

	public ApiCallback getConfig() {
		return config;
	}

	public boolean isEnabled() {
		return enabled;

	}

	@Override
	public String toString() {
		String tag = "tagless";
		// Reads the private logTag field by reflection. getDeclaredField looks only in the
		// logger's own class, and any failure leaves "tagless".
		try {
			Field logTag = logger.getClass().getDeclaredField("logTag");
			logTag.setAccessible(true);
			tag = (String) logTag.get(logger);
		} catch (Exception e) {
		}
		return tag;
	}
}
