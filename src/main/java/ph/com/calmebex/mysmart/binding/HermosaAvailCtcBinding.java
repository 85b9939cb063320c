/*
 * Two-way binds a PIN entry screen to an AvailCtcPresenter. The presenter's pin field fills the
 * EditText, and an InverseBindingListener writes each edit back into pin. A new presenter or a pin
 * change sets bits in dirtyFlags. executeBindings clears those bits, refreshes the button's click
 * handler and the text, and attaches the text watcher on the initial pass only.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import ph.com.calmebex.mysmart.view.hermosa.availctc.AvailCtcPresenter;

public class HermosaAvailCtcBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    public final Button button;
    public final EditText editText;

    /**
     * Reused across rebinds; only its presenter is swapped through setViewModel.
     */
    private AvailCtcClickListener clickListener;

    // Writes the edited text back into the presenter's pin field.
    private InverseBindingListener editTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String newValue = TextViewBindingAdapter.getTextString(editText);

            AvailCtcPresenter availCtc = HermosaAvailCtcBinding.this.availCtc;

            // Does nothing when no presenter or no pin field is set, so typing before setViewModel
            // changes only the view.
            boolean changed = availCtc != null;
            if (changed) {

                ObservableField<String> pin = availCtc.pin;
                boolean isNotNull = pin != null;
                if (isNotNull) {
                    // Setting pin fires onFieldChange and a rebind that writes the same text back;
                    // the adapter's setText skips unchanged text, so the edit in progress is not
                    // disturbed.
                    pin.set(newValue);
                }
            }
        }
    };

    private final RelativeLayout rootLayout;

    // Bit 0: pin field changed, bit 1: view model changed, bit 2: initial binding.
    private long dirtyFlags = -1;

    public HermosaAvailCtcBinding(DataBindingComponent component, View view) {
        super(component, view, 1);

        // Slots are 0 root layout, 1 edit text and 2 button.
        Object[] bindings = mapBindings(component, view, 3, INCLUDES, VIEW_IDS);

        this.button = (Button) bindings[2];
        this.button.setTag(null);

        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {
            // Only bit 2 remains after this, and it is also the bit that attaches the text
            // watcher.
            dirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        if (2 == variableId) {

            setViewModel((AvailCtcPresenter) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(AvailCtcPresenter availCtc) {

        this.availCtc = availCtc;

        synchronized (this) {

            dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        boolean fieldChanged = false;

        switch (localFieldId) {

            case 0:
                fieldChanged = onChangeStatus((ObservableField<String>) object, fieldId);
                break;
        }

        return fieldChanged;
    }

    private boolean onChangeStatus(ObservableField<String> pin, int fieldId) {

        boolean fieldChanged = true;

        // A set on pin reports fieldId 0; other ids return false and leave dirtyFlags alone.
        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x1L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AvailCtcPresenter availCtc = this.availCtc;
        String pin = null;
        // Stays null when the presenter is null, so the button's old listener is cleared on that
        // pass.
        AvailCtcClickListener clickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                if (availCtc != null) {

                    if (this.clickListener == null) {

                        clickListener = new AvailCtcClickListener();
                        this.clickListener = clickListener;
                    } else {

                        clickListener = this.clickListener;
                    }

                    // For a non-null presenter, setViewModel returns the listener itself, so the
                    // local holds the cached instance.
                    clickListener = clickListener.setViewModel(availCtc);
                }
            }

            ObservableField<String> pinValue = availCtc != null ? availCtc.pin : null;

            // Moves slot 0's observer to the current presenter's pin field, or drops it for a null
            // presenter.
            updateRegistration(0, pinValue);

            if (pinValue != null) {
                pin = pinValue.get();
            }
        }

        // On a pin-only change (0x1) the button is left as is; its listener is refreshed only for
        // a new presenter or the initial pass.
        if ((dirtyFlags & 0x6L) != 0) {

            this.button.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.editText, pin);
        }

        // Mask 0x4 is the initial-binding bit only, so the watcher is attached once per
        // invalidateAll rather than on every text change.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editText,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    editTextWatcher);
        }
    }

    public static HermosaAvailCtcBinding bind(View view, DataBindingComponent component) {

        // Rejects any root whose tag is not this layout's tag string, including a null tag.
        if (!"layout/activity_hermosa_avail_ctc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HermosaAvailCtcBinding(component, view);
    }

    private AvailCtcPresenter availCtc;

    public static class AvailCtcClickListener implements View.OnClickListener {
        private AvailCtcPresenter presenter;

        public AvailCtcClickListener setViewModel(AvailCtcPresenter viewModel) {

            this.presenter = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Forwards the clicked view to the presenter's activation handler.
            presenter.onActivateClicked(v);
        }
    }
}
