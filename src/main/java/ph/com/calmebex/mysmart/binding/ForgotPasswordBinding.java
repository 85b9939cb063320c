/*
 * Binds a forgot-password presenter to a form with one text input and a send button, sharing the
 * input's text in both directions with the presenter's mobileOrEmail observable. setData stores
 * the presenter and requests a rebind. executeBindings then reads the observable and registers it
 * in slot 0, so later changes set a dirty bit. It writes the value into emailInput and points the
 * button's click at onSubmitClick. Text the user types returns through mEditTextAttrChanged, which
 * is attached as a watcher only on a full rebind.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ph.com.calmebex.mysmart.view.login.register.ForgotPasswordPresenter;

public class ForgotPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final EditText emailInput;
    public final Button sendButton;
    // variables
    private ForgotPasswordPresenter mData;
    private final LinearLayout rootLayout;
    private ForgotPasswordClickListener mClickListener;
    // runtime
    private long mDirtyFlags = -1L;
    // Writes the edited text back into data.mobileOrEmail
    private android.databinding.InverseBindingListener mEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text each time it changes.
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            // data.mobileOrEmail != null
            boolean dataMobileOrEmailJavaLangObjectNull = false;
            // data.mobileOrEmail
            android.databinding.ObservableField<java.lang.String> dataMobileOrEmail = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ph.com.calmebex.mysmart.view.login.register.ForgotPasswordPresenter data = mData;


            // With no presenter, or a null field, the typed text is dropped.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                dataMobileOrEmail = data.getMobileOrEmail();

                dataMobileOrEmailJavaLangObjectNull = (dataMobileOrEmail) != (null);
                if (dataMobileOrEmailJavaLangObjectNull) {




                    // This set triggers onChangeEmailText and a rebind that writes the same text
                    // back, which the adapter ignores because the text is unchanged.
                    dataMobileOrEmail.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    public ForgotPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single observable slot, for mobileOrEmail.
        super(bindingComponent, root, 1);
        // Three tagged views: the root at 0, the input at 1 and the button at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.sendButton = (Button) bindings[2];
        this.sendButton.setTag(null);
        this.emailInput = (EditText) bindings[1];
        this.emailInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public static ForgotPasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws.
        if (!"layout/fragment_forgot_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ForgotPasswordBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes every mask below, so the next pass rewires everything.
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
        boolean variableSet = true;
        // This binding accepts only variable id 26; any other id returns false.
        if (26 == variableId) {
            setData((ForgotPasswordPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter before marking bit 0x2 so that the rebind reads the new one.
     */
    public void setData(ForgotPasswordPresenter Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ForgotPasswordPresenter getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmailText((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Handles slot 0, the mobileOrEmail field; any fieldId other than 0 is ignored.
     */
    private boolean onChangeEmailText(android.databinding.ObservableField<java.lang.String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so that a change during the pass triggers another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataMobileOrEmailGet = null;
        ph.com.calmebex.mysmart.binding.ForgotPasswordBinding.ForgotPasswordClickListener androidViewViewOnClickListenerDataOnSubmitClickForgotPasswordData = null;
        ph.com.calmebex.mysmart.view.login.register.ForgotPasswordPresenter data = mData;
        android.databinding.ObservableField<java.lang.String> dataMobileOrEmail = null;

        // Example: an edit gives flags 0x1, which passes 0x7 but not 0x6, so the text is refreshed
        // while the button listener is left alone.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                if (data != null) {
                    if (mClickListener == null) {
                        mClickListener = new ForgotPasswordClickListener();
                    }
                    androidViewViewOnClickListenerDataOnSubmitClickForgotPasswordData = mClickListener.setData(data);
                }
            }

            if (data != null) {
                // read data.mobileOrEmail
                dataMobileOrEmail = data.getMobileOrEmail();
            }
            // A null field unregisters any observable held from an earlier presenter.
            updateRegistration(0, dataMobileOrEmail);


            if (dataMobileOrEmail != null) {
                // read data.mobileOrEmail.get()
                dataMobileOrEmailGet = dataMobileOrEmail.get();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // With no presenter the local is null and the button's click listener is removed.
            this.sendButton.setOnClickListener(androidViewViewOnClickListenerDataOnSubmitClickForgotPasswordData);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // read data.mobileOrEmail.get()
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, dataMobileOrEmailGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached once per full rebind; it reads mData on each edit, so it
            // follows later setData calls.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mEditTextAttrChanged);
        }
    }


    public static class ForgotPasswordClickListener implements View.OnClickListener {
        private ForgotPasswordPresenter mData;

        /**
         * Returns null for a null presenter so that the caller's setOnClickListener clears the
         * listener.
         */
        public ForgotPasswordClickListener setData(ForgotPasswordPresenter data) {
            mData = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mData.onSubmitClick(arg0);
        }
    }
}
