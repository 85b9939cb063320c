/*
 * Binds an enrollment presenter to a form with an editable number field and a submit image,
 * keeping the field in sync in both directions. The presenter's phoneNumber observable is
 * registered in slot 0. A change there, or a new presenter, sets a dirty bit; executeBindings then
 * copies the value into editText and points the image's click at submitNumber. Text the user types
 * travels back through mEmailAttrChanged into the same observable. That watcher is attached only
 * on a full rebind. Three views are located by id and are never written.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.overview.enroll.EnrollPresenter;
import smart.services.android.widget.R;

public class EnrollMinBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below; maps view ids to slots of the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final ImageView actionImage;
    public final EditText editText;
    public final TextView firstTimeText;
    public final RelativeLayout footerLayout;
    public final TextView helloText;
    private final RelativeLayout rootLayout;
    // variables
    private EnrollPresenter mData;
    private EnrollMinClickListener mClickListener;
    // runtime
    private long mDirtyFlags = -1L;
    // Writes the edited text back into data.phoneNumber
    private android.databinding.InverseBindingListener mEmailAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the view's current text on every edit.
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // data.phoneNumber
            android.databinding.ObservableField<java.lang.String> dataPhoneNumber = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ph.com.calmebex.mysmart.view.overview.enroll.EnrollPresenter data = mData;


            // Nothing is written when either the presenter or its field is null, so typing before
            // setData has no effect.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {

                dataPhoneNumber = data.getPhoneNumber();

                dataJavaLangObjectNull = (dataPhoneNumber) != (null);
                if (dataJavaLangObjectNull) {




                    // Setting the field fires onChangeEmailText and a rebind that writes the same
                    // text back. The adapter's setText leaves unchanged text alone, which keeps
                    // the round trip from looping.
                    dataPhoneNumber.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    public EnrollMinBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the phone-number field.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.editText = (EditText) bindings[2];
        this.editText.setTag(null);
        this.actionImage = (ImageView) bindings[1];
        this.actionImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The footer, first-time and hello views are located through sViewsWithIds rather than
        // binding tags, so their tags are not cleared and no binding writes to them.
        this.footerLayout = (RelativeLayout) bindings[5];
        this.firstTimeText = (TextView) bindings[4];
        this.helloText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes every mask in executeBindings.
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
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setData((EnrollPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The presenter is stored first so the requested rebind reads it; null is allowed and empties
     * the text field.
     */
    public void setData(EnrollPresenter Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public EnrollPresenter getData() {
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
     * Handles slot 0, which holds data.getPhoneNumber(); only fieldId 0 sets bit 0x1.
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
            // Snapshot and clear under the lock so that concurrent changes land in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataPhoneNumberGet = null;
        ph.com.calmebex.mysmart.binding.EnrollMinBinding.EnrollMinClickListener androidViewViewOnClickListenerDataNewEmail1EnrollMinDataNewEmail = null;
        ph.com.calmebex.mysmart.view.overview.enroll.EnrollPresenter data = mData;
        android.databinding.ObservableField<java.lang.String> dataPhoneNumber = null;

        // Mask 0x7 covers all three bits, so the phone number is read again on any change, while
        // the click listener is rebuilt only for 0x2 or 0x4.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                if (data != null) {
                    if (mClickListener == null) {
                        mClickListener = new EnrollMinClickListener();
                    }
                    androidViewViewOnClickListenerDataNewEmail1EnrollMinDataNewEmail = mClickListener.setData(data);
                }
            }

            if (data != null) {
                // read data.phoneNumber
                dataPhoneNumber = data.getPhoneNumber();
            }
            // With a null field this drops the listener from any previous presenter's observable.
            updateRegistration(0, dataPhoneNumber);


            if (dataPhoneNumber != null) {
                // read data.phoneNumber.get()
                dataPhoneNumberGet = dataPhoneNumber.get();
            }
        }

        // Example: typing sets only bit 0x1, so this runs but the 0x4 and 0x6 branches do not.
        if ((dirtyFlags & 0x7L) != 0) {
            // read data.phoneNumber.get()
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, dataPhoneNumberGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind, which the constructor triggers. The watcher reads
            // mData on each edit, so it keeps working after the presenter is swapped.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mEmailAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null presenter leaves the local null, which removes the image's click listener.
            this.actionImage.setOnClickListener(androidViewViewOnClickListenerDataNewEmail1EnrollMinDataNewEmail);
        }
    }


    public static EnrollMinBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including a missing one, throws.
        if (!"layout/fragment_enroll_min_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EnrollMinBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 here match the casts in the constructor.
        sViewsWithIds.put(R.id.tvHello, 3);
        sViewsWithIds.put(R.id.tvFirstTime, 4);
        sViewsWithIds.put(R.id.rlFooter, 5);
    }


    /**
     * Forwards image clicks to submitNumber on the presenter given to setData; setData returns
     * null for a null presenter.
     */
    public static class EnrollMinClickListener implements View.OnClickListener {
        private EnrollPresenter mData;

        public EnrollMinClickListener setData(EnrollPresenter data) {
            mData = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mData.submitNumber(arg0);
        }
    }
}
