/*
 * Binds the billing address form to its presenter in both directions. When the presenter is set or
 * one of its fields changes, a dirty bit is raised and a rebind is requested. executeBindings then
 * copies each dirty field into its view and registers the view against the presenter's current
 * field. Typing runs the reverse path: a text watcher calls the matching callback, which writes
 * into the presenter's field. That write marks the field dirty again, and the next pass sets the
 * same text.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.acctservices.billing.BillingAddressPresenter;

/**
 * Binding for the billing address form. Each EditText shows one field of the presenter two-way;
 * local field ids 0 to 12 follow the EditTexts, 13 is the current address (name). Dirty bits:
 * 1 << id for each field, 0x4000 for the presenter, 0x8000 for full invalidation.
 */
public class ActivityBillingAddressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The 13 EditTexts plus the name TextView, so the local field ids run 0 to 13.
     */
    private static final int FIELD_COUNT = 14;
    private static final long VIEW_MODEL_FLAG = 0x4000L;
    private static final long INVALIDATE_FLAG = 0x8000L;
    // views
    private final LinearLayout rootLayout;
    public final TextView tvName;
    public final EditText etHouseNo;
    public final EditText etRoomNo;
    public final EditText etFloorNo;
    public final EditText etBldgName;
    public final EditText etStreet;
    public final EditText etSubd;
    public final EditText etBrgy;
    public final EditText etCity;
    public final EditText etProvince;
    public final EditText etZip;
    public final EditText etCountry;
    public final EditText etContactNo;
    public final EditText etLandline;
    public final Button btnSubmit;
    /** The EditTexts in local field id order. */
    private final EditText[] edits;
    /**
     * One write-back callback per EditText; the name at id 13 is display only and has none.
     */
    private final InverseBindingListener[] callbacks = new InverseBindingListener[FIELD_COUNT - 1];
    // variables
    private BillingAddressPresenter viewModel;
    private SubmitClickListener submitListener;
    /**
     * All bits set until the constructor's invalidateAll narrows it to INVALIDATE_FLAG.
     */
    private long dirtyFlags = -1;

    public ActivityBillingAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FIELD_COUNT);
        // Sixteen views are mapped: the root, the name, the 13 EditTexts and the submit button, in
        // that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.etHouseNo = (EditText) bindings[2];
        this.etRoomNo = (EditText) bindings[3];
        this.etFloorNo = (EditText) bindings[4];
        this.etBldgName = (EditText) bindings[5];
        this.etStreet = (EditText) bindings[6];
        this.etSubd = (EditText) bindings[7];
        this.etBrgy = (EditText) bindings[8];
        this.etCity = (EditText) bindings[9];
        this.etProvince = (EditText) bindings[10];
        this.etZip = (EditText) bindings[11];
        this.etCountry = (EditText) bindings[12];
        this.etContactNo = (EditText) bindings[13];
        this.etLandline = (EditText) bindings[14];
        this.btnSubmit = (Button) bindings[15];
        this.btnSubmit.setTag(null);
        this.edits = new EditText[] { etHouseNo, etRoomNo, etFloorNo, etBldgName, etStreet, etSubd, etBrgy,
                etCity, etProvince, etZip, etCountry, etContactNo, etLandline };
        for (int i = 0; i < edits.length; i++) {
            edits[i].setTag(null);
            final int fieldId = i;
            // writes the edited text back into the presenter
            callbacks[i] = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // The presenter is looked up at edit time, so a presenter set later receives
                    // edits. With no presenter, the typed text is not stored anywhere.
                    ObservableField<String> field = field(viewModel, fieldId);
                    if (field != null) {
                        field.set(TextViewBindingAdapter.getTextString(edits[fieldId]));
                    }
                }
            };
        }
        setRootTag(root);
        invalidateAll();
    }

    /** The presenter's field with the local field id, or null without a presenter. */
    private static ObservableField<String> field(BillingAddressPresenter viewModel, int fieldId) {
        if (viewModel == null) {
            return null;
        }
        switch (fieldId) {
            case 0: return viewModel.getHouseNo();
            case 1: return viewModel.getRoomNo();
            case 2: return viewModel.getFloorNo();
            case 3: return viewModel.getBldgName();
            case 4: return viewModel.getStreet();
            case 5: return viewModel.getSubd();
            case 6: return viewModel.getBrgy();
            case 7: return viewModel.getCity();
            case 8: return viewModel.getProvince();
            case 9: return viewModel.getZip();
            case 10: return viewModel.getCountry();
            case 11: return viewModel.getContactNo();
            case 12: return viewModel.getLandline();
            // Id 13 and any id outside 0 to 12 fall through to the name.
            default: return viewModel.getName();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits, since a full invalidation rebinds every field, the button
            // and the watchers anyway.
            dirtyFlags = INVALIDATE_FLAG;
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
        // Only variable id 26 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (26 == variableId) {
            setViewModel((BillingAddressPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(BillingAddressPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= VIEW_MODEL_FLAG;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public BillingAddressPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set reports property id 0, so only a whole-value change of a registered
        // field marks it. For example, a new city at local id 7 raises bit 0x80.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < FIELD_COUNT) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change arriving during this pass
            // raises a bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BillingAddressPresenter viewModel = this.viewModel;
        for (int i = 0; i < FIELD_COUNT; i++) {
            // A field is rebound when its own bit, the presenter bit or the invalidate bit is set.
            // For example, flags 0x80 update only etCity, while 0x4000 updates all 14 views and
            // the button.
            if ((dirtyFlags & ((1L << i) | VIEW_MODEL_FLAG | INVALIDATE_FLAG)) != 0) {
                ObservableField<String> field = field(viewModel, i);
                // Moves this local id's listener to the current presenter's field, so a replaced
                // presenter no longer drives the views.
                updateRegistration(i, field);
                String value = field != null ? field.get() : null;
                // Ids below 13 go to their EditText and id 13 goes to tvName. The adapter leaves
                // the view alone when the text is unchanged, which stops the watcher's write-back
                // from looping.
                TextViewBindingAdapter.setText(i < edits.length ? edits[i] : tvName, value);
            }
        }
        if ((dirtyFlags & (VIEW_MODEL_FLAG | INVALIDATE_FLAG)) != 0) {
            SubmitClickListener listener = null;
            if (viewModel != null) {
                if (submitListener == null) {
                    // A single listener instance is reused and only its presenter is swapped.
                    submitListener = new SubmitClickListener();
                }
                // With no presenter the button gets a null listener and does nothing.
                listener = submitListener.setValue(viewModel);
            }
            this.btnSubmit.setOnClickListener(listener);
        }
        // Watchers are attached once, on the full invalidation.
        if ((dirtyFlags & INVALIDATE_FLAG) != 0) {
            for (int i = 0; i < edits.length; i++) {
                // Only the after-change callback is attached; each edit reaches the presenter
                // through callbacks[i].
                TextViewBindingAdapter.setTextWatcher(edits[i], (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, callbacks[i]);
            }
        }
    }

    public static ActivityBillingAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag can be bound; any other view throws.
        if (!"layout/activity_billing_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBillingAddressBinding(bindingComponent, view);
    }

    public static class SubmitClickListener implements View.OnClickListener {
        private BillingAddressPresenter value;

        public SubmitClickListener setValue(BillingAddressPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the presenter's submit.
            this.value.submit(arg0);
        }
    }
}
