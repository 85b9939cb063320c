/*
 * Binds an ADAInfoPresenter to a screen of five text views and two buttons, refreshing only the
 * views whose inputs changed. setAdaInfo and invalidateAll set bits in dirtyFlags and request a
 * rebind. Each of the presenter's five observable strings is registered to its own slot, and a
 * change in one of them sets a single bit through onFieldChange. executeBindings takes and clears
 * the bits under the lock, reads only the values whose masks match, and writes them to the views.
 * The two buttons forward clicks to the presenter through listener objects that are reused across
 * rebinds.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import ph.com.calmebex.mysmart.view.acctservices.ada.info.ADAInfoPresenter;

import smart.services.android.widget.R;

public class ActivityAdaInfoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.widget.Button primaryButton;
    public final android.widget.Button secondaryButton;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView firstText;

    private final android.widget.TextView secondText;

    private final android.widget.TextView thirdText;

    private final android.widget.TextView fourthText;

    private final android.widget.TextView fifthText;

    /**
     * Created on the first bind that has a non-null presenter and reused afterwards; each later
     * rebind only points it at the current presenter.
     */
    private ViewDetailsClickListener viewDetailsListener;
    private CancelClickListener cancelListener;
    /**
     * Bit set of pending work: 0x1 to 0x10 stand for observable slots 0 to 4, 0x20 for a new
     * presenter and 0x40 for a full refresh. It starts as all ones, so the binding counts as
     * pending until the constructor's invalidateAll replaces it with 0x40.
     */
    private long dirtyFlags = -1;
    public ActivityAdaInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // The 5 is the number of observable registration slots, matching the slots 0 to 4 passed
        // to updateRegistration in executeBindings.
        super(bindingComponent, root, 5);
        // Collects the eight bound views of the layout into an array indexed 0 to 7, with the root
        // layout at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.primaryButton = (android.widget.Button) bindings[6];
        this.primaryButton.setTag(null);
        this.secondaryButton = (android.widget.Button) bindings[7];
        this.secondaryButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (android.widget.TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[2];
        this.secondText.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[3];
        this.thirdText.setTag(null);
        this.fourthText = (android.widget.TextView) bindings[4];
        this.fourthText.setTag(null);
        this.fifthText = (android.widget.TextView) bindings[5];
        this.fifthText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; until that pass runs, hasPendingBindings reports true.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: 0x40 alone is enough because every mask tested in
            // executeBindings includes it, so all views and both listeners are refreshed.
            dirtyFlags = 0x40L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a single observable slot.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (26 == variableId) {
            setAdaInfo((ADAInfoPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private ADAInfoPresenter adaInfo;

    public void setAdaInfo(ADAInfoPresenter adaInfo) {
        this.adaInfo = adaInfo;
        synchronized(this) {
            // 0x20 is part of every mask, so a new presenter refreshes all five texts and both
            // click listeners.
            dirtyFlags |= 0x20L;
        }
        // Announces the change under the same id that setVariable accepts.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ADAInfoPresenter getAdaInfo() {
        return adaInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler only sets its bit,
        // and the bit decides which view updates: slot 0 feeds thirdText, 1 fourthText, 2
        // firstText, 3 fifthText and 4 secondText.
        switch (localFieldId) {
            case 0 :
                return onChangeAdaTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAdaSubtitle((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeAdaAmount((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeAdaDate((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeAdaCardNumber((android.databinding.ObservableField<String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested for it.
        return false;
    }
    private boolean onChangeAdaTitle(android.databinding.ObservableField<String> AdaTitle, int fieldId) {
        // ObservableField reports value changes with field id 0; any other id is ignored and
        // returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdaSubtitle(android.databinding.ObservableField<String> AdaSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdaAmount(android.databinding.ObservableField<String> AdaAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdaDate(android.databinding.ObservableField<String> AdaDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdaCardNumber(android.databinding.ObservableField<String> AdaCardNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while the views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String cardNumberAdaInfo = null;
        java.lang.String adaInfoFourthValue = null;
        java.lang.String adaInfoThirdValue = null;
        java.lang.String adaInfoFifthValue = null;
        java.lang.String adaInfoFirstValue = null;
        java.lang.String adaInfoSecondTextAndroidStringLblCcNumberCardNumberAdaInfo = null;
        ADAInfoPresenter adaInfo = this.adaInfo;
        CancelClickListener cancelAdaInfoInfoBAdaInfo122AndroidViewViewOnClickListener = null;
        ViewDetailsClickListener adaInfoViewDetailsBAdaInfo22AndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<String> adaInfoFirstText = null;
        android.databinding.ObservableField<String> adaInfoFourthText = null;
        android.databinding.ObservableField<String> adaInfoThirdText = null;
        android.databinding.ObservableField<String> adaInfoSecondText = null;
        android.databinding.ObservableField<String> adaInfoFifthText = null;

        // Listeners are rebuilt only for a new presenter or a full refresh (0x60). With a null
        // presenter both stay null, and the buttons are then left with no click listener.
        if ((dirtyFlags & 0x60L) != 0) {

                if (adaInfo != null) {
                    if (viewDetailsListener == null) {
                        viewDetailsListener = new ViewDetailsClickListener();
                    }
                    adaInfoViewDetailsBAdaInfo22AndroidViewViewOnClickListener = viewDetailsListener.setAdaInfo(adaInfo);
                    if (cancelListener == null) {
                        cancelListener = new CancelClickListener();
                    }
                    cancelAdaInfoInfoBAdaInfo122AndroidViewViewOnClickListener = cancelListener.setAdaInfo(adaInfo);
                }
        }
        // Mask 0x61 covers slot 0's own change or a presenter or full refresh. Example:
        // thirdText's value changes, so dirtyFlags becomes 0x1. 0x1 & 0x61 is nonzero, while 0x60,
        // 0x62, 0x64, 0x68 and 0x70 all miss it, so only thirdText is rewritten.
        if ((dirtyFlags & 0x61L) != 0) {

                if (adaInfo != null) {
                    // read adaInfo.thirdText
                    adaInfoThirdText = adaInfo.getThirdText();
                }
                // Moves slot 0's listener to the current observable, or drops it for null, so
                // later changes to this field set bit 0x1.
                updateRegistration(0, adaInfoThirdText);


                if (adaInfoThirdText != null) {
                    // read adaInfo.thirdText.get()
                    adaInfoThirdValue = adaInfoThirdText.get();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (adaInfo != null) {
                    // read adaInfo.fourthText
                    adaInfoFourthText = adaInfo.getFourthText();
                }
                updateRegistration(1, adaInfoFourthText);


                if (adaInfoFourthText != null) {
                    // read adaInfo.fourthText.get()
                    adaInfoFourthValue = adaInfoFourthText.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (adaInfo != null) {
                    // read adaInfo.firstText
                    adaInfoFirstText = adaInfo.getFirstText();
                }
                updateRegistration(2, adaInfoFirstText);


                if (adaInfoFirstText != null) {
                    // read adaInfo.firstText.get()
                    adaInfoFirstValue = adaInfoFirstText.get();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (adaInfo != null) {
                    // read adaInfo.fifthText
                    adaInfoFifthText = adaInfo.getFifthText();
                }
                updateRegistration(3, adaInfoFifthText);


                if (adaInfoFifthText != null) {
                    // read adaInfo.fifthText.get()
                    adaInfoFifthValue = adaInfoFifthText.get();
                }
        }
        // When the presenter or its secondText is null, the card value stays null and is still
        // passed to the lbl_cc_number format.
        if ((dirtyFlags & 0x70L) != 0) {

                if (adaInfo != null) {
                    // read adaInfo.secondText
                    adaInfoSecondText = adaInfo.getSecondText();
                }
                updateRegistration(4, adaInfoSecondText);


                if (adaInfoSecondText != null) {
                    // read adaInfo.secondText.get()
                    cardNumberAdaInfo = adaInfoSecondText.get();
                }


                // read @string/lbl_cc_number
                adaInfoSecondTextAndroidStringLblCcNumberCardNumberAdaInfo = this.secondText.getResources().getString(R.string.lbl_cc_number, cardNumberAdaInfo);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The primary button gets the cancel listener and the secondary button the
            // view-details listener. Both are replaced together, and only under 0x60.
            this.primaryButton.setOnClickListener(cancelAdaInfoInfoBAdaInfo122AndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(adaInfoViewDetailsBAdaInfo22AndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, adaInfoFirstValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, adaInfoSecondTextAndroidStringLblCcNumberCardNumberAdaInfo);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, adaInfoThirdValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, adaInfoFourthValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fifthText, adaInfoFifthValue);
        }
    }
    public static ActivityAdaInfoBinding bind(View view, DataBindingComponent bindingComponent) {

        // The root must carry the activity_ada_info layout tag; any other tag, or no tag at all,
        // throws RuntimeException before a binding is created.
        if (!"layout/activity_ada_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAdaInfoBinding(bindingComponent, view);
    }

    /**
     * Holds one presenter and forwards each click, with the clicked view, to its
     * onViewDetailsClick.
     */
    public static class ViewDetailsClickListener implements android.view.View.OnClickListener{
        private ADAInfoPresenter viewAdaInfo;

        public ViewDetailsClickListener setAdaInfo(ADAInfoPresenter adaInfo) {
            this.viewAdaInfo = adaInfo;
            // Returning null for a null presenter means the button gets no listener, instead of
            // one that would call through a null reference.
            return (adaInfo == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewAdaInfo.onViewDetailsClick(arg0);
        }
    }
    /**
     * Uses the same pattern as ViewDetailsClickListener but forwards clicks to onCancelClick.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private ADAInfoPresenter cancelAdaInfo;

        public CancelClickListener setAdaInfo(ADAInfoPresenter adaInfo) {
            this.cancelAdaInfo = adaInfo;
            return (adaInfo == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            cancelAdaInfo.onCancelClick(arg0);
        }
    }
}
