/*
 * Binds the rewards screen layout to a PerksPresenter. The constructor maps eighteen view slots
 * and calls invalidateAll. setPerks marks the presenter as dirty, and executeBindings reads the
 * presenter's observable fields and pushes text, visibility, adapters and click listeners into the
 * views. Five ObservableFields (points, balance, due date, subscription, error text) are
 * registered under local ids 0 to 4, so a set() on any of them comes back through onFieldChange,
 * raises its bit in mDirtyFlags and triggers another pass. mDirtyFlags is the shared state: it is
 * read and cleared under the binding's lock, and each block of executeBindings runs only when its
 * mask meets the snapshot.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.adapter.FilterAdapter;
import ph.com.calmebex.mysmart.view.custom.VipBadge;
import ph.com.calmebex.mysmart.view.perks.PerksPresenter;
import ph.com.calmebex.mysmart.view.perks.RewardsAdapter;
import ph.com.calmebex.smartapi.models.model.Subscription;

import smart.services.android.widget.R;

public class RewardsFragmentBinding extends ViewDataBinding {

  /**
   * No layouts are pulled in through include tags, so mapBindings has no nested bindings to
   * create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to binding slots 11 to 17 for views that have an id but no binding expression;
   * mapBindings finds them by id rather than by tag, which is why the constructor never clears
   * their tags.
   */
  private static final SparseIntArray sViewsWithIds;
  public final FrameLayout flContent;
  public final ImageView ivCaret;
  public final ImageView ivIconAmt;
  public final VipBadge vipBadge;
  public final LinearLayout llContainer;
  public final LinearLayout llHeader;
  public final RelativeLayout relativeLayout;
  public final RecyclerView rvPrimary;
  public final RecyclerView rvSecondary;
  public final SwipeRefreshLayout swipeRefresh;
  public final TextView tvAmtDue;
  public final TextView tvPoints;
  public final TextView tvPointsAndExpiry;
  public final TextView tvPerksType;
  public final TextView tvViewAll;
  public final TextView tvExpiry;
  public final TextView tvStatus;
  private final FrameLayout rootLayout;
  /**
   * Set through setPerks or setVariable and may be null, in which case every view is bound with
   * null values and no click listener.
   */
  private PerksPresenter perks;
  /**
   * Created on the first pass that has a non-null presenter and reused afterwards, so only its
   * presenter reference changes between passes.
   */
  private RewardsClickHandler clickHandler;
  /**
   * One bit per input, as in the flag mapping below; the -1 start value is replaced by
   * invalidateAll in the constructor before any pass runs.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llHeader, 11);
    sViewsWithIds.put(R.id.ivIconAmt, 12);
    sViewsWithIds.put(R.id.llContainer, 13);
    sViewsWithIds.put(R.id.tvAmtDue, 14);
    sViewsWithIds.put(R.id.ivCaret, 15);
    sViewsWithIds.put(R.id.tvPerksType, 16);
    sViewsWithIds.put(R.id.flContent, 17);
  }

  public RewardsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // The 5 reserves listener slots for local field ids 0 to 4, the ids that onFieldChange
    // dispatches on.
    super(bindingComponent, root, 5);
    // Fills an 18-entry array: slots 0 to 10 are tagged views with bindings, and slots 11 to 17
    // come from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
    this.flContent = (FrameLayout) bindings[17];
    this.ivCaret = (ImageView) bindings[15];
    this.ivIconAmt = (ImageView) bindings[12];
    this.vipBadge = (VipBadge) bindings[4];
    // Tags on bound views exist for mapBindings to find them, so each tag is cleared once the view
    // is captured.
    this.vipBadge.setTag(null);
    this.llContainer = (LinearLayout) bindings[13];
    this.llHeader = (LinearLayout) bindings[11];
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.relativeLayout = (RelativeLayout) bindings[5];
    this.relativeLayout.setTag(null);
    this.rvPrimary = (RecyclerView) bindings[10];
    this.rvPrimary.setTag(null);
    this.rvSecondary = (RecyclerView) bindings[8];
    this.rvSecondary.setTag(null);
    this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
    this.swipeRefresh.setTag(null);
    this.tvAmtDue = (TextView) bindings[14];
    this.tvPoints = (TextView) bindings[6];
    this.tvPoints.setTag(null);
    this.tvPointsAndExpiry = (TextView) bindings[7];
    this.tvPointsAndExpiry.setTag(null);
    this.tvPerksType = (TextView) bindings[16];
    this.tvViewAll = (TextView) bindings[9];
    this.tvViewAll.setTag(null);
    this.tvExpiry = (TextView) bindings[2];
    this.tvExpiry.setTag(null);
    this.tvStatus = (TextView) bindings[3];
    this.tvStatus.setTag(null);
    setRootTag(root);
    // Schedules the first executeBindings. With only bit 0x40 set it still enters every block,
    // because each mask includes 0x40.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns instead of ORing, which drops any pending bits, because 0x40 alone already selects
      // every block in executeBindings.
      this.mDirtyFlags = 0x40L;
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
    boolean variableSet = true;
    switch (variableId) {
      // 26 is the variable id this binding accepts for its presenter; any other id returns false
      // and leaves the binding unchanged.
      case 26:
        setPerks((ph.com.calmebex.mysmart.view.perks.PerksPresenter) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setPerks(PerksPresenter Perks) {
    this.perks = Perks;
    synchronized (this) {
      // Bit 0x20 is part of every per-field mask, so a new presenter refreshes all views and
      // re-registers all five observable fields.
      this.mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index passed to updateRegistration in executeBindings; each case maps it
    // to the bit that makes the matching block run again.
    switch (localFieldId) {
      case 0:
        // Local id 0 is registered with getPointsText, so this sets bit 0x1 and the next pass
        // updates tvPoints.
        return onChangePerksTitle((ObservableField<String>) object, fieldId);
      case 1:
        return onChangePointsValue((ObservableField<String>) object, fieldId);
      case 2:
        return onChangeExpiryValue((ObservableField<String>) object, fieldId);
      case 3:
        return onChangeSubscription((ObservableField<ph.com.calmebex.smartapi.models.model.Subscription>) object, fieldId);
      case 4:
        // Local id 4 is registered with getErrorText, so bit 0x10 reruns the error block that
        // toggles rvPrimary and tvViewAll.
        return onChangeDueAmount((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangePerksTitle(ObservableField<String> PerksTitle, int fieldId) {
    // fieldId 0 is what ObservableField reports when its value is set; any other id is ignored and
    // returns false, so no rebind is requested.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePointsValue(ObservableField<String> pointsValue, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeExpiryValue(ObservableField<String> expiryValue, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSubscription(ObservableField<ph.com.calmebex.smartapi.models.model.Subscription> Subscription, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeDueAmount(ObservableField<String> dueAmount, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags under the lock means that a field change arriving during
      // this pass sets fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local so the whole pass works with the same presenter even if setPerks runs
    // in the meantime.
    PerksPresenter perksPresenter = this.perks;
    ObservableField<String> perksPointsText = null;
    RewardsAdapter perksPrimaryAdapter = null;
    boolean subscriptionVip = false;
    String pointsTextValue = null;
    String pointsAndExpiryText = null;
    boolean mobileNumberStartsWithZero = false;
    String subscriptionNickname = null;
    RewardsClickHandler clickHandlerPerksAndroidViewViewOnClickListener = null;
    FilterAdapter perksCategoryAdapter = null;
    String subscriptionMobileNumber = null;
    String errorTextValue = null;
    boolean nicknameNotEmpty = false;
    boolean errorTextMissing = false;
    boolean errorTextPresent = false;

    // 0x7f covers bits 0 to 6, which is every input; bits 0x80 and 0x100 are only derived later in
    // this pass.
    if ((dirtyFlags & 0x7fL) != 0) {

      if ((dirtyFlags & 0x61L) != 0) {
        if (perksPresenter != null) {
          perksPointsText = perksPresenter.getPointsText();
        }
        // Called even when the field is null, so the listener slot follows the presenter's current
        // field; a later set() on that field comes back as local id 0.
        updateRegistration(0, perksPointsText);

        if (perksPointsText != null) {
          pointsTextValue = perksPointsText.get();
        }
      }
      // The adapters and the click handler depend only on the presenter object itself, so they
      // refresh on a new presenter (0x20) or a full invalidation (0x40), not on field changes.
      if ((dirtyFlags & 0x60L) != 0 && perksPresenter != null) {
        perksPrimaryAdapter = perksPresenter.getRewardsAdapter();

        if (clickHandler == null) {
          clickHandler = new RewardsClickHandler();
        }
        // setPerks would return null for a null presenter, but this branch runs only with a
        // non-null one; without a presenter the listener local stays null and the views lose their
        // listeners.
        clickHandlerPerksAndroidViewViewOnClickListener = clickHandler.setPerks(perksPresenter);

        perksCategoryAdapter = perksPresenter.getCategoryAdapter();
      }
      if ((dirtyFlags & 0x66L) != 0) {
        ObservableField<String> perksBalanceText = null;
        ObservableField<String> perksDueDateText = null;
        if (perksPresenter != null) {
          perksBalanceText = perksPresenter.getBalanceText();
          perksDueDateText = perksPresenter.getDueDateText();
        }
        updateRegistration(1, perksBalanceText);
        updateRegistration(2, perksDueDateText);

        String perksBalanceTextBValue = perksBalanceText != null ? perksBalanceText.get() : null;
        String perksDueDateTextValue = perksDueDateText != null ? perksDueDateText.get() : null;

        // Balance and due date are formatted together into one string resource, so a change to
        // either one (0x2 or 0x4) rebuilds the whole label.
        pointsAndExpiryText = tvPointsAndExpiry.getResources().getString(R.string.lbl_pts_and_expiry, perksBalanceTextBValue, perksDueDateTextValue);
      }
      if ((dirtyFlags & 0x68L) != 0) {
        ObservableField<Subscription> perksSubscription = null;
        if (perksPresenter != null) {
          perksSubscription = perksPresenter.getSubscription();
        }
        updateRegistration(3, perksSubscription);

        Subscription subscription = null;
        if (perksSubscription != null) {
          subscription = perksSubscription.get();
        }

        if (subscription != null) {
          subscriptionVip = subscription.isVip();
          subscriptionNickname = subscription.getNickname();
          subscriptionMobileNumber = subscription.getDisplayName();
        }

        boolean nicknameEmpty = TextUtils.isEmpty(subscriptionNickname);
        if (subscriptionMobileNumber != null) {
          mobileNumberStartsWithZero = subscriptionMobileNumber.startsWith("0");
        }

        // Records the form of the number in the local flags only, as 0x100 when it already starts
        // with "0" or 0x80 when it needs one; these bits never reach mDirtyFlags.
        if ((dirtyFlags & 0x68L) != 0) {
          if (mobileNumberStartsWithZero) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
        }

        nicknameNotEmpty = !nicknameEmpty;
      }
      if ((dirtyFlags & 0x70L) != 0) {
        ObservableField<String> perksErrorText = null;
        if (perksPresenter != null) {
          perksErrorText = perksPresenter.getErrorText();
        }
        updateRegistration(4, perksErrorText);

        if (perksErrorText != null) {
          errorTextValue = perksErrorText.get();
        }

        // Exactly one of these is true, so this block never shows rvPrimary and tvViewAll
        // together.
        errorTextMissing = errorTextValue == null;
        errorTextPresent = errorTextValue != null;
      }
    }

    // mobile numbers without a leading "0" get one prepended
    String prefixedMobileNumber = (dirtyFlags & 0x80L) != 0 ? "0" + subscriptionMobileNumber : null;
    // For example, a display name of "9171234567" sets 0x80 and becomes "09171234567", while
    // "09171234567" sets 0x100 and is kept as it is.
    if ((dirtyFlags & 0x68L) != 0) {
      if (!mobileNumberStartsWithZero) {
        subscriptionMobileNumber = prefixedMobileNumber;
      }
    } else {
      subscriptionMobileNumber = null;
    }

    if ((dirtyFlags & 0x68L) != 0) {
      // The subscription alone drives vipBadge, tvExpiry and tvStatus: tvExpiry shows the nickname
      // and is hidden when it is empty, and tvStatus shows the number, prefixed if needed.
      this.vipBadge.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(subscriptionVip));
      TextViewBindingAdapter.setText(this.tvExpiry, subscriptionNickname);
      this.tvExpiry.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(nicknameNotEmpty));
      TextViewBindingAdapter.setText(this.tvStatus, subscriptionMobileNumber);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      // relativeLayout and tvViewAll share one handler, whose onClick passes the tapped view to
      // the presenter's onViewClicked.
      this.relativeLayout.setOnClickListener(clickHandlerPerksAndroidViewViewOnClickListener);
      com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.rvPrimary, perksPrimaryAdapter);
      com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.rvSecondary, perksCategoryAdapter);
      this.tvViewAll.setOnClickListener(clickHandlerPerksAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x70L) != 0) {
      // rvPrimary is visible only while the error text is null; tvViewAll then serves as the error
      // message and is visible only when there is one.
      this.rvPrimary.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(errorTextMissing));
      TextViewBindingAdapter.setText(this.tvViewAll, errorTextValue);
      this.tvViewAll.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(errorTextPresent));
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // Runs only after invalidateAll, so the layout managers for both lists and the refresh
      // colours from srl_colors are set once per invalidation, with no refresh listener attached.
      com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.rvPrimary, com.bindingkit.common.layouts.LayoutManagers.grid(2));
      com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.rvSecondary, com.bindingkit.common.layouts.LayoutManagers.linear(0, false));
      com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.swipeRefresh,
              this.swipeRefresh.getResources().getIntArray(R.array.srl_colors),
              (SwipeRefreshLayout.OnRefreshListener) null);
    }
    if ((dirtyFlags & 0x61L) != 0) {
      TextViewBindingAdapter.setText(this.tvPoints, pointsTextValue);
    }
    if ((dirtyFlags & 0x66L) != 0) {
      TextViewBindingAdapter.setText(this.tvPointsAndExpiry, pointsAndExpiryText);
    }
  }


  public static RewardsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // The inflater tags the root with this layout key; any other tag means the view was not
    // inflated from this layout, so binding fails at once.
    if (!"layout/fragment_rewards_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RewardsFragmentBinding(bindingComponent, view);
  }
  /* flag mapping
        flag 0 (0x1L): perks.getPointsText()
        flag 1 (0x2L): perks.getBalanceText()
        flag 2 (0x4L): perks.getDueDateText()
        flag 3 (0x8L): perks.getSubscription()
        flag 4 (0x10L): perks.getErrorText()
        flag 5 (0x20L): perks
        flag 6 (0x40L): null
        flag 7 (0x80L): mobile number does not start with "0"
        flag 8 (0x100L): mobile number starts with "0"
    flag mapping end*/
  public static class RewardsClickHandler implements View.OnClickListener {
    /**
     * Reassigned on each binding pass. onClick uses it without a null check, which holds because
     * setPerks hands this handler out only when the presenter is non-null.
     */
    private PerksPresenter perks;

    public RewardsClickHandler setPerks(PerksPresenter perks) {
      this.perks = perks;
      // Returning null for a null presenter lets the caller pass the result straight to
      // setOnClickListener, which then clears the listener.
      return (perks == null) ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
      this.perks.onViewClicked(view);
    }
  }
}
