/*
 * Binds one welcome carousel page, a WelcomeFragment.PageContent set as the slide variable, to an
 * image and a title text. The slide is read on each rebind rather than observed. Setting it sets
 * bit 0x1 and a full invalidation sets 0x2, and executeBindings refreshes both views when either
 * bit in 0x3 is set.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.mysmart.view.welcome.WelcomeFragment;

public class CarouselFragmentWelcomeBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    /**
     * Null, so the root, image and title are all located through their binding tags, and each has
     * its tag cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
	// views
	public final ImageView imageView;
	private final LinearLayout rootLayout;
	public final TextView titleText;
	// variables
	private WelcomeFragment.PageContent slide;
	// runtime
	private long mDirtyFlags = -1;

	public CarouselFragmentWelcomeBinding(DataBindingComponent bindingComponent, View v) {
		// Zero observer slots, because PageContent is read through getters and never registered.
		super(bindingComponent, v, 0);

		Object[] bindings = mapBindings(bindingComponent, v, 3, sBindingComponent,
				sViewsWithIds);

		imageView = (ImageView) bindings[1];
		imageView.setTag(null);

		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);

		titleText = (TextView) bindings[2];
		titleText.setTag(null);

		setRootTag(v);
		
		// Replaces the initial -1 with 0x2, so the first pass applies the slide, or the null
		// defaults if none is set yet.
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
		// Only variable id 14 is taken; other ids return false.
		if (14 == variableId) {
			setSlide((WelcomeFragment.PageContent) variable);
			return true;
		}

		return false;
	}

	public void setSlide(WelcomeFragment.PageContent variable) {
	    // update bindables and notify UI that binding objects have changed.
		this.slide = variable;
		synchronized(this) {
            mDirtyFlags |= 0x1L;
		}
		// Notifies listeners of id 14 before scheduling the rebind that applies the slide.
		notifyPropertyChanged(14);
		super.requestRebind();
	}
	

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		
		return false;
	}

	@Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a slide set during the pass triggers another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int slideImageRes = 0;
        java.lang.String slideTitle = null;
        WelcomeFragment.PageContent slide = this.slide;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null slide, the image resource stays 0 and the title null, and both are
                // still applied to the views below.
                if (slide != null) {
                    // read slide.imageRes
                    slideImageRes = slide.getImageRes();
                    // read slide.text
                    slideTitle = slide.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The resource id is handed to ImageBindings.loadResourceImage even when it is 0.
            ImageBindings.loadResourceImage(this.imageView, slideImageRes);
            TextViewBindingAdapter.setText(this.titleText, slideTitle);
        }
    }
   
    public static CarouselFragmentWelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or construction is refused with the found tag in
        // the message.
        if (!"layout/carousel_fragment_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CarouselFragmentWelcomeBinding(bindingComponent, view);
    }
}
