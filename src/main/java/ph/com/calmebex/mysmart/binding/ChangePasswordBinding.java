/*
 * Binds a screen of three password EditText fields and a submit button to a
 * ChangePasswordViewModel in both directions. During executeBindings, text and error values flow
 * from the view model's ObservableFields into the views, while text watchers push each edit back
 * into the matching field. A single dirtyFlags word records what changed: field callbacks and
 * setViewModel set bits under this object's lock, and executeBindings takes and clears them, then
 * updates only the views whose masks overlap the taken bits. The constructor must end with
 * invalidateAll so that the first pass reads every field and attaches the watchers.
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

import ph.com.calmebex.mysmart.view.settings.password.ChangePasswordViewModel;

public class ChangePasswordBinding extends ViewDataBinding {

    /**
     * With no included layouts and no id map, mapBindings finds the five views only through the
     * binding tags they carry.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button submitButton;
    public final EditText oldPasswordEdit;
    public final EditText newPasswordEdit;
    public final EditText confirmPasswordEdit;
    /**
     * Held only so its tag can be cleared; no binding ever writes to it.
     */
    private final RelativeLayout rootLayout;
    // variables
    private ChangePasswordViewModel viewModel;
    /**
     * Created on the first pass that has a non-null view model, then reused; setValue repoints it
     * at each new view model.
     */
    private PasswordClickListener clickListener;
    // writes the edited text back into the view model
    private InverseBindingListener oldPasswordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(oldPasswordEdit);
            ChangePasswordViewModel localViewModel = viewModel;
            // If the view model or its field is missing, the edit is dropped and not stored
            // anywhere.
            if (localViewModel != null) {
                ObservableField<String> viewModelOldPassword = localViewModel.getOldPassword();
                if (viewModelOldPassword != null) {
                    viewModelOldPassword.set(textString);
                }
            }
        }
    };
    /**
     * Does the same write-back for the new-password field; setting the field fires its change
     * callback, which sets bit 0x8, so the next pass writes the stored value back into the
     * EditText.
     */
    private InverseBindingListener newPasswordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(newPasswordEdit);
            ChangePasswordViewModel localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> viewModelNewPassword = localViewModel.getNewPassword();
                if (viewModelNewPassword != null) {
                    viewModelNewPassword.set(textString);
                }
            }
        }
    };
    /**
     * Does the same write-back for the confirm field, whose field change sets bit 0x10.
     */
    private InverseBindingListener confirmPasswordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(confirmPasswordEdit);
            ChangePasswordViewModel localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> viewModelConfirmPassword = localViewModel.getConfirmPassword();
                if (viewModelConfirmPassword != null) {
                    viewModelConfirmPassword.set(textString);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1, 0x2 and 0x4 mark the new, confirm and old error fields; 0x8, 0x10 and 0x20
     * mark the new, confirm and old text fields; 0x40 marks a replaced view model; 0x80 marks a
     * full refresh. It starts as -1 (all bits set) until the constructor's invalidateAll sets it
     * to 0x80.
     */
    private long dirtyFlags = -1;

    public ChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots, matching registration ids 0 to 5 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 6);

        // The five tagged views fill slots 0 to 4, with the root layout at 0; the casts below
        // depend on this slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[4];
        // Clears the binding tag once the view has been resolved.
        this.submitButton.setTag(null);
        this.oldPasswordEdit = (EditText) bindings[3];
        this.oldPasswordEdit.setTag(null);
        this.newPasswordEdit = (EditText) bindings[2];
        this.newPasswordEdit.setTag(null);
        this.confirmPasswordEdit = (EditText) bindings[1];
        this.confirmPasswordEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets only 0x80. Every mask in executeBindings includes that bit, so the first pass reads
        // all fields, and it is the only bit that attaches the text watchers.
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses plain assignment instead of OR, because 0x80 alone already covers every mask,
            // so any earlier bits add nothing.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if any views have pending updates due to new data
     * being set.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that every writer takes.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 26 is the only one this layout accepts; any other id returns false to
            // show the variable does not belong here.
            case 26:
                setViewModel((ChangePasswordViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the variable value to {@code viewModel}
     *
     * @param viewModel The variable value to be set.
     */
    public void setViewModel(ChangePasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every field mask, so a new view model makes all six fields and the click
            // listener be re-read and re-registered. The watchers are not reattached, because 0x80
            // stays clear.
            dirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that variable 26 changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Marks the bindings depending on the changed observable field as dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 to 2 are the error fields and 3
        // to 5 are the text fields; unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNewPasswordError((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelConfirmPasswordError((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelOldPasswordError((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelNewPasswordText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelConfirmPasswordText((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeViewModelOldPasswordText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelNewPasswordError(ObservableField<String> field, int fieldId) {
        // ObservableField reports a set() with fieldId 0; any other id is ignored and returns
        // false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConfirmPasswordError(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOldPasswordError(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNewPasswordText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConfirmPasswordText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOldPasswordText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags in one locked step, so bits set while this pass
        // runs stay for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChangePasswordViewModel viewModel = this.viewModel;
        String viewModelNewPasswordErrorGet = null;
        String viewModelConfirmPasswordErrorGet = null;
        String viewModelOldPasswordErrorGet = null;
        String viewModelNewPasswordTextGet = null;
        String viewModelConfirmPasswordTextGet = null;
        String viewModelOldPasswordTextGet = null;
        PasswordClickListener viewModelSubmitAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xffL) != 0) {

            // Example: after setViewModel the flags are 0x40, and 0x40 & 0xc1 = 0x40, so this
            // block runs; after only a new-password error change (0x1), just this block and the
            // matching setError below run.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> viewModelNewPasswordError = viewModel != null ? viewModel.getNewPasswordError() : null;
                // Moves this slot's listener from the previous field to this one; passing null
                // drops it, so a null view model leaves slot 0 unobserved.
                updateRegistration(0, viewModelNewPasswordError);
                if (viewModelNewPasswordError != null) {
                    viewModelNewPasswordErrorGet = viewModelNewPasswordError.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> viewModelConfirmPasswordError = viewModel != null ? viewModel.getConfirmPasswordError() : null;
                updateRegistration(1, viewModelConfirmPasswordError);
                if (viewModelConfirmPasswordError != null) {
                    viewModelConfirmPasswordErrorGet = viewModelConfirmPasswordError.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> viewModelOldPasswordError = viewModel != null ? viewModel.getOldPasswordError() : null;
                updateRegistration(2, viewModelOldPasswordError);
                if (viewModelOldPasswordError != null) {
                    viewModelOldPasswordErrorGet = viewModelOldPasswordError.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> viewModelNewPasswordText = viewModel != null ? viewModel.getNewPassword() : null;
                updateRegistration(3, viewModelNewPasswordText);
                if (viewModelNewPasswordText != null) {
                    viewModelNewPasswordTextGet = viewModelNewPasswordText.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> viewModelConfirmPasswordText = viewModel != null ? viewModel.getConfirmPassword() : null;
                updateRegistration(4, viewModelConfirmPasswordText);
                if (viewModelConfirmPasswordText != null) {
                    viewModelConfirmPasswordTextGet = viewModelConfirmPasswordText.get();
                }
            }
            // Recomputes the listener only for a new view model or a full refresh; it stays null
            // when the view model is null, which clears the button's listener below.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (viewModel != null) {
                    if (clickListener == null) {
                        clickListener = new ChangePasswordBinding.PasswordClickListener();
                    }
                    viewModelSubmitAndroidViewViewOnClickListener = clickListener.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> viewModelOldPasswordText = viewModel != null ? viewModel.getOldPassword() : null;
                updateRegistration(5, viewModelOldPasswordText);
                if (viewModelOldPasswordText != null) {
                    viewModelOldPasswordTextGet = viewModelOldPasswordText.get();
                }
            }
        }
        // Each view is written under the same mask as its read above, so a null local is applied
        // only when that value was really re-read this pass.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.submitButton.setOnClickListener(viewModelSubmitAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.oldPasswordEdit.setError(viewModelOldPasswordErrorGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.oldPasswordEdit, viewModelOldPasswordTextGet);
        }
        // Watchers are attached only on a full refresh. Their callbacks read this.viewModel when
        // the change happens, so they follow later setViewModel calls without being reattached.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.oldPasswordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, oldPasswordCallback);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, newPasswordCallback);
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, confirmPasswordCallback);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.newPasswordEdit.setError(viewModelNewPasswordErrorGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.newPasswordEdit, viewModelNewPasswordTextGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.confirmPasswordEdit.setError(viewModelConfirmPasswordErrorGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.confirmPasswordEdit, viewModelConfirmPasswordTextGet);
        }
    }

    public static ChangePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, throws.
        if (!"layout/activity_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangePasswordBinding(bindingComponent, view);
    }

    /**
     * Sends submit-button clicks to the view model's submit method; one instance is reused across
     * view models.
     */
    public static class PasswordClickListener implements View.OnClickListener {
        private ChangePasswordViewModel value;

        public PasswordClickListener setValue(ChangePasswordViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the button ends up with no listener instead
            // of one that would call submit on null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null whenever this object is attached as a listener, because setValue
            // returns this only in that case.
            this.value.submit(arg0);
        }
    }
}
