/*
 * Binds one text view to a PageContent page model in the welcome carousel layout. mDirtyFlags
 * holds pending work as bits: setViewModel and invalidateAll set a bit and ask for a rebind, and
 * executeBindings later copies and clears the bits under the lock and writes the model's text into
 * tvMessage. PageContent is read but never observed, so new text appears only after setViewModel
 * is called again or everything is invalidated.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.welcome.WelcomeFragment.PageContent;

public class CarouselFragmentWelcomeZeroBinding extends ViewDataBinding {
	
	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final TextView tvMessage;
	private final LinearLayout llRoot;
	// variables
	private PageContent viewModel;
	// bit 0: viewModel, bit 1: full rebind
	private long mDirtyFlags = -1L;
	
	
	// ================================  DATABINDING METHODS ============================
	
	public CarouselFragmentWelcomeZeroBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// mapBindings fills a 2-entry array from the binding tags in the layout: index 0 is the
		// root and index 1 the message view. Clearing each tag afterwards frees the tag for other
		// uses.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.tvMessage = (TextView) bindings[1];
		this.tvMessage.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	public void invalidateAll() {
		synchronized(this) {
			// This assigns rather than ORs, leaving only the full-rebind bit set. The 0x3 mask in
			// executeBindings still catches that bit.
			mDirtyFlags = 0x2L;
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
		switch(variableId) {
			// Id 14 is the viewModel variable. Any other id returns false so the caller can tell
			// the variable was not handled.
			case 14 :
				setViewModel((PageContent) variable);
				break;
			default :
				variableSet = false;
		}
		return variableSet;
	}
	
	public void setViewModel(PageContent vm) {
		this.viewModel = vm;
		synchronized(this) {
			mDirtyFlags = mDirtyFlags | 0x1L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		PageContent viewModel1 = viewModel;
		
		String VM$string;
		
		// 0x3 covers bit 0 (new model) and bit 1 (full rebind); with neither set, the text is left
		// as it is. A null model clears the text.
		if ((dirtyFlags & 0x3L) != 0) {
			if (viewModel1 != null) {
				VM$string = viewModel1.getText();
			} else{
				VM$string = null;
			}
			TextViewBindingAdapter.setText(tvMessage, VM$string);
		}
		
	}
	
	
	// ================================  BINDING METHODS ============================
	public static CarouselFragmentWelcomeZeroBinding bind(View view, DataBindingComponent bindingComponent){
		if (!"layout/carousel_fragment_welcome_zero_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new CarouselFragmentWelcomeZeroBinding(bindingComponent, view);
	}
	
}
