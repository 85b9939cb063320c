/*
 * Pairs a value parsed from a FileCache entry, using the shared ApiBase.gson, with that entry's
 * date. The Type argument lets generic targets such as a List of Store be parsed, and it must
 * match T.
 */
package ph.com.calmebex.smartapi.models.model;

import java.lang.reflect.Type;
import java.util.Date;

import ph.com.calmebex.smartapi.FileCache;
import ph.com.calmebex.smartapi.account.ApiBase;

public class TimestampedValue<T> {
	private T value;
	private Date timestamp;

	public TimestampedValue(FileCache.CacheEntry cacheEntry, Type type) {
		this.value = ApiBase.gson.fromJson(cacheEntry.getValue(), type);
		this.timestamp = cacheEntry.getDate();
	}

	public T getValue() {
		return value;
	}

	public Date getTimestamp() {
		return timestamp;
	}
}
