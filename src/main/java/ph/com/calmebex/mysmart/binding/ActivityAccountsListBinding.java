/*
 * Binds the accounts list screen to an AccountsListPresenter. The presenter's number field flows
 * both ways with the search box, and its input error is shown on that box. Its status message
 * picks whether the swipe-refresh list or the message text is visible, and its adapter and two
 * click handlers go to the list, the search icon and the message. Setters and field-change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and refreshes only the views whose bits are set.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import com.bindingkit.common.layouts.LayoutManagers;
import ph.com.calmebex.mysmart.view.accountlist.AccountsListAdapter;
import ph.com.calmebex.mysmart.view.accountlist.AccountsListPresenter;
import smart.services.android.widget.R;

public class ActivityAccountsListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that have no binding expressions are located by resource id through this table rather
     * than by a layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText etSearch;
    public final ImageView ivSearch;
    private final RelativeLayout rlRoot;
    public final RelativeLayout rlFooter;
    public final RecyclerView rvAccounts;
    public final SwipeRefreshLayout srlAccounts;
    public final TextView tvEnroll;
    public final TextView tvEmpty;
    /**
     * The current presenter, possibly null; read both by executeBindings and by the text
     * write-back listener.
     */
    private AccountsListPresenter mViewModel;

    /**
     * Listener objects are created once and then reused across presenter changes; only their
     * target presenter is swapped.
     */
    private FirstAccountsClickListener mFirstListener;
    private SecondAccountsClickListener mSecondListener;
    private InverseBindingListener mEtCallback;
    /**
     * Bit meanings: 0x1 number field changed, 0x2 input error changed, 0x4 status message changed,
     * 0x8 presenter replaced, 0x10 full invalidation. Always read and written under
     * synchronized(this).
     */
    private long mDirtyFlags;


    static {
        sViewsWithIds = new SparseIntArray();
        // rlFooter and tvEnroll fill binding slots 6 and 7; executeBindings never touches either
        // of them.
        sViewsWithIds.put(R.id.rlFooter, 6);
        sViewsWithIds.put(R.id.tvEnroll, 7);
    }


    public ActivityAccountsListBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable-field slots this binding registers through
        // updateRegistration, numbered 0 to 2.
        super(bindingComponent, root, 3);
        // Writes the edited search text back into the presenter.
        this.mEtCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String etSearchString = TextViewBindingAdapter.getTextString(etSearch);
                AccountsListPresenter viewModel = mViewModel;
                // With no presenter, or a presenter whose getNumberField() returns null, the typed
                // text is simply dropped.
                boolean viewModelJavaLangObjectNull = (viewModel != null);
                boolean numberFieldJavaLangObjectNull = false;
                if (viewModelJavaLangObjectNull) {


                    ObservableField<String> numberField = viewModel.getNumberField();


                    numberFieldJavaLangObjectNull = (numberField != null);
                    if (numberFieldJavaLangObjectNull) {


                        numberField.set(etSearchString);
                    }
                }

            }
        };
        // All bits are set while the views are being mapped; invalidateAll at the end narrows this
        // to 0x10.
        this.mDirtyFlags = -1L;

        // mapBindings fills eight slots: indexes 0 to 5 come from view tags in the layout, and 6
        // and 7 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[5];
        // Views found by tag have that tag cleared once mapped; rlFooter and tvEnroll, found by
        // id, keep theirs.
        this.etSearch.setTag((Object) null);
        this.ivSearch = (ImageView) bindings[4];
        this.ivSearch.setTag((Object) null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag((Object) null);
        this.rlFooter = (RelativeLayout) bindings[6];
        this.rvAccounts = (RecyclerView) bindings[3];
        this.rvAccounts.setTag((Object) null);
        this.srlAccounts = (SwipeRefreshLayout) bindings[2];
        this.srlAccounts.setTag((Object) null);
        this.tvEnroll = (TextView) bindings[7];
        this.tvEmpty = (TextView) bindings[1];
        this.tvEmpty.setTag((Object) null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full bind.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * 0x10 is part of every mask in executeBindings (31, 25, 24, 26, 28 and 16). The next pass
     * therefore rereads every presenter value and also runs the once-only setup block. Assigning
     * rather than OR-ing loses nothing, because 0x10 already covers every other bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    /**
     * True from any change until the next executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 26 is accepted and routed to setViewModel; any other id changes nothing and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            this.setViewModel((AccountsListPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * ORs in 0x8, which is part of masks 25, 24, 26 and 28. A new presenter therefore rereads the
     * number field, adapter, listeners, input error and status message, but not the 0x10-only
     * setup. notifyPropertyChanged(26) tells observers of this binding that the variable changed.
     */
    public void setViewModel(AccountsListPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public AccountsListPresenter getViewModel() {
        return mViewModel;
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 is the number field, 1 the input
     * error, 2 the status message. The bit set follows the slot, not the handler's name: slot 1
     * goes to onChangeViewModelTitle, which sets 0x2, the bit that rereads getInputError.
     * Returning true makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retucChangeViewModelEmptyValue = false;
        switch (localFieldId) {
            case 0:
                retucChangeViewModelEmptyValue = onChangeViewModelSearch((ObservableField<String>) object, fieldId);
                break;


            case 1:
                retucChangeViewModelEmptyValue = onChangeViewModelTitle((ObservableField<String>) object, fieldId);
                break;


            case 2:
                retucChangeViewModelEmptyValue = onChangeViewModelEmpty((ObservableField<String>) object, fieldId);
                break;
        }
        return retucChangeViewModelEmptyValue;
    }

    /**
     * fieldId 0 is the whole-value change an ObservableField reports on set(); any other id is
     * ignored and returns false, so no rebind follows.
     */
    private boolean onChangeViewModelSearch(ObservableField<String> ViewModelSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2, so the next pass reruns only the 26-mask work: getInputError and etSearch's error.
     */
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x4, so the next pass reruns only the 28-mask work: status message text and the two
     * visibilities.
     */
    private boolean onChangeViewModelEmpty(ObservableField<String> ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a change that arrives mid-pass sets fresh
     * bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String viewModelTitleAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModen = null;
        ObservableField<String> viewModelTitle = null;
        SecondAccountsClickListener viewModelSecondAccountsClickListener = null;
        boolean viewModelEmptyJavaLangObjectNullViewModelEmptyn1 = false;
        ObservableField<String> viewModelSearch = null;
        boolean viewModelEmptyJavaLangObjectNull = false;
        AccountsListAdapter viewModelAccountsListAdapter = null;
        FirstAccountsClickListener viewModelFirstAccountsClickListener = null;
        ObservableField<String> viewModelEmpty = null;
        String viewModelSearchnValue = null;
        String viewModelEmptyAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModennull = null;
        AccountsListPresenter viewModel = this.mViewModel;
        // 31 is the union of all five bits, so any pending change enters the value-reading
        // section.
        if ((31L & dirtyFlags) != 0L) {


            if ((25L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelSearch = viewModel.getNumberField();
                }

                // Keeps slot 0 watching the current number field; passing null when there is no
                // presenter drops the previous registration.
                this.updateRegistration(0, viewModelSearch);

                if (viewModelSearch != null) {
                    viewModelSearchnValue = viewModelSearch.get();
                }
            }
            if ((24L & dirtyFlags) != 0L) {

                if (viewModel != null) {


                    // The adapter is taken from getAdapter() on each presenter change. With a
                    // null presenter the RecyclerView gets a null adapter.
                    viewModelAccountsListAdapter = viewModel.getAdapter();


                    // Reuses the cached listener when it exists, so repeated presenter swaps do
                    // not allocate new listeners.
                    viewModelFirstAccountsClickListener = this.mFirstListener;
                    if (viewModelFirstAccountsClickListener == null) {


                        viewModelFirstAccountsClickListener = new FirstAccountsClickListener();


                        this.mFirstListener = viewModelFirstAccountsClickListener;
                    }


                    // Inside this branch the presenter is non-null, so setViewModel returns the
                    // listener itself.
                    viewModelFirstAccountsClickListener =
                            viewModelFirstAccountsClickListener.setViewModel(viewModel);


                    viewModelSecondAccountsClickListener = this.mSecondListener;
                    if (viewModelSecondAccountsClickListener == null) {


                        viewModelSecondAccountsClickListener = new SecondAccountsClickListener();


                        this.mSecondListener = viewModelSecondAccountsClickListener;
                    }


                    viewModelSecondAccountsClickListener =
                            viewModelSecondAccountsClickListener.setViewModel(viewModel);
                }


            }
            // Mask 26 is 0x2 | 0x8 | 0x10: an input-error change, a new presenter or a full
            // invalidation.
            if ((26L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelEmpty = viewModel.getInputError();
                }

                this.updateRegistration(1, viewModelEmpty);

                if (viewModelEmpty != null) {
                    viewModelEmptyAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModennull = viewModelEmpty.get();
                }
            }
            // Mask 28 is 0x4 | 0x8 | 0x10: a status-message change, a new presenter or a full
            // invalidation.
            if ((28L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelTitle = viewModel.getStatusMessage();
                }

                this.updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModen = viewModelTitle.get();
                }


                // Exactly one of these two flags is true. A non-null message, even an empty one,
                // shows tvEmpty and hides srlAccounts; a null message does the reverse.
                viewModelEmptyJavaLangObjectNullViewModelEmptyn1 = (viewModelTitleAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModen == null);
                viewModelEmptyJavaLangObjectNull = (viewModelTitleAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModen != null);
            }
        }
        if ((26L & dirtyFlags) != 0L) {

            this.etSearch.setError(viewModelEmptyAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModennull);
        }
        if ((25L & dirtyFlags) != 0L) {

            // The watcher writes typed text into the number field, which fires bit 0x1 and comes
            // back here with the same text. TextViewBindingAdapter.setText leaves the view alone
            // when the text is unchanged, so the loop stops there.
            TextViewBindingAdapter.setText(this.etSearch, viewModelSearchnValue);
        }
        // Bit 0x10 is set only by invalidateAll. The text watcher, linear layout manager and swipe
        // colours from R.array.srl_colors are therefore applied on the first pass and after each
        // later invalidateAll; the refresh listener passed is null.
        if ((16L & dirtyFlags) != 0L) {

            TextViewBindingAdapter.setTextWatcher(this.etSearch, null, null, null, mEtCallback);
            RecyclerViewBindingAdapter.setLayoutManager(this.rvAccounts, LayoutManagers.linear());
            SwipeRefreshBindingAdapter.configure(this.srlAccounts, this.srlAccounts.getResources().getIntArray(R.array.srl_colors),
                    (SwipeRefreshLayout.OnRefreshListener) null);
        }
        // With no presenter, all three locals are still null, so the views get null listeners and
        // the list a null adapter.
        if ((24L & dirtyFlags) != 0L) {

            this.ivSearch.setOnClickListener(viewModelFirstAccountsClickListener);
            RecyclerViewBindingAdapter.setAdapter(this.rvAccounts, viewModelAccountsListAdapter);
            this.tvEmpty.setOnClickListener(viewModelSecondAccountsClickListener);
        }
        if ((28L & dirtyFlags) != 0L) {

            this.srlAccounts.setVisibility(VisibilityConverter.toVisibility(viewModelEmptyJavaLangObjectNullViewModelEmptyn1));
            TextViewBindingAdapter.setText(this.tvEmpty, viewModelTitleAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModen);
            this.tvEmpty.setVisibility(VisibilityConverter.toVisibility(viewModelEmptyJavaLangObjectNull));
        }
    }

    /**
     * Accepts only a root whose tag is "layout/activity_accounts_list_0"; any other tag throws a
     * RuntimeException that quotes the tag found.
     */
    public static ActivityAccountsListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_accounts_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAccountsListBinding(bindingComponent, view);
    }

    /**
     * Attached to tvEmpty; forwards clicks to the presenter's onRetryClick. Returning null for a
     * null presenter means executeBindings never installs it without a target.
     */
    public static class SecondAccountsClickListener implements View.OnClickListener {
        private AccountsListPresenter mViewModel;

        public SecondAccountsClickListener setViewModel(AccountsListPresenter value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.mViewModel.onRetryClick(arg0);
        }
    }

    /**
     * Attached to ivSearch; forwards clicks to the presenter's onRegisterClick, with the same
     * null-presenter rule as the listener above.
     */
    public static class FirstAccountsClickListener implements View.OnClickListener {
        private AccountsListPresenter mViewModel;

        public FirstAccountsClickListener setViewModel(AccountsListPresenter value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.mViewModel.onRegisterClick(arg0);
        }
    }
}
