/*
 * Binds a HelpTicketPresenter to a help-ticket form of five EditTexts and two clickable views.
 * Each EditText is paired both ways with one public ObservableField<String> on the presenter:
 * subjectInput with name, contactInput with mobileNo, nameInput with email, emailInput with
 * concern, and messageInput with message. Presenter changes reach the views through observer slots
 * 0 to 4 and dirty flags 0x1 to 0x10, and user edits flow back through the five inverse listeners.
 * One cached click listener serves both submitButton and attachButton. The constructor's
 * invalidateAll is what attaches the text watchers, since they are attached only under flag 6.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter;

public class ActivityHelpTicketBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * No id-only views: every entry in the bindings array comes from a binding tag, so all eight
     * views are mapped by index and have their tags cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final Button submitButton;
    public final EditText emailInput;
    public final EditText nameInput;
    public final EditText messageInput;
    public final EditText contactInput;
    public final EditText subjectInput;
    public final ImageView attachButton;
    private final RelativeLayout mboundView0;
    // variables
    private HelpTicketPresenter mViewModel;
    /**
     * Cached so that rebinds reuse one listener; it stays null until a non-null presenter is first
     * bound.
     */
    private HelpTicketClickListener mViewModelOnClickCl;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mSubjectInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is ViewModel.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(subjectInput);
            // localize variables for thread safety
            // viewModel != null, then viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;
            // viewModel.name
            android.databinding.ObservableField<java.lang.String> viewModelName = null;
            // viewModel
            ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;



            // No write happens without a presenter or while the target field is null; this check
            // is the same in all five inverse listeners.
            viewModelNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelNameJavaLangObjectNull) {




                viewModelName = viewModel.name;

                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {

                    // Setting name fires slot 0's callback, which sets flag 0 and leads to
                    // subjectInput's text being set again from name.
                    viewModelName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for emailInput; its text is written into the presenter's concern field.
     */
    private android.databinding.InverseBindingListener mEmailInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is ViewModel.concern.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            // localize variables for thread safety
            // viewModel != null, then viewModel.concern != null
            boolean viewModelConcernJavaLangObjectNull = false;
            // viewModel.concern
            android.databinding.ObservableField<java.lang.String> viewModelConcern = null;
            // viewModel
            ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;



            viewModelConcernJavaLangObjectNull = (viewModel) != (null);
            if (viewModelConcernJavaLangObjectNull) {




                viewModelConcern = viewModel.concern;

                viewModelConcernJavaLangObjectNull = (viewModelConcern) != (null);
                if (viewModelConcernJavaLangObjectNull) {

                    // This triggers slot 3 and flag 3 (0x8), which sets emailInput again from
                    // concern.
                    viewModelConcern.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for nameInput; its text is written into the presenter's email field.
     */
    private android.databinding.InverseBindingListener mNameInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is ViewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            // localize variables for thread safety
            // viewModel != null, then viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel.email
            android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
            // viewModel
            ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;



            viewModelEmailJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEmailJavaLangObjectNull) {




                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    // This triggers slot 2 and flag 2 (0x4), which sets nameInput again from
                    // email.
                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for messageInput; its text is written into the presenter's message field.
     */
    private android.databinding.InverseBindingListener mMessageInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is ViewModel.message.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(messageInput);
            // localize variables for thread safety
            // viewModel != null, then viewModel.message != null
            boolean viewModelMessageJavaLangObjectNull = false;
            // viewModel.message
            android.databinding.ObservableField<java.lang.String> viewModelMessage = null;
            // viewModel
            ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;



            viewModelMessageJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMessageJavaLangObjectNull) {




                viewModelMessage = viewModel.message;

                viewModelMessageJavaLangObjectNull = (viewModelMessage) != (null);
                if (viewModelMessageJavaLangObjectNull) {

                    // This triggers slot 4 and flag 4 (0x10), which sets messageInput again from
                    // message.
                    viewModelMessage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for contactInput; its text is written into the presenter's mobileNo field.
     */
    private android.databinding.InverseBindingListener mContactInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ((EditText)view).getText()
            //         is ViewModel.mobileNo.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(contactInput);
            // localize variables for thread safety
            // viewModel != null, then viewModel.mobileNo != null
            boolean viewModelMobileNoJavaLangObjectNull = false;
            // viewModel.mobileNo
            android.databinding.ObservableField<java.lang.String> viewModelMobileNo = null;
            // viewModel
            ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;



            viewModelMobileNoJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMobileNoJavaLangObjectNull) {




                viewModelMobileNo = viewModel.mobileNo;

                viewModelMobileNoJavaLangObjectNull = (viewModelMobileNo) != (null);
                if (viewModelMobileNoJavaLangObjectNull) {

                    // This triggers slot 1 and flag 1 (0x2), which sets contactInput again from
                    // mobileNo.
                    viewModelMobileNo.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x40.
     */
    private long mDirtyFlags = -1;

    public ActivityHelpTicketBinding(DataBindingComponent bindingComponent, View root) {
        // Five observer slots, one per presenter field: 0 name, 1 mobileNo, 2 email, 3 concern, 4
        // message.
        super(bindingComponent, root, 5);
        // Eight tagged views at indices 0 to 7, with the root RelativeLayout at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[7];
        this.submitButton.setTag(null);
        this.emailInput = (EditText) bindings[3];
        this.emailInput.setTag(null);
        this.nameInput = (EditText) bindings[2];
        this.nameInput.setTag(null);
        this.messageInput = (EditText) bindings[6];
        this.messageInput.setTag(null);
        this.contactInput = (EditText) bindings[5];
        this.contactInput.setTag(null);
        this.subjectInput = (EditText) bindings[1];
        this.subjectInput.setTag(null);
        this.attachButton = (ImageView) bindings[4];
        this.attachButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Required: flag 6 from this call is the only path that attaches the five text watchers.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x40 is in every mask executeBindings checks (0x7f, 0x61, 0x62, 0x60, 0x64,
                    // 0x68, 0x70 and 0x40). A full invalidation therefore re-reads every field,
                    // refreshes the click listener and re-attaches the watchers.
                    mDirtyFlags = 0x40L;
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
            // 2 is the binding id of this layout's variable
            if (2 == variableId) {
                setViewModel((ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter) variable);
            }
            else {
                // False tells the caller that this layout has no variable with that id.
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 5 is in every field mask and in 0x60, so a new presenter re-reads all five
            // fields, re-registers all five observers and updates the click listener. The watchers
            // are not re-attached; they read mViewModel when they fire.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding object under variable id 2; the rebind below is what
        // updates the views.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls in executeBindings: 0 name, 1
        // mobileNo, 2 email, 3 concern, 4 message. Each handler sets the flag bit of its own slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubject((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelEmail((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelName((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelContact((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelMessage((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubject(android.databinding.ObservableField<String> ViewModelSubject, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 0 reruns only the 0x61 branch: name is read again and subjectInput's
                    // text is reset.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(android.databinding.ObservableField<String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 1 (slot 1, mobileNo) reruns only the 0x62 branch, which updates
                    // contactInput.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(android.databinding.ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 2 (slot 2, email) reruns only the 0x64 branch, which updates nameInput.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContact(android.databinding.ObservableField<String> ViewModelContact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 3 (slot 3, concern) reruns only the 0x68 branch, which updates
                    // emailInput.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(android.databinding.ObservableField<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 4 (slot 4, message) reruns only the 0x70 branch, which updates
                    // messageInput.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change arriving mid-pass sets fresh bits and
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HelpTicketClickListener viewModelOnClickCl = null;
        java.lang.String viewModelSubjectGet = null;
        java.lang.String viewModelEmailGet = null;
        ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        java.lang.String viewModelContactGet = null;
        java.lang.String viewModelMessageGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        android.databinding.ObservableField<java.lang.String> viewModelMobileNo = null;
        android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        android.databinding.ObservableField<java.lang.String> viewModelConcern = null;
        android.databinding.ObservableField<java.lang.String> viewModelMessage = null;

        // 0x7f covers flags 0 to 6, so any pending change enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is flag 0 plus flags 5 and 6. Example: typing in subjectInput updates name,
            // which sets 0x1. 0x1 & 0x61 is nonzero, while 0x1 masked with 0x62, 0x64, 0x68, 0x70
            // and 0x60 is zero, so only name is re-read and only subjectInput is set.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.name
                        viewModelName = viewModel.name;
                    }
                    // Moves slot 0's observer onto the current name field, or to nothing when the
                    // presenter or the field is null.
                    updateRegistration(0, viewModelName);


                    // A null field leaves the local text null, and that null is then set into
                    // subjectInput.
                    if (viewModelName != null) {
                            // read ViewModel.name.get()
                            viewModelSubjectGet = viewModelName.get();
                    }
            }
            // 0x62 is flag 1 plus flags 5 and 6, and it feeds contactInput.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.mobileNo
                        viewModelMobileNo = viewModel.mobileNo;
                    }
                    // Slot 1 follows mobileNo; its callback sets flag 1.
                    updateRegistration(1, viewModelMobileNo);


                    if (viewModelMobileNo != null) {
                            // read ViewModel.mobileNo.get()
                            viewModelContactGet = viewModelMobileNo.get();
                    }
            }
            // 0x60 is only flags 5 and 6, so field changes never rebuild the listener. With a null
            // presenter it stays null, and both views lose their click handler.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                            // read viewModel::onClick
                            viewModelOnClickCl = (((mViewModelOnClickCl == null) ? (mViewModelOnClickCl = new HelpTicketClickListener()) : mViewModelOnClickCl).setViewModel(viewModel));
                    }
            }
            // 0x64 is flag 2 plus flags 5 and 6; email is read here and shown in nameInput.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.email
                        viewModelEmail = viewModel.email;
                    }
                    // Slot 2 follows email; its callback sets flag 2.
                    updateRegistration(2, viewModelEmail);


                    if (viewModelEmail != null) {
                            // read ViewModel.email.get()
                            viewModelEmailGet = viewModelEmail.get();
                    }
            }
            // 0x68 is flag 3 plus flags 5 and 6; concern is read here and shown in emailInput.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.concern
                        viewModelConcern = viewModel.concern;
                    }
                    // Slot 3 follows concern; its callback sets flag 3.
                    updateRegistration(3, viewModelConcern);


                    if (viewModelConcern != null) {
                            // read ViewModel.concern.get()
                            viewModelNameGet = viewModelConcern.get();
                    }
            }
            // 0x70 is flag 4 plus flags 5 and 6; message is read here and shown in messageInput.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.message
                        viewModelMessage = viewModel.message;
                    }
                    // Slot 4 follows message; its callback sets flag 4.
                    updateRegistration(4, viewModelMessage);


                    if (viewModelMessage != null) {
                            // read ViewModel.message.get()
                            viewModelMessageGet = viewModelMessage.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {

            // One listener instance serves both views; onClick receives whichever view was
            // clicked.
            this.submitButton.setOnClickListener(viewModelOnClickCl);
            this.attachButton.setOnClickListener(viewModelOnClickCl);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // emailInput shows concern, the same field its inverse listener writes to.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelNameGet);
        }
        // Watchers are attached only under flag 6. Each reads mViewModel when it fires, so none
        // needs re-attaching when the presenter changes.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mEmailInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mNameInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mMessageInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contactInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mContactInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.subjectInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mSubjectInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // nameInput shows email, the same field its inverse listener writes to.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // messageInput shows message.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, viewModelMessageGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // contactInput shows mobileNo.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contactInput, viewModelContactGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // subjectInput shows name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subjectInput, viewModelSubjectGet);
        }
    }
    // Listener Stub Implementations
    public static class HelpTicketClickListener implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter value;
        /**
         * Returns null for a null presenter, so setOnClickListener removes the click handler.
         */
        public HelpTicketClickListener setViewModel(ph.com.calmebex.mysmart.view.settings.helpticket.HelpTicketPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the presenter stored by the last setViewModel.
            this.value.onClick(arg0); 
        }
    }
    public static ActivityHelpTicketBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's build tag; any other view is rejected with a
        // RuntimeException naming the tag it has.
        if (!"layout/activity_help_ticket_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHelpTicketBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): ViewModel.name
        flag 1 (0x2L): ViewModel.mobileNo
        flag 2 (0x4L): ViewModel.email
        flag 3 (0x8L): ViewModel.concern
        flag 4 (0x10L): ViewModel.message
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
