/*
 * Binds a consent screen, a TabLayout above a NoSwipeViewPager, to a ConsentPagerPresenter. The
 * presenter's observable consentMode flag decides the tab strip's visibility, and its pagerAdapter
 * is given to the pager. Dirty bit 0x1 marks a consentMode change, 0x2 a new presenter, and 0x4
 * the full refresh the constructor requests. executeBindings re-reads the flag for any of these
 * bits but resets the pager's adapter only for 0x2 or 0x4.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import ph.com.calmebex.mysmart.view.custom.NoSwipeViewPager;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentPagerPresenter;

public class ConsentBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TabLayout tabLayout;
    public final NoSwipeViewPager viewPager;
    private final RelativeLayout rootLayout;
    // variables
    private ConsentPagerPresenter viewModel;
    /**
     * Holds -1 until the constructor's invalidateAll narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public ConsentBinding2(DataBindingComponent bindingComponent, View root) {
        // Uses one observable slot, id 0, for consentMode.
        super(bindingComponent, root, 1);

        // Maps three tagged views: the root at slot 0, the tabs at 1 and the pager at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (TabLayout) bindings[1];
        this.tabLayout.setTag(null);
        this.viewPager = (NoSwipeViewPager) bindings[2];
        this.viewPager.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both the 0x7 and 0x6 masks, so the first pass sets both the visibility
            // and the adapter.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if any views have pending updates due to new data
     * being set.
     */
    @Override
    public boolean hasPendingBindings() {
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
            // Accepts only variable id 26; any other id returns false.
            case 26:
                setViewModel((ConsentPagerPresenter) variable);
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
    public void setViewModel(ConsentPagerPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 makes the next pass re-read both consentMode and pagerAdapter.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Marks the bindings depending on the changed observable field as dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelVisible(ObservableBoolean viewModelVisible, int fieldId) {
        // Only fieldId 0, reported by the observable on set(), marks consentMode dirty.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConsentPagerPresenter.ConsentPagerAdapter viewModelPagerAdapter = null;
        ConsentPagerPresenter viewModel = this.viewModel;
        ObservableBoolean viewModelVisible = null;
        boolean viewModelVisibleGet = false;

        if ((dirtyFlags & 0x7L) != 0) {

            // A null presenter or a null field leaves the flag false and unregisters slot 0, so
            // visibility is computed from false.
            viewModelVisible = viewModel != null ? viewModel.consentMode : null;
            updateRegistration(0, viewModelVisible);
            if (viewModelVisible != null) {
                viewModelVisibleGet = viewModelVisible.get();
            }
            // Example: toggling consentMode gives flags 0x1, and 0x1 & 0x6 = 0, so the adapter is
            // not re-read and the pager keeps its current adapter.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    viewModelPagerAdapter = viewModel.pagerAdapter;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.tabLayout.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelVisibleGet));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null presenter passes a null adapter to the pager.
            com.bindingkit.common.adapters.ViewPagerBindingAdapter.setAdapter(this.viewPager, viewModelPagerAdapter, 0, (ViewPager.OnPageChangeListener) null);
        }
    }

    public static ConsentBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag, including null, throws.
        if (!"layout/activity_consent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConsentBinding2(bindingComponent, view);
    }
}
