/*
 * Common abstract base for these adapters; it adds nothing to TypeAdapter.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.TypeAdapter;

public abstract class NullSafeAdapter<T> extends TypeAdapter<T> {
}
