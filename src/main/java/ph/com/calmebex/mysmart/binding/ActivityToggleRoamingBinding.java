/*
 * Binds a roaming toggle layout to a ToggleRoamingViewModel, keeping a switch checked while the
 * model's roaming status is true. Setting the model (bit 0x2) or a change in the observed status
 * (bit 0x1) marks mDirtyFlags and requests a rebind, after which executeBindings re-reads the
 * status and sets the switch. A full invalidation uses bit 0x4. Both blocks in executeBindings
 * test the single mask 0x7, so any pending bit refreshes the switch.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.acctservices.roaming.ToggleRoamingViewModel;

import smart.services.android.widget.R;

public class ActivityToggleRoamingBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    private static final SparseIntArray sViewsWithIds;
	static {
		// Maps the view with id tvMessage to index 2 of the bindings array. Because it is found by
		// id, the constructor leaves its tag alone and binds nothing to it.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvMessage, 2);
	}

	// views
	public final SwitchCompat toggleSwitch;
	public final TextView titleText;
	private final RelativeLayout rootLayout;
	// variables
	private ToggleRoamingViewModel viewModel;
	// runtime
	private long mDirtyFlags = -1;

	public ActivityToggleRoamingBinding(DataBindingComponent bindingComponent, View v) {
		// One observer slot, slot 0, is used for the roaming status observable.
		super(bindingComponent, v, 1);

		Object[] bindings = mapBindings(bindingComponent, v, 3, sBindingComponent,
				sViewsWithIds);

		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);

		toggleSwitch = (SwitchCompat) bindings[1];
		toggleSwitch.setTag(null);

		titleText = (TextView) bindings[2];

		setRootTag(v);
		
		// Replaces the initial -1 with 0x4, which falls within the 0x7 mask, so the first pass
		// sets the switch.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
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
		// Only variable id 26 is taken; other ids return false.
		if (26 == variableId) {
			setViewModel((ToggleRoamingViewModel) variable);
			return true;
		}

		return false;
	}

	public void setViewModel(ToggleRoamingViewModel variable) {
	    // update bindables and notify UI that binding objects have changed.
		this.viewModel = variable;
		synchronized(this) {
            mDirtyFlags |= 0x2L;
		}
		// Notifies listeners for id 26, then schedules the rebind in which bit 0x2 makes the
		// switch re-read the new model.
		notifyPropertyChanged(26);
		super.requestRebind();
	}
	
	public ToggleRoamingViewModel getViewModel() {
	    return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((ObservableBoolean)object, fieldId);
		}
		return false;
	}
	
	private boolean onChangeViewModelEnabled(ObservableBoolean roamingStatus, int fieldId) {
		boolean result = false;
		// Only field id 0, the value-change id of an ObservableBoolean, marks bit 0x1.
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x1L;
			}
			result = true;
		}
		return result;
	}

	@Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change during this pass sets new bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean viewModelEnabledGet = false;
        ToggleRoamingViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelEnabled = null;

        if ((dirtyFlags & 0x7L) != 0) {
                
                
                if (viewModel != null) {
                    // read viewModel.roamingStatus
                    viewModelEnabled = viewModel.getRoamingStatus();
                }
                // Re-registers slot 0 on the current model's observable, or on null to drop the
                // listener when the model is gone.
                updateRegistration(0, viewModelEnabled);
                if (viewModelEnabled != null) {
                    // read viewModel.roamingStatus.get()
                    viewModelEnabledGet = viewModelEnabled.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or null status leaves the switch unchecked.
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, viewModelEnabledGet);
        }
    }
   
    public static ActivityToggleRoamingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or construction is refused with the found tag in
        // the message.
        if (!"layout/activity_toggle_roaming_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityToggleRoamingBinding(bindingComponent, view);
    }
}
