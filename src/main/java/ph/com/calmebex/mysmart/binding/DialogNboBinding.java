/*
 * Holds the views of the nbo dialog layout without binding any data: a header, a message text, a
 * button row and three buttons. Only the root has a binding tag; the other six views are looked up
 * by id. executeBindings only clears the dirty bits, so text and click handlers are set by code
 * that uses the public fields.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class DialogNboBinding extends ViewDataBinding {
	
	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	// views
	public final Button btnAction;
	public final Button btnDismiss;
	public final Button btnOk;
	public final LinearLayout llButtons;
	private final LinearLayout llRoot;
	public final TextView tvHeader;
	public final TextView tvSpiel;
	private long mDirtyFlags = -1L;
	
	
	// ================================  DATABINDING METHODS ============================
	
	static {
		// These ids fill slots 1-6 after the root at slot 0, which gives the 7-entry array built
		// in the constructor.
		sViewsWithIds.put(R.id.tvHeader, 1);
		sViewsWithIds.put(R.id.tvSpiel, 2);
		sViewsWithIds.put(R.id.btnOk, 3);
		sViewsWithIds.put(R.id.llButtons, 4);
		sViewsWithIds.put(R.id.btnDismiss, 5);
		sViewsWithIds.put(R.id.btnAction, 6);
	}
	
	
	public DialogNboBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.btnAction = (Button) bindings[6];
		this.btnDismiss = (Button) bindings[5];
		this.btnOk = (Button) bindings[3];
		this.llButtons = (LinearLayout) bindings[4];
		this.llRoot = (LinearLayout) bindings[0];
		// Only the root carried a binding tag, so it is the only view whose tag is cleared. Views
		// found by id keep their own tags.
		this.llRoot.setTag(null);
		this.tvHeader = (TextView) bindings[1];
		this.tvSpiel = (TextView) bindings[2];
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
		boolean variableSet = true;
		// Nothing is stored; the result is true for any id.
		return variableSet;
	}
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	
	@Override
	protected void executeBindings() {
		// Only the dirty bits are consumed, so hasPendingBindings returns false afterwards; no
		// view is changed.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		
	}
	
	
	// ================================  BINDING METHODS ============================
	public static DialogNboBinding bind(View view, DataBindingComponent bindingComponent){
		// Accepts only a root tagged with this layout's marker. Any other tag, or none, throws
		// before the constructor runs.
		if (!"layout/dialog_nbo_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new DialogNboBinding(bindingComponent, view);
	}
	
}
