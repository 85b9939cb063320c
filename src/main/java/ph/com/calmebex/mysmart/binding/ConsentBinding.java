/*
 * Binds one Consent to a row holding a checkbox and a summary text, and writes the checkbox state
 * back into that Consent. bind checks the root view's layout tag and builds the binding.
 * setConsent or setVariable then stores the Consent, marks a dirty bit and asks for a rebind.
 * executeBindings later copies the text, checked state and summary onto the views. The inverse
 * listener, attached on a full rebind, carries user taps back into whichever Consent mConsent
 * holds at that moment.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ph.com.calmebex.smartapi.models.dp.Consent;

public class ConsentBinding extends ViewDataBinding  {

    /**
     * With no included layouts and no id table, all three views are found through their binding
     * tags alone.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CheckBox checkBox;
    public final TextView summary;
    private final ConstraintLayout root;
    // variables
    private Consent mConsent;
    /**
     * Runs when the checkbox state changes: it reads isChecked and stores it with setChecked on
     * the current Consent, and does nothing while no Consent is set. It reads mConsent at call
     * time, so after a new setConsent the taps go to the new object.
     */
    private InverseBindingListener checkBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of consent.checked
            //         is consent.setChecked((boolean) checked)
            boolean checked = checkBox.isChecked();
            Consent consent = mConsent;
            // consent != null
            boolean consentJavaLangObjectNull = false;

            consentJavaLangObjectNull = (consent) != (null);
            if (consentJavaLangObjectNull) {
                consent.setChecked(((boolean) (checked)));
            }
        }
    };
    /**
     * Bit 0x1 means the Consent changed and bit 0x2 means a full rebind is due; the start value -1
     * marks everything dirty until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ConsentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout, 1 the checkbox and 2 the summary; each setTag(null) below
        // clears the binding tag that view carried in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.root = (android.support.constraint.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.summary = (android.widget.TextView) bindings[2];
        this.summary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x2, which both the value writes (mask 0x3) and the one-time listener
            // setup in executeBindings test.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the id that setConsent also reports through notifyPropertyChanged is accepted; any
        // other id returns false and leaves the binding unchanged.
        if (14 == variableId) {
            setConsent((Consent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConsent(Consent Consent) {
        this.mConsent = Consent;
        synchronized(this) {
            // OR-ing the bit under the lock keeps it from being lost while executeBindings reads
            // and clears mDirtyFlags.
            mDirtyFlags |= 0x1L;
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
        // Reads and clears the flags in one locked step, so a setConsent that arrives during the
        // view updates sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String consentText = null;
        boolean consentChecked = false;
        java.lang.String consentSummary = null;
        Consent consent = mConsent;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no Consent the checkbox gets null text and false, and the summary gets
                // null.
                if (consent != null) {
                    // read consent.text
                    consentText = consent.getText();
                    // read consent.checked
                    consentChecked = consent.isChecked();
                    // read consent.summary
                    consentSummary = consent.getSummary();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.checkBox, consentText);
            CompoundButtonBindingAdapter.setChecked(this.checkBox, consentChecked);
            TextViewBindingAdapter.setText(this.summary, consentSummary);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Gated on 0x2 alone, so the inverse listener is attached on the constructor's first
            // pass and after invalidateAll, not on every setConsent.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkBoxandroidCheckedAttrChanged);
        }
    }

    public static ConsentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // A view from any other layout, or one with no tag, falls through to the exception, and
        // its message includes the tag that was found.
        if ("layout/item_dp_consent_0".equals(viewTag)) {
            return new ConsentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
