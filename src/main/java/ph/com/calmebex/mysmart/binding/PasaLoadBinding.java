/*
 * Binds the pasa load screen's views to a PasaLoadPresenter. It locates eleven views once, pushes
 * presenter state into them, and routes clicks and edits back to the presenter. Setting the
 * presenter, or a change in one of its four ObservableFields (errorMessage, amount, info, selected
 * offer), only ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates only the views whose bits are set. Text
 * typed into amountInput flows back into presenter.amount through an inverse listener, so amount
 * works in both directions while the other fields only flow into the views.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadPresenter;
import ph.com.calmebex.smartapi.models.model.PasaOffer;

import smart.services.android.widget.R;

public class PasaLoadBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have resource ids but no binding expression are found by id. Each value is the
     * view's slot in the array that mapBindings returns, which the constructor reads at indexes 8,
     * 9 and 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvDataWalletDesc, 8);
        sViewsWithIds.put(R.id.tvRecipient, 9);
        sViewsWithIds.put(R.id.rlContainer, 10);
    }
    // views
    public final Button button;
    public final EditText amountInput;
    public final ImageButton imageButton;
    public final ImageView imageView;
    private final RelativeLayout headerLayout;
    /**
     * Shown or hidden from whether info is null, with the opposite flag to infoText.
     */
    private final RelativeLayout footerLayout;
    public final RelativeLayout containerLayout;
    public final TextView statusText;
    public final TextView dataWalletDesc;
    public final TextView recipientText;
    public final TextView infoText;
    // variables
    private PasaLoadPresenter viewModel;
    // listeners
    private FirstClickListener mFirstClickListener;
    /**
     * Listener objects are created on first use in executeBindings and then reused, with only
     * their presenter swapped on later passes.
     */
    private SecondClickListener mSecondClickListener;
    private ThirdClickListener mThirdClickListener;
    private FourthClickListener mFourthClickListener;
    /**
     * Runs when amountInput's text changes once the watcher is installed. It reads the current
     * text as a String and stores it in presenter.amount, and does nothing when no presenter is
     * set or its amount field is null.
     */
    private InverseBindingListener mEditTextCallback;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Builds the view references and the inverse listener, tags the root, then calls invalidateAll
     * so that the first executeBindings pass fills every view.
     */
    public PasaLoadBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable fields this binding tracks, matching local ids 0 to 3
        // used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 4);
        this.mEditTextCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.amount
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(amountInput);
                // viewModel.amount
                ObservableField<String> viewModelAmount = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.amount != null
                boolean viewModelAmountJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelAmount = viewModel.getAmount();

                    viewModelAmountJavaLangObjectNull = (viewModelAmount) != (null);
                    if (viewModelAmountJavaLangObjectNull) {
                        viewModelAmount.set((callbackArg_0));
                    }
                }
            }
        };
        // Maps eleven views, at indexes 0 to 10, found either through their binding tags or
        // through the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.button = (Button) bindings[7];
        // Views found by binding tag have that tag cleared with setTag(null) once they are held in
        // a field.
        this.button.setTag(null);
        this.amountInput = (EditText) bindings[5];
        this.amountInput.setTag(null);
        this.imageButton = (ImageButton) bindings[6];
        this.imageButton.setTag(null);
        this.imageView = (ImageView) bindings[4];
        this.imageView.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[2];
        this.footerLayout.setTag(null);
        // containerLayout, dataWalletDesc and recipientText were found by resource id, so they
        // have no binding tag to clear.
        this.containerLayout = (RelativeLayout) bindings[10];
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.dataWalletDesc = (TextView) bindings[8];
        this.recipientText = (TextView) bindings[9];
        this.infoText = (TextView) bindings[1];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x20 instead of ORing it. This loses nothing, because every mask in executeBindings
     * (0x3f, 0x30, 0x31, 0x32, 0x34, 0x38 and the plain 0x20 check) includes 0x20. The next pass
     * therefore refreshes all views and also reinstalls the amount text watcher.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        switch(variableId) {
            case 26 :
                setViewModel((PasaLoadPresenter) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the presenter, marks bit 0x10 and requests a rebind. Example: starting from
     * mDirtyFlags 0, the next pass sees 0x10, so the 0x30, 0x31, 0x32, 0x34 and 0x38 blocks all
     * run and re-read every field from the new presenter. The 0x20-only text watcher step is
     * skipped.
     */
    public void setViewModel(PasaLoadPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public PasaLoadPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorMessage((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelAmount((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelInfo((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelOffer((ObservableField<PasaOffer>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for fieldId 0, the id ObservableField.set reports for a whole-value
     * change. Returning true tells the base class that a rebind is needed.
     */
    private boolean onChangeViewModelErrorMessage(ObservableField<String> viewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the error message handler, using bit 0x2.
     */
    private boolean onChangeViewModelAmount(ObservableField<String> viewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 0x4.
     */
    private boolean onChangeViewModelInfo(ObservableField<String> viewModelInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 0x8.
     */
    private boolean onChangeViewModelOffer(ObservableField<PasaOffer> viewModelOffer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits inside the lock means a change that arrives mid-pass sets a
        // fresh bit and is handled on the next pass, rather than being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        PasaLoadPresenter viewModel = this.viewModel;
        // viewModel.errorMessage.get()
        java.lang.String viewModelErrorMessageGet = null;
        // viewModel.offer.get().getName()
        java.lang.String viewModelOfferName = null;
        // viewModel::onTransferClick
        FirstClickListener viewModelOnTransferClick = null;
        // viewModel.info.get() != null
        boolean viewModelInfoJavaLangObjectNotNull = false;
        // viewModel.amount.get()
        java.lang.String viewModelAmountGet = null;
        // viewModel::goBack
        ThirdClickListener viewModelGoBack = null;
        // viewModel.info.get()
        java.lang.String viewModelInfoGet = null;
        // viewModel.offer.get().getName() == null
        boolean viewModelOfferNameJavaLangObjectNull = false;
        // viewModel.info.get() == null
        boolean viewModelInfoJavaLangObjectNull = false;
        // viewModel::showPromoDialog
        FourthClickListener viewModelShowPromoDialog = null;
        // viewModel::onRetryClick
        SecondClickListener viewModelOnRetryClick = null;

        // 0x3f covers all six bits. When none is set, nothing is read from the presenter.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Listeners are rebound only when the presenter changed or everything was invalidated.
            // With a null presenter the locals stay null, so the later setOnClickListener calls
            // remove the views' listeners.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel::onTransferClick
                viewModelOnTransferClick = (((mFirstClickListener == null) ? (mFirstClickListener = new FirstClickListener()) : mFirstClickListener).setPresenter(viewModel));
                // read viewModel::onRetryClick
                viewModelOnRetryClick = (((mSecondClickListener == null) ? (mSecondClickListener = new SecondClickListener()) : mSecondClickListener).setPresenter(viewModel));
                // read viewModel::goBack
                viewModelGoBack = (((mThirdClickListener == null) ? (mThirdClickListener = new ThirdClickListener()) : mThirdClickListener).setPresenter(viewModel));
                // read viewModel::showPromoDialog
                viewModelShowPromoDialog = (((mFourthClickListener == null) ? (mFourthClickListener = new FourthClickListener()) : mFourthClickListener).setPresenter(viewModel));
            }
            // A new presenter brings a new field instance, so this block also runs on bit 0x10 or
            // 0x20, not just on an errorMessage change.
            if ((dirtyFlags & 0x31L) != 0) {
                // viewModel.errorMessage
                ObservableField<String> viewModelErrorMessage = null;
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // Observes the current field instance under slot 0, replacing any earlier
                // registration. Passing null stops observing, so the field of a discarded
                // presenter no longer triggers rebinds.
                updateRegistration(0, viewModelErrorMessage);

                if (viewModelErrorMessage != null) {
                    // read viewModel.errorMessage.get()
                    viewModelErrorMessageGet = viewModelErrorMessage.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // viewModel.amount
                ObservableField<String> viewModelAmount = null;
                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelAmount = viewModel.getAmount();
                }
                // Slot 1; the same registration rule as errorMessage.
                updateRegistration(1, viewModelAmount);

                if (viewModelAmount != null) {
                    // read viewModel.amount.get()
                    viewModelAmountGet = viewModelAmount.get();
                }
            }
            // Both flags come from the same value. With info "x", the not-null flag is true and
            // the null flag false; with no presenter, a null field or a null value, both flags are
            // reversed.
            if ((dirtyFlags & 0x34L) != 0) {
                // viewModel.info
                ObservableField<String> viewModelInfo = null;
                if (viewModel != null) {
                    // read viewModel.info
                    viewModelInfo = viewModel.getInfo();
                }
                updateRegistration(2, viewModelInfo);

                if (viewModelInfo != null) {
                    // read viewModel.info.get()
                    viewModelInfoGet = viewModelInfo.get();
                }

                // read viewModel.info.get() != null
                viewModelInfoJavaLangObjectNotNull = (viewModelInfoGet) != (null);
                // read viewModel.info.get() == null
                viewModelInfoJavaLangObjectNull = (viewModelInfoGet) == (null);
            }
            // The name is read only when the field and its value exist. A missing offer, an empty
            // field and an offer with a null name all end with a null name, which is shown as "-".
            if ((dirtyFlags & 0x38L) != 0) {
                // viewModel.offer
                ObservableField<PasaOffer> viewModelOffer = null;
                // viewModel.offer.get()
                PasaOffer viewModelOfferGet = null;
                if (viewModel != null) {
                    // read viewModel.offer
                    viewModelOffer = viewModel.getSelectedOffer();
                }
                // Slot 3 observes the field that getSelectedOffer returns.
                updateRegistration(3, viewModelOffer);

                if (viewModelOffer != null) {
                    // read viewModel.offer.get()
                    viewModelOfferGet = viewModelOffer.get();
                }
                if (viewModelOfferGet != null) {
                    // read viewModel.offer.get().getName()
                    viewModelOfferName = viewModelOfferGet.getName();
                }

                // read viewModel.offer.get().getName() == null
                viewModelOfferNameJavaLangObjectNull = (viewModelOfferName) == (null);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelOfferNameJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // read viewModel.offer.get().getName() == null ? "-" : viewModel.offer.get().getName()
        java.lang.String viewModelOfferNameJavaLangObjectNullDashViewModelOfferName = ((dirtyFlags & 0x38L) != 0) ? ((viewModelOfferNameJavaLangObjectNull) ? ("-") : (viewModelOfferName)) : null;

        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // Wiring: button goes to onTransferClick, imageButton to goBack, imageView to
            // showPromoDialog and infoText to onRetryClick.
            this.button.setOnClickListener(viewModelOnTransferClick);
            this.imageButton.setOnClickListener(viewModelGoBack);
            this.imageView.setOnClickListener(viewModelShowPromoDialog);
            this.infoText.setOnClickListener(viewModelOnRetryClick);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null message, coming from a missing presenter or field, removes any error shown on
            // amountInput.
            this.amountInput.setError(viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.amountInput, viewModelAmountGet);
        }
        // Installed only on a full invalidation. The watcher stays on amountInput across presenter
        // changes, and because mEditTextCallback reads viewModel at the moment of each change, it
        // always writes into the current presenter.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.amountInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mEditTextCallback);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The footer and infoText get opposite flags. Example: info "x" passes true to
            // infoText and false to the footer, and a null info swaps them.
            this.footerLayout.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelInfoJavaLangObjectNull));
            TextViewBindingAdapter.setText(this.infoText, viewModelInfoGet);
            this.infoText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelInfoJavaLangObjectNotNull));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Shows the selected offer's name, or "-" when there is no name, e.g. an offer named
            // "Promo" shows "Promo".
            TextViewBindingAdapter.setText(this.statusText, viewModelOfferNameJavaLangObjectNullDashViewModelOfferName);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the presenter that clicks are forwarded to; it is replaced on each rebind.
         */
        private PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;

        /**
         * Returns null for a null presenter, so executeBindings then passes null to
         * setOnClickListener instead of a listener with nothing to call.
         */
        public FirstClickListener setPresenter(PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack) {
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack = pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;
            return pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack.onTransferClick(arg0); 
        }
    }
    /**
     * Same shape as FirstClickListener, forwarding clicks to onRetryClick.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;

        public SecondClickListener setPresenter(PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack) {
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack = pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;
            return pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack.onRetryClick(arg0); 
        }
    }
    /**
     * Same shape as FirstClickListener, forwarding clicks to goBack.
     */
    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;

        public ThirdClickListener setPresenter(PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack) {
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack = pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;
            return pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack.goBack(arg0); 
        }
    }
    /**
     * Same shape as FirstClickListener, forwarding clicks to showPromoDialog.
     */
    public static class FourthClickListener implements android.view.View.OnClickListener{
        private PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;

        public FourthClickListener setPresenter(PasaLoadPresenter pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack) {
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack = pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack;
            return pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.pasaLoadViewActivityClicksIntegerReferenceViewModelPresenterGoBackViewInViewBack.showPromoDialog(arg0); 
        }
    }

    /**
     * Accepts only a root view tagged "layout/activity_pasa_load_0" and throws a RuntimeException
     * showing the actual tag otherwise.
     */
    public static PasaLoadBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_pasa_load_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PasaLoadBinding(bindingComponent, view);
    }
}
