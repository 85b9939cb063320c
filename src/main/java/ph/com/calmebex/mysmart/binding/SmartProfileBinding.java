/*
 * Keeps the profile screen's views in step with a ProfileViewModel. setProfileViewModel and the
 * five observable fields that the model exposes raise bits in mDirtyFlags, and requestRebind
 * schedules executeBindings. executeBindings reads and clears those bits, then refreshes only the
 * views whose sources changed. In the other direction, six watchers copy text edited in the
 * ProfileItem rows back into the UserAccount held by the model's profile field. Four click
 * listeners forward taps on the save button and three picker rows to the model, and bind checks
 * the root view's layout tag before building the binding.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ph.com.calmebex.mysmart.view.custom.ProfileItem;
import ph.com.calmebex.mysmart.view.settings.profile.ProfileViewModel;
import ph.com.calmebex.smartapi.models.model.UserAccount;

public class SmartProfileBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no id lookup table, so mapBindings finds all nine views by
     * their binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final LinearLayout mRoot;
    private final Button mSaveButton;
    public final ProfileItem mBirthDateItem;
    public final ProfileItem mExtraItem;
    public final ProfileItem mFirstNameItem;
    public final ProfileItem mGenderItem;
    public final ProfileItem mLastNameItem;
    public final ProfileItem mMaritalStatusItem;
    public final ProfileItem mMiddleNameItem;
    // variables
    private ProfileViewModel mProfileViewModel;
    // listeners
    private SaveClickListener mSaveClickListener;
    /**
     * These listener objects are created lazily in executeBindings and then reused across rebinds;
     * setValue only repoints them at the current model.
     */
    private GenderClickListener mGenderClickListener;
    private MaritalStatusClickListener mMaritalStatusClickListener;
    private BirthDateClickListener mBirthDateClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mExtraWatcher = new ExtraWatcher();
    /**
     * Each watcher is attached to its row only when the 0x40 bit is set, and it writes one row's
     * edited content back into the profile's UserAccount.
     */
    private InverseBindingListener mFirstNameWatcher = new FirstNameWatcher();
    private InverseBindingListener mGenderWatcher = new GenderWatcher();
    private InverseBindingListener mLastNameWatcher = new LastNameWatcher();
    private InverseBindingListener mMaritalStatusWatcher = new MaritalStatusWatcher();
    private InverseBindingListener mMiddleNameWatcher = new MiddleNameWatcher();
    // dirty flag
    private long mDirtyFlags = -1;
    
    /**
     * The value 5 is the count of observed local fields, matching slots 0 to 4 that
     * executeBindings registers and onFieldChange dispatches. mapBindings fills a nine-slot array
     * whose indices match the casts below.
     */
    public SmartProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mSaveButton = (Button) bindings[8];
        this.mSaveButton.setTag(null);
        this.mBirthDateItem = (ProfileItem) bindings[5];
        this.mBirthDateItem.setTag(null);
        this.mExtraItem = (ProfileItem) bindings[4];
        this.mExtraItem.setTag(null);
        this.mFirstNameItem = (ProfileItem) bindings[1];
        this.mFirstNameItem.setTag(null);
        this.mGenderItem = (ProfileItem) bindings[7];
        this.mGenderItem.setTag(null);
        this.mLastNameItem = (ProfileItem) bindings[3];
        this.mLastNameItem.setTag(null);
        this.mMaritalStatusItem = (ProfileItem) bindings[6];
        this.mMaritalStatusItem.setTag(null);
        this.mMiddleNameItem = (ProfileItem) bindings[2];
        this.mMiddleNameItem.setTag(null);
        // setRootTag links the root to this binding, and invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x40 replaces the -1 start value and any earlier bits. Every mask that
            // executeBindings tests includes 0x40, so a full invalidation reads all fields,
            // rebuilds the listeners and attaches the watchers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is waiting for executeBindings, which zeroes them all at
            // the start of its pass.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (26 == variableId) {
            setProfileViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is part of every per-field mask (0x61, 0x62, 0x64, 0x68, 0x70) and of 0x60. So a
     * new model makes the next pass re-read all five observables and rebuild the click listeners.
     */
    public void setProfileViewModel(ProfileViewModel ProfileViewModel) {
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ProfileViewModel getProfileViewModel() {
        return mProfileViewModel;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that updateRegistration received: 0 firstName, 1 birthDate, 2
        // middleName, 3 profile, 4 lastName. Unknown slots return false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeBirthDate((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeMiddleName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeProfile((ObservableField<UserAccount>) object, fieldId);
            case 4 :
                return onChangeLastName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstName(ObservableField<String> firstName, int fieldId) {
        // fieldId 0 means the whole ObservableField changed, as happens when its value is set.
        // Only then is 0x1 raised and true returned; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBirthDate(ObservableField<String> birthDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMiddleName(ObservableField<String> middleName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfile(ObservableField<UserAccount> profile, int fieldId) {
        // A new UserAccount in profile raises 0x8, which refreshes all six text rows that are fed
        // by its getters.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastName(ObservableField<String> lastName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A change that arrives during this pass
        // therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String birthDateGet = null;
        String firstNameGet = null;
        String middleNameGet = null;
        String lastNameGet = null;
        // The model is read once into a local, so the whole pass works against one model even if
        // setProfileViewModel runs meanwhile.
        ProfileViewModel viewModel = mProfileViewModel;
        SaveClickListener saveClick = null;
        GenderClickListener genderClick = null;
        MaritalStatusClickListener maritalStatusClick = null;
        BirthDateClickListener birthDateClick = null;
        String typeCodeProfileGet = null;
        String noteProfileGet = null;
        String labelProfileGet = null;
        String extraProfileGet = null;
        String subTypeCodeProfileGet = null;
        String referenceProfileGet = null;

        // 0x7f covers all seven bits. If none is set, every view update below is skipped as well.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Listeners are rebuilt only for a new model (0x20) or a full invalidation (0x40).
            // With a null model the four locals stay null, so the views below receive null click
            // listeners.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                if (mSaveClickListener == null) {
                    mSaveClickListener = new SaveClickListener();
                }
                saveClick = mSaveClickListener.setValue(viewModel);
                if (mGenderClickListener == null) {
                    mGenderClickListener = new GenderClickListener();
                }
                genderClick = mGenderClickListener.setValue(viewModel);
                if (mMaritalStatusClickListener == null) {
                    mMaritalStatusClickListener = new MaritalStatusClickListener();
                }
                maritalStatusClick = mMaritalStatusClickListener.setValue(viewModel);
                if (mBirthDateClickListener == null) {
                    mBirthDateClickListener = new BirthDateClickListener();
                }
                birthDateClick = mBirthDateClickListener.setValue(viewModel);
            }
            // Example: setProfileViewModel leaves the flags at 0x20, and 0x20 & 0x61 = 0x20, so
            // firstName is fetched again. A change to birthDate alone gives 0x02, and 0x02 & 0x61
            // = 0, so this block is skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> firstName = null;
                if (viewModel != null) {
                    firstName = viewModel.getFirstName();
                }
                // Moves slot 0's change listener to the current field, or drops it when the field
                // is null, so that later sets on that field reach onFieldChange with slot 0.
                updateRegistration(0, firstName);
                if (firstName != null) {
                    firstNameGet = firstName.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> birthDate = null;
                if (viewModel != null) {
                    birthDate = viewModel.getBirthDate();
                }
                updateRegistration(1, birthDate);
                if (birthDate != null) {
                    birthDateGet = birthDate.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> middleName = null;
                if (viewModel != null) {
                    middleName = viewModel.getMiddleName();
                }
                updateRegistration(2, middleName);
                if (middleName != null) {
                    middleNameGet = middleName.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<UserAccount> profile = null;
                if (viewModel != null) {
                    profile = viewModel.getProfile();
                }
                updateRegistration(3, profile);
                // If the model, the field or its value is null, all six strings stay null and the
                // rows below are given null content.
                UserAccount profileGet = null;
                if (profile != null) {
                    profileGet = profile.get();
                }
                if (profileGet != null) {
                    typeCodeProfileGet = profileGet.getTypeCode();
                    subTypeCodeProfileGet = profileGet.getSubTypeCode();
                    referenceProfileGet = profileGet.getReference();
                    noteProfileGet = profileGet.getNote();
                    labelProfileGet = profileGet.getLabel();
                    extraProfileGet = profileGet.getExtra();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> lastName = null;
                if (viewModel != null) {
                    lastName = viewModel.getLastName();
                }
                updateRegistration(4, lastName);
                if (lastName != null) {
                    lastNameGet = lastName.get();
                }
            }
        }

        // On a new model or a full invalidation, the click listeners are applied even when they
        // are null.
        if ((dirtyFlags & 0x60L) != 0) {
            this.mSaveButton.setOnClickListener(saveClick);
            this.mBirthDateItem.setOnClickListener(birthDateClick);
            this.mGenderItem.setOnClickListener(genderClick);
            this.mMaritalStatusItem.setOnClickListener(maritalStatusClick);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The birth date row is the only content row fed by its own observable rather than by
            // the UserAccount, and it has no watcher writing back.
            this.mBirthDateItem.setContent(birthDateGet);
        }
        // Rows are filled from UserAccount as follows: extra to the extra row, label to first
        // name, typeCode to gender, note to last name, subTypeCode to marital status, reference to
        // middle name. The watchers write the same six fields back.
        if ((dirtyFlags & 0x68L) != 0) {
            this.mExtraItem.setContent(extraProfileGet);
            this.mFirstNameItem.setContent(labelProfileGet);
            this.mGenderItem.setContent(typeCodeProfileGet);
            this.mLastNameItem.setContent(noteProfileGet);
            this.mMaritalStatusItem.setContent(subTypeCodeProfileGet);
            this.mMiddleNameItem.setContent(referenceProfileGet);
        }
        // Only invalidateAll sets 0x40, so the watchers are attached on the first pass and after
        // each full invalidation, not on every model change.
        if ((dirtyFlags & 0x40L) != 0) {
            ProfileItem.setContentChangedListener(this.mExtraItem, mExtraWatcher);
            ProfileItem.setContentChangedListener(this.mFirstNameItem, mFirstNameWatcher);
            ProfileItem.setContentChangedListener(this.mGenderItem, mGenderWatcher);
            ProfileItem.setContentChangedListener(this.mLastNameItem, mLastNameWatcher);
            ProfileItem.setContentChangedListener(this.mMaritalStatusItem, mMaritalStatusWatcher);
            ProfileItem.setContentChangedListener(this.mMiddleNameItem, mMiddleNameWatcher);
        }
        // The first, last and middle name rows take their error text from the model's firstName,
        // lastName and middleName fields, while their content comes from the profile.
        if ((dirtyFlags & 0x61L) != 0) {
            this.mFirstNameItem.setError(firstNameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.mLastNameItem.setError(lastNameGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.mMiddleNameItem.setError(middleNameGet);
        }
    }
    /**
     * A root tagged for any other layout, or with no tag, throws a RuntimeException that names the
     * tag found.
     */
    public static SmartProfileBinding bind(View view,DataBindingComponent bindingComponent) {
        if (!"layout/activity_smart_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SmartProfileBinding(bindingComponent, view);
    }
    /**
     * Copies the extra row's content into the UserAccount held by the model's profile, and does
     * nothing if the model, the field or its value is null. The write goes into that object, not
     * through profile.set.
     */
    private class ExtraWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mExtraItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setExtra(content);
                    }
                }
            }
        }
    }
    /**
     * Works like ExtraWatcher, but writes the first name row into label.
     */
    private class FirstNameWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mFirstNameItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setLabel(content);
                    }
                }
            }
        }
    }
    /**
     * Works like ExtraWatcher, but writes the gender row into typeCode.
     */
    private class GenderWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mGenderItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setTypeCode(content);
                    }
                }
            }
        }
    }
    /**
     * Works like ExtraWatcher, but writes the last name row into note.
     */
    private class LastNameWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mLastNameItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setNote(content);
                    }
                }
            }
        }
    }
    /**
     * Works like ExtraWatcher, but writes the marital status row into subTypeCode.
     */
    private class MaritalStatusWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mMaritalStatusItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setSubTypeCode(content);
                    }
                }
            }
        }
    }
    /**
     * Works like ExtraWatcher, but writes the middle name row into reference.
     */
    private class MiddleNameWatcher implements InverseBindingListener {
        @Override
        public void onChange() {
            String content = mMiddleNameItem.getContent();
            ProfileViewModel viewModel = mProfileViewModel;
            if (viewModel != null) {
                ObservableField<UserAccount> profile = viewModel.getProfile();
                if (profile != null) {
                    UserAccount profileGet = profile.get();
                    if (profileGet != null) {
                        profileGet.setReference(content);
                    }
                }
            }
        }
    }
    /**
     * setValue returns null for a null model, so the caller installs no listener. executeBindings
     * calls setValue only with a non-null model, so value is set whenever onClick runs from a
     * listener installed there.
     */
    public static class BirthDateClickListener implements View.OnClickListener{
        private ProfileViewModel value;
        public BirthDateClickListener setValue(ProfileViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        } @Override
        public void onClick(View view) {
            this.value.pickBirthDate(view);
        }
    }
    /**
     * Same pattern, forwarding taps to pickMaritalStatus.
     */
    public static class MaritalStatusClickListener implements View.OnClickListener{
        private ProfileViewModel value;
        public MaritalStatusClickListener setValue(ProfileViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        } @Override
        public void onClick(View view) {
            this.value.pickMaritalStatus(view);
        }
    }
    /**
     * Same pattern, forwarding taps to pickGender.
     */
    public static class GenderClickListener implements View.OnClickListener{
        private ProfileViewModel value;
        public GenderClickListener setValue(ProfileViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        } @Override
        public void onClick(View view) {
            this.value.pickGender(view);
        }
    }
    /**
     * Same pattern, forwarding taps on the save button to saveProfile.
     */
    public static class SaveClickListener implements View.OnClickListener{
        private ProfileViewModel value;
        public SaveClickListener setValue(ProfileViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        } @Override
        public void onClick(View view) {
            this.value.saveProfile(view);
        }
    }
}
