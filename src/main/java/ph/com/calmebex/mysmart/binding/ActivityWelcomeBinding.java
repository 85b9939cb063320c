/*
 * Binds the welcome screen to a WelcomePresenter. A ViewPager gets the presenter's pager adapter
 * and page change listener, and a skip button forwards clicks to the presenter's onNextClicked. No
 * observables are used, so only setting the presenter (bit 0x1) or a full invalidation (bit 0x2)
 * triggers work, and both share the mask 0x3. The click listener object is created once and
 * reused, with only its presenter swapped on each pass.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bindingkit.common.adapters.ViewPagerBindingAdapter;

import ph.com.calmebex.mysmart.view.welcome.WelcomePresenter;

import smart.services.android.widget.R;

public class ActivityWelcomeBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// The page indicator is found by id at index 3 and gets no binding; its tag is left as is.
		sViewsWithIds.put(R.id.pageIndicator, 3);
	}

	// views
	public final Button skipButton;
	private final LinearLayout rootLayout;
	public final LinearLayout pageIndicator;
	public final ViewPager viewPager;
	// variables
	private WelcomePresenter viewModel;
	// listeners
	private WelcomeClickListener clickListener;
	// runtime
	private long mDirtyFlags = -1;

	public ActivityWelcomeBinding(DataBindingComponent bindingComponent, View v) {
		// Zero observer slots, because the presenter's adapter and listeners are read directly
		// rather than observed.
		super(bindingComponent, v, 0);

		Object[] bindings = mapBindings(bindingComponent, v, 4, sBindingComponent,
				sViewsWithIds);

		skipButton = (Button) bindings[2];
		skipButton.setTag(null);

		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);

		pageIndicator = (LinearLayout) bindings[3];

		viewPager = (ViewPager) bindings[1];
		viewPager.setTag(null);

		setRootTag(v);
		
		// Replaces the initial -1 with 0x2, which is inside 0x3, so the first pass applies
		// whatever presenter is set, even a null one.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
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
		// Only variable id 26 is taken; other ids return false.
		if (26 == variableId) {
			setViewModel((WelcomePresenter) variable);
			return true;
		}

		return false;
	}

	public void setViewModel(WelcomePresenter variable) {
	    // update bindables and notify UI that binding objects have changed.
		this.viewModel = variable;
		synchronized(this) {
            mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(26);
		super.requestRebind();
	}

	public WelcomePresenter getViewModel() {
	    return viewModel;
	}
	

	/**
	 * Nothing is registered with updateRegistration, so there is no field change to handle.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		
		return false;
	}

	@Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        WelcomeClickListener viewModelAndroidDatabindingAddOnClickListenerClickListenerAndroidViewViewOnClickListener = null;
        ViewPager.OnPageChangeListener viewModelPageChangeListener = null;
        WelcomePresenter viewModel = this.viewModel;
        android.support.v4.app.FragmentPagerAdapter viewModelPagerAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {
                        // With a null presenter, the adapter, page listener and click listener all
                        // stay null and are applied as null below, detaching them from the views.
                        if (viewModel != null) {
                            viewModelPagerAdapter = viewModel.getPagerAdapter();
                            // The listener is made on the first pass with a presenter and reused
                            // afterwards.
                            if (clickListener == null) {
                                clickListener = new WelcomeClickListener();
                            }
                            viewModelAndroidDatabindingAddOnClickListenerClickListenerAndroidViewViewOnClickListener = clickListener.setViewModel(viewModel);
                            viewModelPageChangeListener = viewModel.getPageChangeListener();
                        }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.skipButton.setOnClickListener(viewModelAndroidDatabindingAddOnClickListenerClickListenerAndroidViewViewOnClickListener);
            ViewPagerBindingAdapter.setAdapter(this.viewPager, viewModelPagerAdapter, 0, viewModelPageChangeListener);
        }
    }
    // Listener Stub Implementations
    public static class WelcomeClickListener implements android.view.View.OnClickListener{
        private WelcomePresenter viewModel;
        public WelcomeClickListener setViewModel(WelcomePresenter viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null presenter, so the button's listener is cleared rather than
            // left holding no presenter.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Skip button clicks go to onNextClicked, with the button as the argument.
            this.viewModel.onNextClicked(arg0);
        }
    }
   
    public static ActivityWelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or construction is refused with the found tag in
        // the message.
        if (!"layout/activity_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWelcomeBinding(bindingComponent, view);
    }
}
