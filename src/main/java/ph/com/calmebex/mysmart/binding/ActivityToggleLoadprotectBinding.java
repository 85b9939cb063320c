/*
 * Binds a layout holding a switch and a title text to a LoadProtectViewModel. The switch's checked
 * state follows the model's loadProtectOn, and the text follows its statusMessage. Setting the
 * model, or a change in either observable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views whose mask they
 * hit. The bits are 0x1 for statusMessage, 0x2 for loadProtectOn, 0x4 for the model itself and 0x8
 * for a full invalidation, and the static bind checks the root tag before constructing.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.acctservices.loadprotect.LoadProtectViewModel;

public class ActivityToggleLoadprotectBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    /**
     * Null, so every view comes out of mapBindings by its binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
	// views
	public final SwitchCompat toggleSwitch;
	public final TextView titleText;
	private final RelativeLayout rootLayout;
	// variables
	private LoadProtectViewModel viewModel;
	// runtime
	private long mDirtyFlags = -1;

	/**
	 * The count 2 passed to super matches the two observer slots, 0 and 1, later given to
	 * updateRegistration. mapBindings fills three entries: index 0 is the root, 1 the switch and 2
	 * the text.
	 */
	public ActivityToggleLoadprotectBinding(DataBindingComponent bindingComponent, View v) {
		super(bindingComponent, v, 2);

		Object[] bindings = mapBindings(bindingComponent, v, 3, sBindingComponent,
				sViewsWithIds);

		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);

		toggleSwitch = (SwitchCompat) bindings[1];
		toggleSwitch.setTag(null);

		titleText = (TextView) bindings[2];
		titleText.setTag(null);

		setRootTag(v);
		
		// Replaces the initial -1 with 0x8, so the first executeBindings fills both views; 0x8
		// lies in both masks 0xd and 0xe.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, because 0x8 already falls in every mask executeBindings
			// checks.
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Only variable id 2 is taken; any other id returns false, so the caller knows the value
		// was not applied.
		if (2 == variableId) {
			setViewModel((LoadProtectViewModel) variable);
			return true;
		}

		return false;
	}

	public void setViewModel(LoadProtectViewModel variable) {
	    // update bindables and notify UI that binding objects have changed.
		this.viewModel = variable;
		synchronized(this) {
            mDirtyFlags |= 0x4L;
		}
		// Notifies listeners on this binding for id 2 and then schedules executeBindings, where
		// the 0x4 bit makes both views re-read the new model.
		notifyPropertyChanged(2);
		super.requestRebind();
	}
	
	public LoadProtectViewModel getViewModel() {
	    return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot the observable was given in updateRegistration: 0 for
		// statusMessage and 1 for loadProtectOn.
		switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<String>)object, fieldId);
            case 1 :
                return onChangeViewModelEnabled((ObservableBoolean)object, fieldId);
		}
		return false;
	}
	
	private boolean onChangeViewModelTitle(ObservableField<String> statusMessage, int fieldId) {
		boolean result = false;
		// An ObservableField reports a value change with field id 0, so only that id marks the
		// title bit 0x1.
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x1L;
			}
			result = true;
		}
		return result;
	}
	
	
	private boolean onChangeViewModelEnabled(ObservableBoolean loadProtectOn, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x2L;
			}
			result = true;
		}
		return result;
	}

	@Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change arriving while
        // the views update sets fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean viewModelLoadProtectOnGet = false;
        ObservableField<String> viewModelTitleglobal = null;
        String viewModelTitleGetAndroidDatabindingObservableValue = null;
        LoadProtectViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelLoadProtectOn = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // Example: a loadProtectOn change sets only 0x2. Since 0x2 & 0xd is 0, the title
                // path is skipped and only the switch path below runs.
                if ((dirtyFlags & 0xdL) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.statusMessage
                            viewModelTitleglobal = viewModel.statusMessage;
                        }
                        // Registering null when the model is null drops any listener left on the
                        // previous model's field.
                        updateRegistration(0, viewModelTitleglobal);
                        if (viewModelTitleglobal != null) {
                            // read viewModel.statusMessage.get()
                            viewModelTitleGetAndroidDatabindingObservableValue = viewModelTitleglobal.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.loadProtectOn
                            viewModelLoadProtectOn = viewModel.loadProtectOn;
                        }
                        updateRegistration(1, viewModelLoadProtectOn);
                        if (viewModelLoadProtectOn != null) {
                            // read viewModel.loadProtectOn.get()
                            viewModelLoadProtectOnGet = viewModelLoadProtectOn.get();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no model, the switch gets false and the title below gets null.
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, viewModelLoadProtectOnGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetAndroidDatabindingObservableValue);
        }
    }
   
    public static ActivityToggleLoadprotectBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from another layout fails here, with
        // its tag in the message.
        if (!"layout/activity_toggle_loadprotect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityToggleLoadprotectBinding(bindingComponent, view);
    }

}
