/*
 * Binds a web screen layout holding a SwipeRefreshLayout around a WebView; no variables or
 * observables are bound. The only dirty bit, 0x1, is set by invalidateAll, so executeBindings does
 * work once per invalidation. On that pass it reads the srl_colors integer array and hands it to
 * SwipeRefreshBindingAdapter.configure with a null refresh listener.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;

import smart.services.android.widget.R;

public class ActivityWebBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// The WebView is found by its id at index 2 and keeps its tag; the binding only exposes
		// it.
		sViewsWithIds.put(R.id.wvContent, 2);
	}

	// views
	public final SwipeRefreshLayout refreshLayout;
	public final WebView webView;
	private final RelativeLayout rootLayout;
	// runtime
	private long mDirtyFlags = -1;

	public ActivityWebBinding(DataBindingComponent bindingComponent, View v) {
		// Zero observer slots, since nothing observable is bound.
		super(bindingComponent, v, 0);

		Object[] bindings = mapBindings(bindingComponent, v, 3, sBindingComponent,
				sViewsWithIds);

		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);

		refreshLayout = (SwipeRefreshLayout) bindings[1];
		refreshLayout.setTag(null);

		webView = (WebView) bindings[2];

		setRootTag(v);
		
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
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
		
		// There are no variables, so every id is refused.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		
		// Nothing is registered with updateRegistration, so no field change can arrive here.
		return false;
	}
	

	@Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int[] refreshLayoutResourcesGetIntegerArraySRlColors = null;

        if ((dirtyFlags & 0x1L) != 0) {
                
                
                // The colors are read through the refresh layout's own resources.
                refreshLayoutResourcesGetIntegerArraySRlColors = this.refreshLayout.getResources().getIntArray(R.array.srl_colors);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // A null listener is passed, so this binding attaches no refresh handling of its own.
            SwipeRefreshBindingAdapter.configure(this.refreshLayout, refreshLayoutResourcesGetIntegerArraySRlColors, (SwipeRefreshLayout.OnRefreshListener)null);
        }
    }
   
    public static ActivityWebBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or construction is refused with the found tag in
        // the message.
        if (!"layout/activity_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebBinding(bindingComponent, view);
    }
}
