/*
 * Binds an AddOnPresenter onto an add-on card: the promo name as title, a divider, a details
 * button, an action button and an auto-renew switch. setPresenter marks bit 0x1 and requests a
 * rebind. executeBindings reads the presenter and its addOn, then pushes text, visibility, checked
 * state and listeners in one pass. Three nested listener classes forward view events to the
 * current presenter. One instance of each is cached in a field and re-pointed on every bind, so a
 * rebind does not allocate new listeners.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bindingkit.common.converters.VisibilityConverter;

import java.util.List;

import ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter;
import ph.com.calmebex.smartapi.models.model.AddOn;

import smart.services.android.widget.R;

public class OverviewAddonsContentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The container is listed by id at binding index 6, so it is located by its id and not by
        // a binding tag, which is why the constructor leaves its tag alone.
        sViewsWithIds.put(R.id.llContainer, 6);
    }
    // views
    public final android.widget.LinearLayout container;
    private final android.support.v7.widget.CardView cardRoot;
    private final android.view.View divider;
    private final android.widget.TextView detailsButton;
    private final android.widget.TextView actionButton;
    public final android.support.v7.widget.SwitchCompat toggleSwitch;
    public final android.widget.TextView titleText;
    // variables
    private ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter mPresenter;
    // listeners
    private OverviewAddonsContentBinding.AddonsActionClickListener mPresenterOnSubscribeClickAndroidViewViewOnClickListener;
    private OverviewAddonsContentBinding.AddonsDetailClickListener mPresenterOnCancelClickAndroidViewViewOnClickListener;
    private OverviewAddonsContentBinding.AddonsCheckedListener mPresenterOnToggleAndroidWidgetToggleButtonMBooleanAndroidWidgetCompoundButtonOnCheckedChangeListener;

    public OverviewAddonsContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots are mapped: 0 is the card, 1 the title, 2 the divider, 3 the details button,
        // 4 the action button, 5 the switch and 6 the container.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[6];
        this.cardRoot = (android.support.v7.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.divider.setTag(null);
        this.detailsButton = (android.widget.TextView) bindings[3];
        this.detailsButton.setTag(null);
        this.actionButton = (android.widget.TextView) bindings[4];
        this.actionButton.setTag(null);
        this.toggleSwitch = (android.support.v7.widget.SwitchCompat) bindings[5];
        this.toggleSwitch.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a new presenter and bit 0x2 marks a full rebind. The value -1 is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Variable id 16 is the presenter; any other id returns false and changes nothing.
        if (16 == variableId) {
            setPresenter((ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared under the lock, so a presenter set during this pass
            // still triggers one more pass.
            mDirtyFlags = 0;
        }
        AddOnPresenter presenter = mPresenter;
        boolean presenterIsActive = false;
        java.lang.String presenterTitle = null;
        boolean presenterAddOnHasComponents = false;
        boolean presenterDetailsAvailableBoolean = false;
        boolean presenterAddOnIsSubscribable = false;
        OverviewAddonsContentBinding.AddonsDetailClickListener presenterOnCancelClick = null;
        AddOn presenterAddOn = null;
        boolean presenterAddOnIsAutoRenew = false;
        OverviewAddonsContentBinding.AddonsCheckedListener presenterOnToggle;
        OverviewAddonsContentBinding.AddonsActionClickListener presenterOnSubscribeClick;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null presenter leaves active, details-available and all three listeners at
                // false or null. presenterAddOn also stays null, so the title, the subscribable
                // flag and the auto-renew state all fall back to null or false.
                if (presenter != null) {
                    // read presenter.active
                    presenterIsActive = presenter.isActive();
                    // read presenter.detailsAvailable
                    presenterDetailsAvailableBoolean = presenter.isDetailsAvailable();
                    // listeners are created once and rebound to the current presenter
                    presenterOnSubscribeClick = (((mPresenterOnSubscribeClickAndroidViewViewOnClickListener == null)) ? (mPresenterOnSubscribeClickAndroidViewViewOnClickListener = new OverviewAddonsContentBinding.AddonsActionClickListener()) : (mPresenterOnSubscribeClickAndroidViewViewOnClickListener)).setPresenter(presenter);
                    // Each setPresenter returns the listener itself when the presenter is non-null
                    // and null otherwise, so the views receive either the cached listener or no
                    // listener.
                    presenterOnCancelClick = (((mPresenterOnCancelClickAndroidViewViewOnClickListener == null)) ? (mPresenterOnCancelClickAndroidViewViewOnClickListener = new OverviewAddonsContentBinding.AddonsDetailClickListener()) : (mPresenterOnCancelClickAndroidViewViewOnClickListener)).setPresenter(presenter);
                    presenterOnToggle = (((mPresenterOnToggleAndroidWidgetToggleButtonMBooleanAndroidWidgetCompoundButtonOnCheckedChangeListener == null)) ? (mPresenterOnToggleAndroidWidgetToggleButtonMBooleanAndroidWidgetCompoundButtonOnCheckedChangeListener = new OverviewAddonsContentBinding.AddonsCheckedListener()) : (mPresenterOnToggleAndroidWidgetToggleButtonMBooleanAndroidWidgetCompoundButtonOnCheckedChangeListener)).setPresenter(presenter);
                    // read presenter.addOn
                    presenterAddOn = presenter.addOn;
                }
                else {
                    presenterDetailsAvailableBoolean = false;
                    presenterOnSubscribeClick = null;
                    presenterOnCancelClick = null;
                    presenterOnToggle = null;
                }


                List<AddOn.Component> presenterAddOnComponents;
                if (presenterAddOn != null) {
                    presenterTitle = presenterAddOn.getPromoName();
                    // The action button is shown only when the add-on reports a high-value
                    // component.
                    presenterAddOnIsSubscribable = presenterAddOn.hasHighValueComponent();
                    // read presenter.addOn.components
                    presenterAddOnComponents = presenterAddOn.getComponents();
                    // read presenter.addOn.isAutoRenew
                    presenterAddOnIsAutoRenew = presenterAddOn.isAutoRenewalOn();
                }
                else {
                    presenterAddOnComponents = null;
                }


                // read presenter.addOn.components.size() > 0
                presenterAddOnHasComponents = (presenterAddOnComponents != null ? presenterAddOnComponents.size() : 0) > 0;
        }
        else {
            // These are only placeholders for the path where neither bit 0x1 nor 0x2 is set. The
            // block below is skipped in that case, so none of these values reaches the views.
            presenterOnToggle = null;
            presenterAddOnIsAutoRenew = false;
            presenterOnSubscribeClick = null;
            presenterAddOnIsSubscribable = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.divider.setVisibility(VisibilityConverter.toVisibility(presenterAddOnHasComponents));
            // The details button is wired to the listener that calls the presenter's
            // onCancelClick.
            this.detailsButton.setOnClickListener(presenterOnCancelClick);
            this.detailsButton.setVisibility(VisibilityConverter.toVisibility(presenterDetailsAvailableBoolean));
            this.actionButton.setOnClickListener(presenterOnSubscribeClick);
            this.actionButton.setVisibility(VisibilityConverter.toVisibility(presenterAddOnIsSubscribable));
            // The checked state is applied before the listener is attached, and it comes from the
            // add-on's auto-renewal flag.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, presenterAddOnIsAutoRenew);
            this.toggleSwitch.setVisibility(VisibilityConverter.toVisibility(presenterIsActive));
            // The change listener is attached with no inverse-binding listener, so toggles go only
            // to the presenter's onToggle and do not write back into any bound value.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(toggleSwitch, presenterOnToggle, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, presenterTitle);
        }
    }

    public static OverviewAddonsContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind refuses any root whose tag is not "layout/item_overview_addons_content_0" and
        // throws a RuntimeException.
        if (!"layout/item_overview_addons_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewAddonsContentBinding(bindingComponent, view);
    }

    /**
     * Forwards each checked change, with the button and its new state, to the presenter last
     * passed to setPresenter.
     */
    public static class AddonsCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value;
        public AddonsCheckedListener setPresenter(ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button,boolean isChecked) {
            this.value.onToggle(button, isChecked);
        }
    }
    /**
     * Forwards a click to the presenter's onCancelClick. The binding attaches it to the details
     * button.
     */
    public static class AddonsDetailClickListener implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value;
        public AddonsDetailClickListener setPresenter(ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCancelClick(view);
        }
    }
    /**
     * Forwards a click to the presenter's onSubscribeClick. The binding attaches it to the action
     * button.
     */
    public static class AddonsActionClickListener implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value;
        public AddonsActionClickListener setPresenter(ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onSubscribeClick(view);
        }
    }
}
