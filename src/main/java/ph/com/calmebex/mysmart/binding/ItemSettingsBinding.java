/*
 * Binds an ItemInfo to a settings row, and binds a profile picture to a shared observable taken
 * from DrawerPresenter. A change of the shared observable sets bit 0x1 through onFieldChange,
 * setSettingsItem sets 0x2, and invalidateAll sets 0x4. executeBindings takes the bits, updates
 * the row views under mask 0x6 and reloads the profile image under mask 0x5. A title starting with
 * "!" is shown without that mark and hides the divider.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import ph.com.calmebex.mysmart.etc.ItemInfo;
import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter;
import com.bindingkit.common.converters.VisibilityConverter;

import smart.services.android.widget.R;

public class ItemSettingsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions get fixed array indexes 7 to 11, so the
     * constructor can expose them as fields.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlNormal, 7);
        sViewsWithIds.put(R.id.flContainer, 8);
        sViewsWithIds.put(R.id.ivCaret, 9);
        sViewsWithIds.put(R.id.swSwitch, 10);
        sViewsWithIds.put(R.id.rlProfile, 11);
    }
    // views
    public final android.widget.FrameLayout flContainer;
    public final android.widget.ImageView ivArrow;
    public final android.widget.ImageView ivCaret;
    public final de.hdodenhof.circleimageview.CircleImageView ivProfile;
    private final android.widget.RelativeLayout rlProfileRoot;
    public final android.widget.RelativeLayout rlNormal;
    public final android.widget.RelativeLayout rlProfile;
    public final android.view.View divider;
    private final android.widget.TextView tvTitle;
    private final android.widget.TextView tvSubtitle;
    private final android.widget.TextView tvValue;
    public final SwitchCompat swSwitch;
    // variables
    private ItemInfo settingsItem;
    /**
     * 0x1 is the profile observable, 0x2 a new item and 0x4 a full refresh. The field holds all
     * ones until the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = -1;
    public ItemSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // One observable slot, used for the profile observable.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // flContainer, ivCaret, rlNormal, rlProfile and swSwitch are only exposed; executeBindings
        // never writes to them, and their tags are not cleared.
        this.flContainer = (android.widget.FrameLayout) bindings[8];
        this.ivArrow = (android.widget.ImageView) bindings[2];
        this.ivArrow.setTag(null);
        this.ivCaret = (android.widget.ImageView) bindings[9];
        this.ivProfile = (de.hdodenhof.circleimageview.CircleImageView) bindings[4];
        this.ivProfile.setTag(null);
        this.rlProfileRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlProfileRoot.setTag(null);
        this.rlNormal = (android.widget.RelativeLayout) bindings[7];
        this.rlProfile = (android.widget.RelativeLayout) bindings[11];
        this.divider = (android.view.View) bindings[1];
        this.divider.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (android.widget.TextView) bindings[5];
        this.tvSubtitle.setTag(null);
        this.tvValue = (android.widget.TextView) bindings[6];
        this.tvValue.setTag(null);
        this.swSwitch = (SwitchCompat) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks, so a full refresh redraws the row and reloads the profile
            // image.
            dirtyFlags = 0x4L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 14 is accepted; any other id returns false.
        if (14 == variableId) {
            setSettingsItem((ItemInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSettingsItem(ItemInfo settingsItem) {
        this.settingsItem = settingsItem;
        synchronized(this) {
            // Bit 0x2 redraws only the row views; the profile image depends on 0x1 or 0x4.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileTitle(android.databinding.ObservableField<String> ProfileTitle, int fieldId) {
        // ObservableField signals value changes with field id 0; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes arriving during this pass schedule another
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String settingsItemExtra = null;
        java.lang.String settingsItemSubtitle = null;
        ItemInfo settingsItem = this.settingsItem;
        java.lang.String settingsItemTitle = null;
        android.databinding.ObservableField<String> profileTitle = null;
        java.lang.String profileTitleGet = null;
        java.lang.String settingsItemTitleSubstring1SettingsItemTitle = null;
        boolean settingsItemTitleStartsWithPrefix = false;
        boolean settingsItemTitleStartsWithPrefixSettingsItemTitle = false;
        boolean boolSettingsItemExtraSettingsItemExtraTrueFalse = false;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null item all three strings stay null, so the title counts as not
                // starting with "!" and the divider receives the visibility for true.
                if (settingsItem != null) {
                    // read settingsItem.icon
                    settingsItemExtra = settingsItem.getExtra();
                    // read settingsItem.subtitle
                    settingsItemSubtitle = settingsItem.getLabel();
                    // read settingsItem.title
                    settingsItemTitle = settingsItem.getName();
                }
                if (settingsItemTitle != null) {
                    // read settingsItem.title.startsWith("!")
                    settingsItemTitleStartsWithPrefix = settingsItemTitle.startsWith("!");
                }
            // Records which title branch is taken, but only in the local copy: 0x10 for a "!"
            // title and 0x8 otherwise. The 0x10 bit limits the substring call below to titles that
            // need it.
            if ((dirtyFlags & 0x6L) != 0) {
                if(settingsItemTitleStartsWithPrefix) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (settingsItem.title.startsWith("!")) ? false : true
                settingsItemTitleStartsWithPrefixSettingsItemTitle = !settingsItemTitleStartsWithPrefix;
                // read TextUtils.isEmpty(settingsItem.icon) ? false : true
                boolSettingsItemExtraSettingsItemExtraTrueFalse = !android.text.TextUtils.isEmpty(settingsItemExtra);
        }
        // The profile observable is fetched from a static method on each refresh and re-registered
        // in slot 0, so a later change to its value sets 0x1 and reloads only the image.
        if ((dirtyFlags & 0x5L) != 0) {

                // read DrawerPresenter.getStringObservableFromCompanion()
                profileTitle = DrawerPresenter.getStringObservableFromCompanion();

            updateRegistration(0, profileTitle);


                if (profileTitle != null) {
                    // read DrawerPresenter.getStringObservableFromCompanion().get()
                    profileTitleGet = profileTitle.get();
                }
        }
        // Example: the title "!Wi-Fi" sets 0x10 and substring(1) gives "Wi-Fi" for tvTitle; a
        // title of only "!" gives an empty string.
        if ((dirtyFlags & 0x10L) != 0 && settingsItemTitle != null) {

                // read settingsItem.title.substring(1)
                settingsItemTitleSubstring1SettingsItemTitle = settingsItemTitle.substring(1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The arrow is visible only when extra is non-empty, and the same extra string is the
            // icon source passed to loadSetIcon.
            this.ivArrow.setVisibility(VisibilityConverter.toVisibility(boolSettingsItemExtraSettingsItemExtraTrueFalse));
            ImageBindings.loadSetIcon(this.ivArrow, settingsItemExtra);
            // a leading "!" is stripped from the shown title and hides the divider
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, ((settingsItemTitleStartsWithPrefix) ? (settingsItemTitleSubstring1SettingsItemTitle) : (settingsItemTitle)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, settingsItemSubtitle);
            // tvValue receives the full title, including any leading "!".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, settingsItemTitle);
            this.divider.setVisibility(VisibilityConverter.toVisibility(settingsItemTitleStartsWithPrefixSettingsItemTitle));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The string from the profile observable, possibly null, is the image source, and
            // src_default_profile is passed as both drawable arguments.
            ImageBindings.loadImage(this.ivProfile, profileTitleGet, getDrawableFromResource(this.ivProfile, R.drawable.src_default_profile), getDrawableFromResource(this.ivProfile, R.drawable.src_default_profile), true, false);
        }
    }

    public static ItemSettingsBinding bind(View view, DataBindingComponent bindingComponent) {

        // The root must carry the item_settings layout tag, or a RuntimeException is thrown.
        if (!"layout/item_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSettingsBinding(bindingComponent, view);
    }

}
