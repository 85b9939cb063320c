/*
 * Binds an ExtraSubscriptionViewModel to a gift-promo recipient screen. One EditText shows
 * getTitle() and getError(), and its edits flow back into getTitle(). Two buttons forward clicks
 * to the view model. Observable-field callbacks and setViewModel OR bits into mDirtyFlags under
 * the lock; executeBindings snapshots and clears them, re-reads only the affected fields and
 * applies them to the views. Click listeners are cached stub objects re-pointed at each new view
 * model. The text watcher that feeds edits back is attached only on a full invalidation, which the
 * constructor performs.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel;
import smart.services.android.widget.R;

/**
 * Binds ExtraSubscriptionViewModel to the recipient screen. The input text is two-way with
 * getTitle(), and its error comes from getError(). The two buttons call onProceedClick and
 * onCancelClick.
 */
public class ActivityGiftPromoRecipientBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // titleText has an id but no binding expression, so it is located by id at index 4, after
        // the four tagged views.
        sViewsWithIds.put(R.id.tv,4);
    }
    // views
    public final Button secondaryButton;
    public final EditText inputField;
    public final ImageButton primaryButton;
    public final TextView titleText;
    private final RelativeLayout mboundView0;
    // variables
    private ExtraSubscriptionViewModel mViewModel;
    /**
     * Cached so that each rebind reuses one listener instance instead of allocating a new one; it
     * stays null until a non-null view model is first bound.
     */
    private PromoRecipientSecondaryClickListener mViewModelOnCancelCl;
    private PromoRecipientPrimaryClickListener mViewModelOnProceedCl;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mInputFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is viewModel.getTitle().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            // localize variables for thread safety
            // viewModel != null, then viewModel.getTitle() != null
            boolean viewModelTitleJavaLangObjectNull = false;
            // viewModel.getTitle()
            android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
            // viewModel
            ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel viewModel = mViewModel;



            // Edits are dropped while there is no view model or no getTitle() field.
            viewModelTitleJavaLangObjectNull = (viewModel) != (null);
            if (viewModelTitleJavaLangObjectNull) {




                viewModelTitle = viewModel.getTitle();

                viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                if (viewModelTitleJavaLangObjectNull) {

                    // Setting the field fires its change callback, which sets flag 1 and schedules
                    // a rebind that writes the same text back into inputField.
                    viewModelTitle.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 0x8.
     */
    private long mDirtyFlags = -1;

    public ActivityGiftPromoRecipientBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 is getError(), 1 is getTitle().
        super(bindingComponent, root, 2);
        // Indices 0 to 3 are the tagged views; index 4 is the id-only titleText, which gets no
        // setTag(null) call.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.secondaryButton = (Button) bindings[3];
        this.secondaryButton.setTag(null);
        this.inputField = (EditText) bindings[1];
        this.inputField.setTag(null);
        this.primaryButton = (ImageButton) bindings[2];
        this.primaryButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText = (TextView) bindings[4];
        setRootTag(root);
        // Needed so that the first executeBindings attaches the text watcher, which happens only
        // under flag 3.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // Assigned, not ORed: 0x8 is in every mask executeBindings checks (0xf, 0xc,
                    // 0xd, 0xe and 0x8), so everything is re-read and the watcher is attached.
                    mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 26 is the binding id of the viewModel variable
            if (26 == variableId) {
                setViewModel((ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel) variable);
            }
            else {
                // False tells the caller that this layout has no variable with that id.
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 is in 0xc, 0xd and 0xe, so a new view model refreshes both listeners, the
            // error and the text, and re-registers both observers; it does not re-attach the text
            // watcher.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding object itself; the rebind below is what updates the
        // views.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is registered to getError() and slot 1 to getTitle() in executeBindings, matching
        // these cases.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelError((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelText((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelError(android.databinding.ObservableField<String> ViewModelError, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 0 reruns only the 0xd branch, which sets the error on inputField.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(android.databinding.ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 1 reruns only the 0xe branch, which resets inputField's text; the
                    // inverse listener's own writes also take this path.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so changes arriving during this pass set fresh bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PromoRecipientSecondaryClickListener viewModelOnCancelCl = null;
        java.lang.String viewModelErrorGet = null;
        java.lang.String viewModelTitleGet = null;
        ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel viewModel = mViewModel;
        PromoRecipientPrimaryClickListener viewModelOnProceedCl = null;
        android.databinding.ObservableField<String> viewModelError = null;
        android.databinding.ObservableField<String> viewModelTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc is flags 2 and 3. With a null view model, both listeners stay null and the
            // buttons lose their click handlers.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                            // read viewModel::onCancelClick
                            viewModelOnCancelCl = (((mViewModelOnCancelCl == null) ? (mViewModelOnCancelCl = new PromoRecipientSecondaryClickListener()) : mViewModelOnCancelCl).setViewModel(viewModel));
                            // read viewModel::onProceedClick
                            viewModelOnProceedCl = (((mViewModelOnProceedCl == null) ? (mViewModelOnProceedCl = new PromoRecipientPrimaryClickListener()) : mViewModelOnProceedCl).setViewModel(viewModel));
                    }
            }
            // 0xd is an error change, a new view model, or a full invalidation. Example: a
            // getError() change sets 0x1; 0x1 & 0xd is nonzero, while 0x1 & 0xc and 0x1 & 0xe are
            // zero, so only setError runs.
            if ((dirtyFlags & 0xdL) != 0) {


                    // read viewModel.getError()
                if (viewModel != null) {
                    viewModelError = viewModel.getError();
                }
                // Moves the slot-0 observer onto the current error field, or to nothing when there
                // is none.
                updateRegistration(0, viewModelError);


                if (viewModelError != null) {
                    // read viewModel.getError().get()
                    viewModelErrorGet = viewModelError.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.getTitle()
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                // Moves the slot-1 observer onto the current title field; its callback sets flag
                // 1.
                updateRegistration(1, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.getTitle().get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            this.secondaryButton.setOnClickListener(viewModelOnCancelCl);
            this.primaryButton.setOnClickListener(viewModelOnProceedCl);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null error, including the case with no view model, clears any error shown on
            // inputField.
            this.inputField.setError(viewModelErrorGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, viewModelTitleGet);
        }
        // Flag 3 is set only by invalidateAll, so the inverse listener is attached once per full
        // invalidation, not on each text change.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mInputFieldandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class PromoRecipientPrimaryClickListener implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel value;
        /**
         * Returns null for a null view model, so setOnClickListener removes the handler instead of
         * installing one with no view model to call.
         */
        public PromoRecipientPrimaryClickListener setViewModel(ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates with the clicked view; value is the view model last passed to
            // setViewModel.
            this.value.onProceedClick(arg0); 
        }
    }
    public static class PromoRecipientSecondaryClickListener implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel value;
        /**
         * Same pattern as the primary listener: a null view model yields null, and clicks are
         * routed to onCancelClick.
         */
        public PromoRecipientSecondaryClickListener setViewModel(ph.com.calmebex.mysmart.view.packages.ExtraSubscriptionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelClick(arg0); 
        }
    }
    public static ActivityGiftPromoRecipientBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's build tag; any other view is rejected with a
        // RuntimeException naming the tag it has.
        if (!"layout/activity_gift_promo_recipient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGiftPromoRecipientBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getError()
        flag 1 (0x2L): viewModel.getTitle()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
