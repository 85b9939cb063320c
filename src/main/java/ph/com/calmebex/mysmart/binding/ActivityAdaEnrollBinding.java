/*
 * Binds the enroll screen's layout and sends clicks on its two image buttons and two buttons to an
 * ADAEnrollPresenter. The constructor maps the views through mapBindings, then invalidateAll marks
 * the binding dirty and requests a rebind. setEnrollViewModel, or setVariable with id 26, sets bit
 * 0x1 and requests another rebind. executeBindings takes and clears the dirty bits under the lock
 * and, when either of the two low bits is set, gives each button a listener that forwards to the
 * presenter. The four listener objects are kept in fields and reused, so a new presenter only
 * changes where their clicks go.
 */
package ph.com.calmebex.mysmart.binding;

import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.acctservices.ada.enroll.ADAEnrollPresenter;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class ActivityAdaEnrollBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that are found by their resource id rather than by a binding tag, each mapped to its
     * slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.textView fills slot 5, the title. Because it is located by id, its tag is never
        // cleared below, unlike slots 0 to 4.
        sViewsWithIds.put(R.id.textView, 5);
    }

    public final ImageButton firstImageButton;
    public final ImageButton secondImageButton;
    public final AppCompatButton appCompatButton;
    public final Button button;
    private final RelativeLayout llRoot;
    public final TextView tvTitle;
    private ADAEnrollPresenter enrollViewModel;
    /**
     * Bit 0x1 means the presenter changed and bit 0x2 means a full rebind was asked for. The
     * starting value of -1L is replaced in the constructor by invalidateAll. All reads and writes
     * happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ActivityAdaEnrollBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: indices 0 to 4 come from binding tags in the layout and index 5 comes from
        // sViewsWithIds. Each cast below depends on that slot order.
        Object[] bindings = mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds);
        this.firstImageButton = (ImageButton) bindings[2];
        // Tagged views have their binding tag cleared once they are mapped, so the tag does not
        // stay on the view.
        this.firstImageButton.setTag(null);
        this.secondImageButton = (ImageButton) bindings[3];
        this.secondImageButton.setTag(null);
        this.appCompatButton = (AppCompatButton) bindings[1];
        this.appCompatButton.setTag(null);
        this.button = (Button) bindings[4];
        this.button.setTag(null);
        this.llRoot = (RelativeLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvTitle = (TextView) bindings[5];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. That is harmless, because
            // executeBindings treats 0x1 and 0x2 the same way through the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 26 is the enroll presenter. Any other id returns false, telling the caller
        // that this binding did not take the variable.
        if (26 == variableId) {
            setEnrollViewModel((ADAEnrollPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEnrollViewModel(ADAEnrollPresenter enrollViewModel) {
        // Only the dirty flag is guarded by the lock; the field itself is written before the lock
        // is taken.
        this.enrollViewModel = enrollViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 26 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ADAEnrollPresenter getEnrollViewModel() {
        return enrollViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a presenter set during this
            // pass raises a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ADAEnrollPresenter enrollViewModel = this.enrollViewModel;
        FirstImageButtonClickListener firstImageButtonClick = null;
        SecondImageButtonClickListener secondImageButtonClick = null;
        AppCompatButtonClickListener appCompatButtonClick = null;
        ButtonClickListener buttonClick = null;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean adaPresenterJavaLangObjectNull = false;

            adaPresenterJavaLangObjectNull = (enrollViewModel) != (null);
            // With a null presenter, all four local listeners stay null, so the block below
            // removes every click listener.
            if (adaPresenterJavaLangObjectNull) {

                // listeners are created once and reused on later bindings
                if (appCompatButtonClickListener == null) {
                    appCompatButtonClickListener = new AppCompatButtonClickListener();
                }

                // The presenter is non-null here, so setPresenter returns the same listener
                // instance rather than null.
                appCompatButtonClick = appCompatButtonClickListener.setPresenter(enrollViewModel);

                if (firstImageButtonClickListener == null) {
                    firstImageButtonClickListener = new FirstImageButtonClickListener();
                }

                firstImageButtonClick = firstImageButtonClickListener.setPresenter(enrollViewModel);

                if (secondImageButtonClickListener == null) {
                    secondImageButtonClickListener = new SecondImageButtonClickListener();
                }

                secondImageButtonClick = secondImageButtonClickListener.setPresenter(enrollViewModel);

                if (buttonClickListener == null) {
                    buttonClickListener = new ButtonClickListener();
                }

                buttonClick = buttonClickListener.setPresenter(enrollViewModel);
            }
        }
        // All four buttons are updated together whenever either bit of 0x3 was set, whether the
        // listeners are live or null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstImageButton.setOnClickListener(firstImageButtonClick);
            this.secondImageButton.setOnClickListener(secondImageButtonClick);
            this.appCompatButton.setOnClickListener(appCompatButtonClick);
            this.button.setOnClickListener(buttonClick);
        }
    }
    public static ActivityAdaEnrollBinding bind(View root, DataBindingComponent bindingComponent) {
        // mapBindings expects this tag on the root view of this layout. Any other root throws, and
        // the message shows the tag that was found.
        if (!"layout/activity_ada_enroll_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityAdaEnrollBinding(bindingComponent, root);
    }
    private AppCompatButtonClickListener appCompatButtonClickListener;
    private FirstImageButtonClickListener firstImageButtonClickListener;
    private SecondImageButtonClickListener secondImageButtonClickListener;
    private ButtonClickListener buttonClickListener;
    /**
     * setPresenter returns null for a null presenter, so one expression can both store the
     * presenter and give the caller null for clearing the click. onClick passes the clicked view
     * to onAppCompatButtonClick.
     */
    public static class AppCompatButtonClickListener implements View.OnClickListener{
        private ADAEnrollPresenter presenter;
        public AppCompatButtonClickListener setPresenter(ADAEnrollPresenter value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.onAppCompatButtonClick(arg0);
        }
    }
    /**
     * This works like AppCompatButtonClickListener, but it is attached to firstImageButton and
     * forwards to onFirstImageButtonClick.
     */
    public static class FirstImageButtonClickListener implements View.OnClickListener{
        private ADAEnrollPresenter presenter;
        public FirstImageButtonClickListener setPresenter(ADAEnrollPresenter value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.onFirstImageButtonClick(arg0);
        }
    }
    /**
     * This works like AppCompatButtonClickListener, but it is attached to secondImageButton and
     * forwards to onSecondImageButtonClick.
     */
    public static class SecondImageButtonClickListener implements View.OnClickListener{
        private ADAEnrollPresenter presenter;
        public SecondImageButtonClickListener setPresenter(ADAEnrollPresenter value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.onSecondImageButtonClick(arg0);
        }
    }
    /**
     * This works like AppCompatButtonClickListener, but it is attached to button and forwards to
     * onButtonClick.
     */
    public static class ButtonClickListener implements View.OnClickListener{
        private ADAEnrollPresenter presenter;
        public ButtonClickListener setPresenter(ADAEnrollPresenter value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.onButtonClick(arg0);
        }
    }
}
