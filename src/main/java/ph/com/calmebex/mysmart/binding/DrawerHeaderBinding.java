/*
 * Binds the navigation drawer header to a DrawerPresenter: the subscription, user-account and
 * profile-image observables feed the greeting, e-mail, mobile number, VIP badge and profile
 * picture. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits and updates just the views whose inputs
 * changed. Each observable is registered in a numbered slot by updateRegistration, and
 * onFieldChange routes a change in that slot to its bit. The profile picture and the header
 * container share one reused click listener that forwards to the presenter.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bindingkit.common.converters.VisibilityConverter;
import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.mysmart.view.custom.VipBadge;
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.UserAccount;

import smart.services.android.widget.R;

public class DrawerHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag, mapped to their index in the array
     * mapBindings returns; these three carry no binding expressions and are only exposed as
     * fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivIcon, 7);
        sViewsWithIds.put(R.id.ivCaret, 8);
        sViewsWithIds.put(R.id.llContainer, 9);
    }

    // views
    public final ImageView ivCaret;
    public final ImageView ivIcon;
    public final CircleImageView ivProfile;
    public final VipBadge vipBadge;
    public final RelativeLayout llContainer;
    private final RelativeLayout rootLayout;
    public final RelativeLayout overviewContainer;
    public final TextView tvGreeting;
    public final TextView tvEmail;
    public final TextView tvMobile;
    // variables
    private DrawerPresenter overview;
    // listeners
    private OverviewClickListener mOverviewListener;

    /**
     * Kept in mOverviewListener and reused across rebinds. setOverview returns null when given
     * null, so the bound views then get no listener at all rather than one holding a null
     * presenter.
     */
    public static class OverviewClickListener implements View.OnClickListener {
        private DrawerPresenter overview;
        
        public OverviewClickListener setOverview(DrawerPresenter value) {
            this.overview = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.overview.onClick2(arg0);
        }
    }
    
    // bit set of bindings that still have to be refreshed
    private long mDirtyFlags = -1;

    /**
     * Passes 3 as the number of observable slots: subscription, profile image and user account.
     * mapBindings fills a 10-entry array, with indices 0 to 6 found through the layout's binding
     * tags and 7 to 9 through sViewsWithIds; each tagged view's tag is cleared once captured.
     */
    public DrawerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivCaret = (ImageView) bindings[8];
        this.ivIcon = (ImageView) bindings[7];
        this.ivProfile = (CircleImageView) bindings[1];
        this.ivProfile.setTag(null);
        this.vipBadge = (VipBadge) bindings[6];
        this.vipBadge.setTag(null);
        this.llContainer = (RelativeLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overviewContainer = (RelativeLayout) bindings[3];
        this.overviewContainer.setTag(null);
        this.tvGreeting = (TextView) bindings[2];
        this.tvGreeting.setTag(null);
        this.tvEmail = (TextView) bindings[4];
        this.tvEmail.setTag(null);
        this.tvMobile = (TextView) bindings[5];
        this.tvMobile.setTag(null);
        // invalidateAll replaces the initial -1 flags with 0x10, so the first binding pass
        // refreshes every view.
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * Bit 0x10 stands for a full refresh: every mask tested in executeBindings includes it, so one
     * pass rebinds all views, including the profile image.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    /**
     * Reads the flags under the same lock the setters and change handlers use, so a bit set on
     * another thread is seen here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only the variable id 26 is handled, as the presenter; any other id returns false and leaves
     * the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setOverview((DrawerPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 feeds every section except the profile image (mask 0x12), because the image
     * observable comes from a static getter on DrawerPresenter rather than from this instance.
     */
    public void setOverview(DrawerPresenter overview) {
        this.overview = overview;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public DrawerPresenter getOverview() {
        return this.overview;
    }

    /**
     * Local ids match the slot numbers passed to updateRegistration in executeBindings: 0
     * subscription, 1 profile-image string, 2 user account. Unknown ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubscription((ObservableField<Subscription>) object, fieldId);
            case 1 :
                return onChangeName((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUser((ObservableField<UserAccount>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the binding dirty; any other property id returns false, so no rebind
     * follows.
     */
    private boolean onChangeSubscription(ObservableField<Subscription> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the profile-image string from DrawerPresenter.getStringObservableFromCompanion,
     * so its changes set bit 0x2 and reload only the picture.
     */
    private boolean onChangeName(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives the greeting text and the e-mail text and visibility.
     */
    private boolean onChangeUser(ObservableField<UserAccount> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the dirty bits under the lock, so a change arriving while views are being
     * updated sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean overviewSubscriptionEmailNotEmpty = false;
        DrawerPresenter overview = this.overview;
        java.lang.String overviewGreeting = null;
        java.lang.String overviewUserName = null;
        ObservableField<Subscription> overviewSubscription = null;
        java.lang.String overviewMobileText = null;
        java.lang.String overviewSubscriptionMobileNumber = null;
        boolean overviewSubscriptionIsVip;
        java.lang.String overviewSubscriptionEmail;
        boolean overviewUserNameIsEmpty;
        OverviewClickListener overviewOnClickListener;
        boolean overviewSubscriptionMobileNumberIsEmpty;

        // 0x1d is any of subscription (0x1), user (0x4), presenter (0x8) or full refresh (0x10).
        // After only a profile-image change (0x2) this block is skipped and its locals take the
        // defaults in the else branch.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (overview != null) {
                    overviewSubscription = overview.getSubscription();
                }
                // Re-registers slot 0 on the current field so a later set on it reaches
                // onChangeSubscription. With a null presenter the field stays null and the values
                // below fall back to no VIP badge and no number.
                updateRegistration(0, overviewSubscription);

                Subscription overviewSubscriptionValue = overviewSubscription != null ? overviewSubscription.get() : null;

                if (overviewSubscriptionValue != null) {
                    overviewSubscriptionIsVip = overviewSubscriptionValue.isVip();
                    overviewSubscriptionMobileNumber = overviewSubscriptionValue.getDisplayName();
                } else {
                    overviewSubscriptionMobileNumber = null;
                    overviewSubscriptionIsVip = false;
                }

                overviewSubscriptionMobileNumberIsEmpty = TextUtils.isEmpty(overviewSubscriptionMobileNumber);
                // Bits 0x80 and 0x100 exist only within this pass and record whether the display
                // name is present; 0x80 later gates building the prefixed number.
                if((dirtyFlags & 0x19L) != 0) {
                    if(overviewSubscriptionMobileNumberIsEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

            } else {
                overviewSubscriptionIsVip = false;
                overviewSubscriptionMobileNumberIsEmpty = false;
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<UserAccount> overviewUserAccountObservableField = overview != null ? overview.getUserAccount() : null;
                updateRegistration(2, overviewUserAccountObservableField);

                UserAccount overviewUserAccount = overviewUserAccountObservableField != null ? overviewUserAccountObservableField.get() : null;

                overviewUserName = overviewUserAccount != null ? overviewUserAccount.getLabel() : null;
                // The profile's e-mail (UserAccount keeps it as subTypeName).
                overviewSubscriptionEmail = overviewUserAccount != null ? overviewUserAccount.getSubTypeName() : null;
                overviewSubscriptionEmailNotEmpty = !TextUtils.isEmpty(overviewSubscriptionEmail);

                // Bit 0x20 (name present) later gates formatting the named greeting; 0x40 records
                // the empty case.
                overviewUserNameIsEmpty = TextUtils.isEmpty(overviewUserName);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(overviewUserNameIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            } else {
                overviewUserNameIsEmpty = false;
                overviewSubscriptionEmail = null;
            }

            // Only a presenter change or full refresh rebinds the listener; a null presenter
            // yields a null listener, which clears both click handlers below.
            if ((dirtyFlags & 0x18L) != 0 && overview != null) {
                overviewOnClickListener = (((mOverviewListener == null) ? (mOverviewListener = new OverviewClickListener()) : mOverviewListener).setOverview(overview));
            } else {
                overviewOnClickListener = null;
            }
        } else {
            overviewOnClickListener = null;
            overviewUserName = null;
            overviewUserNameIsEmpty = false;
            overviewSubscriptionIsVip = false;
            overviewSubscriptionMobileNumberIsEmpty = false;
            overviewSubscriptionEmail = null;
            overviewSubscriptionMobileNumber = null;
        }

        java.lang.String overviewProfileImageUrl;
        // 0x12 is an image change (0x2) or a full refresh. The observable comes from a static
        // getter, so it is read even when no presenter is set.
        if ((dirtyFlags & 0x12L) != 0) {
            ObservableField<java.lang.String> overviewProfileImage = DrawerPresenter.getStringObservableFromCompanion();
            updateRegistration(1, overviewProfileImage);

            overviewProfileImageUrl = overviewProfileImage != null ? overviewProfileImage.get() : null;
        } else {
            overviewProfileImageUrl = null;
        }

        // Prefixes a literal "0" to the display name, e.g. "123" becomes "0123". It is only built
        // when 0x80 says the name is non-empty, so a null name never turns into "0null".
        java.lang.String overviewPrefixedMobileNumber = (dirtyFlags & 0x80L) != 0 ? "0" + overviewSubscriptionMobileNumber : null;
        java.lang.String overviewNamedGreeting = (dirtyFlags & 0x20L) != 0 ? tvGreeting.getResources().getString(R.string.lbl_overview_name, overviewUserName) : null;
        if ((dirtyFlags & 0x1cL) != 0) {
            // An empty or null name shows the plain lbl_overview_hi string; otherwise
            // lbl_overview_name is formatted with the name.
            overviewGreeting = overviewUserNameIsEmpty ? tvGreeting.getResources().getString(R.string.lbl_overview_hi) : overviewNamedGreeting;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // An empty display name clears the mobile text with "" instead of showing a lone
            // prefix.
            overviewMobileText = overviewSubscriptionMobileNumberIsEmpty ? "" : overviewPrefixedMobileNumber;
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.ivProfile.setOnClickListener(overviewOnClickListener);
            this.overviewContainer.setOnClickListener(overviewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The default profile drawable is passed for both drawable arguments, and the URL may
            // be null when the observable or its value is null.
            ImageBindings.loadImage(this.ivProfile, overviewProfileImageUrl, getDrawableFromResource(this.ivProfile, R.drawable.src_default_profile), getDrawableFromResource(this.ivProfile, R.drawable.src_default_profile), true, false);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.vipBadge.setVisibility(VisibilityConverter.toVisibility(overviewSubscriptionIsVip));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, overviewMobileText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGreeting, overviewGreeting);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, overviewSubscriptionEmail);
            // The e-mail view gets the visibility for false when the subTypeName value is empty or
            // null.
            this.tvEmail.setVisibility(VisibilityConverter.toVisibility(overviewSubscriptionEmailNotEmpty));
        }
    }
    /**
     * Accepts only a root whose tag is "layout/drawer_header_0"; any other tag, including null,
     * throws RuntimeException naming the tag.
     */
    public static DrawerHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/drawer_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerHeaderBinding(bindingComponent, view);
    }
}
