/*
 * Binds a usage screen layout to a UsagePresenter. The layout holds a tab strip, a pager and a
 * title that shows an error message. A call to setViewModel, or a change to the observed error
 * field, sets bits in dirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits, then pushes the presenter's pager adapter, click handler and error text into the
 * views. The title's visibility is derived from the error being non-null, and the tabs and pager
 * get the opposite input.
 */
package ph.com.calmebex.mysmart.binding;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import com.bindingkit.common.adapters.ViewPagerBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import ph.com.calmebex.mysmart.view.hermosa.usage.UsagePresenter;

public class ActivityHermosaUsageBinding extends ViewDataBinding {

    /**
     * Both tables are null: the layout has no included layouts and no views found only by id, so
     * every bound view comes from a binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    public final TabLayout tabLayout;
    public final TextView title;
    public final ViewPager pager;

    /**
     * Created on the first bind with a non-null presenter and reused afterwards, so a rebind only
     * swaps the presenter it forwards to.
     */
    private UsageClickListener clickListener;

    private final LinearLayout root;

    // Bit 0: error message field changed, bit 1: view model changed, bit 2: initial binding.
    private long dirtyFlags = -1;

    public ActivityHermosaUsageBinding(DataBindingComponent component, View view) {
        super(component, view, 1);

        // Slots of the returned array are 0 root, 1 tabs, 2 pager and 3 title; each tag is cleared
        // once its view is taken.
        Object[] bindings = mapBindings(component, view, 4, INCLUDES, VIEW_IDS);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.tabLayout = (TabLayout) bindings[1];
        this.tabLayout.setTag(null);

        this.title = (TextView) bindings[3];
        this.title.setTag(null);

        this.pager = (ViewPager) bindings[2];
        this.pager.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 is replaced by the initial-binding bit
            // alone; every mask tested in executeBindings includes that bit.
            dirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        // Only variable id 2 is taken; any other id returns false, so the caller knows the value
        // was not stored here.
        if (2 == variableId) {

            setViewModel((UsagePresenter) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(UsagePresenter viewModel) {

        this.viewModel = viewModel;

        synchronized (this) {

            dirtyFlags |= 0x2L;

        }

        // Notifies observers of this binding that property 2 changed, then schedules a rebind; the
        // new presenter is only read when executeBindings runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        boolean fieldChanged = false;

        switch (localFieldId) {

            case 0:
                fieldChanged = onChangeStatus((ObservableField<String>) object, fieldId);
                break;
        }

        return fieldChanged;
    }

    private boolean onChangeStatus(ObservableField<String> errorMsg, int fieldId) {

        boolean fieldChanged = true;

        // ObservableField.set reports fieldId 0, so any set on the error field marks bit 0 and
        // returns true; other ids are ignored.
        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x1L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    @Override
    protected void executeBindings() {

        // Flags are copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        UsagePresenter viewModel = this.viewModel;

        boolean errorMsgStatus = false;
        boolean errorMsgStatus1 = false;
        String errorMsg = null;

        UsagePresenter.UsagePagerAdapter usagePresenter_pagerAdapter = null;
        UsageClickListener viewModelLoadUsageAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Mask 0x6 is true for a new presenter or the initial pass but not for an error-text
            // change alone (0x1), so the listener and adapter are only refreshed then.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {

                    usagePresenter_pagerAdapter = viewModel.pagerAdapter;

                    if (clickListener == null) {

                        clickListener = new UsageClickListener();
                        this.clickListener = clickListener;
                    } else {

                        clickListener = this.clickListener;
                    }

                    viewModelLoadUsageAndroidViewViewOnClickListener = clickListener
                            .setViewModel(viewModel);
                }
            }

            ObservableField<String> errorMsgValue =
                    (viewModel != null) ? viewModel.errorMessage : null;

            // Re-registering on each pass moves slot 0's observer to the current presenter's
            // field; a null presenter passes null and drops the old observer.
            updateRegistration(0, errorMsgValue);

            if (errorMsgValue != null) {

                errorMsg = errorMsgValue.get();
            }

            // With error text "No data", the title shows it with input true and the tabs and pager
            // get false; with null, the title gets false and they get true.
            errorMsgStatus = errorMsg != null;
            errorMsgStatus1 = errorMsg == null;
        }

        if ((dirtyFlags & 0x7L) != 0) {

            this.tabLayout.setVisibility(VisibilityConverter.toVisibility(errorMsgStatus1));
            TextViewBindingAdapter.setText(this.title, errorMsg);
            this.title.setVisibility(VisibilityConverter.toVisibility(errorMsgStatus));

            this.pager.setVisibility(VisibilityConverter.toVisibility(errorMsgStatus1));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.title.setOnClickListener(viewModelLoadUsageAndroidViewViewOnClickListener);

            ViewPagerBindingAdapter.setAdapter(this.pager, usagePresenter_pagerAdapter, 0,
                    (ViewPager.OnPageChangeListener) null);
        }
    }

    public static ActivityHermosaUsageBinding bind(View view, DataBindingComponent component) {

        // The root's tag must equal this layout's tag string; a null or different tag throws
        // before any view is cast.
        if (!"layout/activity_hermosa_usage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivityHermosaUsageBinding(component, view);
    }

    private UsagePresenter viewModel;

    public static class UsageClickListener implements View.OnClickListener {
        private UsagePresenter presenter;

        public UsageClickListener setViewModel(UsagePresenter viewModel) {

            this.presenter = viewModel;
            // Returns null for a null presenter, so the result can go straight to
            // setOnClickListener.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {

            presenter.loadUsage(v);
        }
    }
}
