/*
 * Binds the PUK retrieval screen to a RetrievePUKViewModel in both directions. The view model's
 * ICCID and error observables fill the input's text and its error, user edits flow back into the
 * ICCID field through an inverse listener, and the submit button calls validateAndSubmit. Field
 * changes and a new view model set bits in dirtyFlags; executeBindings snapshots and clears them,
 * re-reads the affected observables and writes only the matching views. The text watcher is
 * attached only on a full rebind, which the constructor requests.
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

import ph.com.calmebex.mysmart.view.acctservices.puk.RetrievePUKViewModel;

public class RetrievePukBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final Button submitButton;
    public final EditText pukInput;
    private final RelativeLayout rootLayout;
    /**
     * Created lazily on the first bind and then reused; each new view model is swapped into this
     * one instance.
     */
    private PukClickListener clickListener;
    private RetrievePUKViewModel viewModel;
    // Two-way binding: pushes the edited text back into the view model's ICCID field
    private InverseBindingListener pukTextWatcher
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit and reads the input's current text as a String.
            java.lang.String iccidGet = TextViewBindingAdapter.getTextString(pukInput);
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelIccidJavaLangObjectNull = false;
            ObservableField<java.lang.String> viewModelIccid = null;
            RetrievePUKViewModel viewModel = RetrievePukBinding.this.viewModel;


            // If the view model or its ICCID field is missing, the edit is dropped without error.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIccid = viewModel.getIccid();

                viewModelIccidJavaLangObjectNull = (viewModelIccid) != (null);
                if (viewModelIccidJavaLangObjectNull) {

                    // Setting the field reports fieldId 0 on slot 0, which sets bit 0x1, so the
                    // next pass writes this same text back to the input.
                    viewModelIccid.set(((java.lang.String) (iccidGet)));
                }
            }
        }
    };
    // Bits 0x1: ICCID, 0x2: error, 0x4: view model, 0x8: full rebind
    private long dirtyFlags = -1;
    public RetrievePukBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the ICCID field and 1 for the error field.
        super(bindingComponent, root, 2);
        // Three tagged views: the root at 0, the input at 1 and the button at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[2];
        this.submitButton.setTag(null);
        this.pukInput = (EditText) bindings[1];
        this.pukInput.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 26 is handled; any other id returns false without touching the view model.
        if (26 == variableId) {
            setViewModel((RetrievePUKViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RetrievePUKViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 lies in every mask below (0xd, 0xe, 0xc), so a new view model refreshes the
            // text, the error and the click listener.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public RetrievePUKViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePukValue((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeError((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePukValue(ObservableField<String> PukValue, int fieldId) {
        // Only the whole-value notification (fieldId 0) marks the ICCID bit; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeError(ObservableField<String> Error, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelErrorGet = null;
        ObservableField<java.lang.String> viewModelPukValueGet = null;
        ObservableField<java.lang.String> errorGet = null;
        java.lang.String pukValueGet = null;
        android.view.View.OnClickListener viewModelOnClickJavaLangObjectNullViewModelComMysmartViewAcctservicesPukRetrievePUKViewModel = null;
        RetrievePUKViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is full 0x8 | view model 0x4 | ICCID 0x1. A typed edit sets 0x1, so 0x1 &
            // 0xd is nonzero while 0x1 & 0xe and 0x1 & 0xc are zero, and only the text is
            // rewritten.
            if ((dirtyFlags & 0xdL) != 0) {
                    viewModelPukValueGet = viewModel != null ? viewModel.getIccid() : null;

                // Moves slot 0's listener to the current ICCID observable, which routes its later
                // sets to onChangePukValue.
                updateRegistration(0, viewModelPukValueGet);
                boolean pukValueGetJavaLangObjectNull = false;


                pukValueGetJavaLangObjectNull = (viewModelPukValueGet) != (null);


                if (pukValueGetJavaLangObjectNull) {
                    pukValueGet = viewModelPukValueGet.get();
                }

            }
            if ((dirtyFlags & 0xeL) != 0) {

                    errorGet = viewModel != null ? viewModel.getError() : null;
                updateRegistration(1, errorGet);

                java.lang.String errorGetJavaLangObjectNull = null;
                boolean errorGetJavaLangObjectNull1 = false;


                errorGetJavaLangObjectNull1 = (errorGet) != (null);


                if (errorGetJavaLangObjectNull1) {
                    errorGetJavaLangObjectNull = errorGet.get();
                }
                viewModelErrorGet = errorGetJavaLangObjectNull;

            }
            if ((dirtyFlags & 0xcL) != 0) {

                  // With no view model, the button gets a null listener; otherwise the shared
                  // listener is pointed at the current view model and returned by setViewModel.
                  viewModelOnClickJavaLangObjectNullViewModelComMysmartViewAcctservicesPukRetrievePUKViewModel =  (viewModel == null) ? null : ( (clickListener == null) ? (clickListener = new PukClickListener()) : clickListener ).setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.submitButton.setOnClickListener(viewModelOnClickJavaLangObjectNullViewModelComMysmartViewAcctservicesPukRetrievePUKViewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null error, whether from a null field or an unset value, removes any error shown
            // on the input.
            this.pukInput.setError(viewModelErrorGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.pukInput, pukValueGet);
        }
        // The watcher is installed only on a full rebind, not when the view model alone changes.
        // It reads RetrievePukBinding.this.viewModel at each edit, so it still follows a replaced
        // view model.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.pukInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    pukTextWatcher);
        }
    }

    public static RetrievePukBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_retrieve_puk_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RetrievePukBinding(bindingComponent, view);
    }
    public static class PukClickListener implements android.view.View.OnClickListener{
        private RetrievePUKViewModel viewModel;
        public PukClickListener setViewModel(RetrievePUKViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model lets the caller pass the result straight to
            // setOnClickListener and clear the button's listener.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to validateAndSubmit on the view model set last.
            this.viewModel.validateAndSubmit(arg0);
        }
    }
}
