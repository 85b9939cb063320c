/*
 * Holds the two number pickers of the card expiry dialog layout and binds no data to them. With no
 * variables and no observed fields, the dirty-flag cycle only marks and clears a single
 * full-rebind bit, and executeBindings writes nothing to the views. Callers configure npMonth and
 * npYear themselves through the public fields.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import smart.services.android.widget.R;

public class DialogCcExpiryBinding extends ViewDataBinding {
	
	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	// views
	public final NumberPicker npMonth;
	public final NumberPicker npYear;
	private final LinearLayout llRoot;
	private long mDirtyFlags = -1L;
	
	
	// ================================  DATABINDING METHODS ============================
	
	static {
		// The pickers are found by id into slots 1 and 2. Slot 0 is the tagged root, so the array
		// has 3 entries.
		sViewsWithIds.put(R.id.npMonth, 1);
		sViewsWithIds.put(R.id.npYear, 2);
	}
	
	
	public DialogCcExpiryBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.npMonth = (NumberPicker) bindings[1];
		this.npYear = (NumberPicker) bindings[2];
		setRootTag(root);
		invalidateAll();
	}
	
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variable is stored here; true is returned for every id.
		boolean variableSet = true;
		return variableSet;
	}
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Only the pending bits are consumed, so hasPendingBindings turns false after the
			// pass; no view is touched.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		
	}
	
	
	// ================================  BINDING METHODS ============================
	public static DialogCcExpiryBinding bind(View view, DataBindingComponent bindingComponent){
		// Only a root tagged with this layout's marker is accepted; anything else throws a
		// RuntimeException.
		if (!"layout/dialog_cc_expiry_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new DialogCcExpiryBinding(bindingComponent, view);
	}
	
}
