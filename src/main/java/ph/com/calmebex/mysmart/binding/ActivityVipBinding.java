/*
 * Binds a VIP profile screen to a VipPresenter: a profile image, points, expiry and name texts, a
 * badge frame, and benefits and expiry rows that share one click listener. Six observables,
 * registered in slots 0 to 5, each set their own bit in mDirtyFlags, from 0x1 up to 0x20. Setting
 * the presenter sets 0x40, and a full invalidation sets 0x80. executeBindings snapshots the bits,
 * reads only the observables whose mask was hit, and then pushes results into the views, so a
 * single field change touches only the views that depend on it. The avatar is read from
 * DrawerPresenter rather than from the presenter, so it ignores the 0x40 bit.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.mysmart.view.custom.SingleListItem;
import ph.com.calmebex.mysmart.view.custom.VipBadge;
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter;
import ph.com.calmebex.mysmart.view.perks.vip.VipPresenter;
import ph.com.calmebex.smartapi.models.model.Subscription;

import com.bindingkit.common.converters.VisibilityConverter;

import smart.services.android.widget.R;

public class ActivityVipBinding extends ViewDataBinding {
  
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    
    private static final SparseIntArray sViewsWithIds;
	static {
		// These views are found by id rather than by binding tag: the profile layout, life id text
		// and badge go to indices 9, 10 and 11, and the constructor clears no tags on them.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rlProfile, 9);
		sViewsWithIds.put(R.id.tvVipLifeId, 10);
		sViewsWithIds.put(R.id.vipBadge, 11);
	}

	// views
	public final CircleImageView profileImage;
	public final LinearLayout pointsLayout;
	private final LinearLayout headerLayout;
	private final FrameLayout badgeFrame;
	public final RelativeLayout profileLayout;
	public final SingleListItem benefitsItem;
	public final SingleListItem expiryItem;
	public final TextView pointsText;
	public final TextView expiryText;
	public final TextView statusText;
	public final TextView lifeIdText;
	public final VipBadge vipBadgeView;
	// variables
	private VipPresenter viewModel;
	// listeners
	private VipClickListener clickListener;
	// runtime
	private long mDirtyFlags = -1;

	public ActivityVipBinding(DataBindingComponent bindingComponent, View v) {
		// Six observer slots, 0 to 5, one per observable registered in executeBindings;
		// mapBindings fills twelve entries, indices 0 to 11.
		super(bindingComponent, v, 6);

		Object[] bindings = mapBindings(bindingComponent, v, 12, sBindingComponent,
				sViewsWithIds);

		profileImage = (CircleImageView) bindings[2];
		profileImage.setTag(null);

		pointsLayout = (LinearLayout) bindings[6];
		pointsLayout.setTag(null);

		headerLayout = (LinearLayout) bindings[0];
		headerLayout.setTag(null);

		badgeFrame = (FrameLayout) bindings[1];
		badgeFrame.setTag(null);

		profileLayout = (RelativeLayout) bindings[9];

		benefitsItem = (SingleListItem) bindings[7];
		benefitsItem.setTag(null);

		expiryItem = (SingleListItem) bindings[8];
		expiryItem.setTag(null);

		pointsText = (TextView) bindings[3];
		pointsText.setTag(null);

		expiryText = (TextView) bindings[4];
		expiryText.setTag(null);

		statusText = (TextView) bindings[5];
		statusText.setTag(null);

		lifeIdText = (TextView) bindings[10];

		vipBadgeView = (VipBadge) bindings[11];

		setRootTag(v);
		
		// Replaces the initial -1 with 0x80, which lies in every mask executeBindings tests, so
		// the first pass fills all views.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x80L;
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
			setViewModel((VipPresenter) variable);
			return true;
		}

		return false;
	}

	public void setViewModel(VipPresenter variable) {
	    // update bindables and notify UI that binding objects have changed.
		this.viewModel = variable;
		synchronized(this) {
            mDirtyFlags |= 0x40L;
		}
		// Bit 0x40 is in every mask except the avatar's 0x82, so a new presenter refreshes every
		// view except the profile image.
		notifyPropertyChanged(26);
		super.requestRebind();
	}
	
	public VipPresenter getViewModel() {
	    return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot numbers follow the updateRegistration calls: 0 is points, 1 the avatar from
		// DrawerPresenter, 2 the observable from getStatus, 3 the expiry date, 4 the observable
		// from getFullName and 5 the subscription.
		switch (localFieldId) {
            case 0 :
                return onChangeViewModelPoints((ObservableField<String>)object, fieldId);
            case 1 :
                return onChangeViewModelAvatar((ObservableField<String>)object, fieldId);
            case 2 :
                return onChangeViewModelPointsValue((ObservableField<String>)object, fieldId);
            case 3 :
                return onChangeViewModelExpiryValue((ObservableField<String>)object, fieldId);
            case 4 :
                return onChangeViewModelStatus((ObservableField<String>)object, fieldId);
            case 5 :
                return onChangeViewModelSubscription((ObservableField<Subscription>)object, fieldId);
		}
		return false;
	}
	
	private boolean onChangeViewModelPoints(ObservableField<String> points, int fieldId) {
		boolean result = false;
		// Field id 0 is the value-change id of an ObservableField, and each handler below sets its
		// own bit in the same way.
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x1L;
			}
			result = true;
		}
		return result;
	}
	
	private boolean onChangeViewModelAvatar(ObservableField<String> avatar, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x2L;
			}
			result = true;
		}
		return result;
	}
	
	private boolean onChangeViewModelPointsValue(ObservableField<String> pointsValue, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x4L;
			}
			result = true;
		}
		return result;
	}
	
	private boolean onChangeViewModelExpiryValue(ObservableField<String> expiryValue, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x8L;
			}
			result = true;
		}
		return result;
	}
	
	private boolean onChangeViewModelStatus(ObservableField<String> status, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x10L;
			}
			result = true;
		}
		return result;
	}
	
	private boolean onChangeViewModelSubscription(ObservableField<Subscription> subscription, int fieldId) {
		boolean result = false;
		if (fieldId == 0) {
			synchronized(this) {
                mDirtyFlags |= 0x20L;
			}
			result = true;
		}
		return result;
	}

	@Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a change during the update sets new bits and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean viewModelSubscriptionHasSpecialStatus = false;
        boolean viewModelSubscriptionIsVip = false;
        boolean viewModelSubscriptionNotVip = false;
        String viewModelLoyaltyPointsText = null;
        String viewModelFullNameAndroidDatabindingObservableValue = null;
        String viewModelPointsAndroidDatabindingObservableValue = null;
        String viewModelPointsValueAndroidDatabindingObservableValue = null;
        String viewModelExpiryValueAndroidDatabindingObservableValue = null;
        String viewModelPointsAndExpiryText = null;
        VipClickListener viewModelClickListener = null;
        ObservableField<String> viewModelPoints = null;
        ObservableField<String> viewModelAvatar = null;
        ObservableField<String> viewModelPointsValue = null;
        ObservableField<String> viewModelExpiryValue = null;
        ObservableField<String> viewModelStatus = null;
        ObservableField<Subscription> viewModelSubscription = null;
        VipPresenter viewModel = this.viewModel;
        Subscription viewModelSubscriptionGet = null;

        // 0xfd is every bit except 0x2, so a change to the avatar alone skips all presenter reads
        // here.
        if ((dirtyFlags & 0xfdL) != 0) {
                // 0xc1 = 0x80 | 0x40 | 0x1: the points text is rebuilt on invalidation, on a new
                // presenter, or on a points change.
                if ((dirtyFlags & 0xc1L) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.points
                            viewModelPoints = viewModel.getPoints();
                        }
                        updateRegistration(0, viewModelPoints);
                        if (viewModelPoints != null) {
                            // read viewModel.points.get()
                            viewModelPointsAndroidDatabindingObservableValue = viewModelPoints.get();
                        }
                        // The points value is formatted into lbl_loyalty_points. This runs even
                        // when the presenter or its value is null, in which case null is passed as
                        // the argument.
                        viewModelLoyaltyPointsText = this.pointsText.getResources().getString(R.string.lbl_loyalty_points, viewModelPointsAndroidDatabindingObservableValue);
                }
                // 0xcc = 0x80 | 0x40 | 0x8 | 0x4: the expiry text depends on two observables, so a
                // change to either one rebuilds it from both.
                if ((dirtyFlags & 0xccL) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.pointsValue
                            viewModelPointsValue = viewModel.getStatus();
                            // read viewModel.expiryValue
                            viewModelExpiryValue = viewModel.getExpiryDate();
                        }
                        // Slot 2 holds the observable returned by getStatus and slot 3 the expiry
                        // date. Both are re-registered together because both feed one string.
                        updateRegistration(2, viewModelPointsValue);
                        updateRegistration(3, viewModelExpiryValue);

                        if (viewModelPointsValue != null) {
                            // read viewModel.pointsValue.get()
                            viewModelPointsValueAndroidDatabindingObservableValue = viewModelPointsValue.get();
                        }
                        if (viewModelExpiryValue != null) {
                            // read viewModel.expiryValue.get()
                            viewModelExpiryValueAndroidDatabindingObservableValue = viewModelExpiryValue.get();
                        }
                        // Example: the value from getStatus and the expiry date fill the two
                        // format arguments of lbl_pts_and_expiry, and either one is null if its
                        // observable or the presenter is null.
                        viewModelPointsAndExpiryText = this.expiryText.getResources().getString(R.string.lbl_pts_and_expiry, viewModelPointsValueAndroidDatabindingObservableValue, viewModelExpiryValueAndroidDatabindingObservableValue);
                }
                // 0xd0 = 0x80 | 0x40 | 0x10; the observable from getFullName sits in slot 4, whose
                // change handler sets 0x10.
                if ((dirtyFlags & 0xd0L) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.fullName
                            viewModelStatus = viewModel.getFullName();
                        }
                        updateRegistration(4, viewModelStatus);
                        if (viewModelStatus != null) {
                            // read viewModel.fullName.get()
                            viewModelFullNameAndroidDatabindingObservableValue = viewModelStatus.get();
                        }
                }
                // 0xe0 = 0x20 | 0x40 | 0x80. With no subscription both flags stay false, so the
                // benefits row shows, the expiry row shows its separator and the badge frame is hidden.
                if ((dirtyFlags & 0xe0L) != 0) {
                        
                        
                        if (viewModel != null) {
                            // read viewModel.subscription
                            viewModelSubscription = viewModel.getSubscription();
                        }
                        // Slot 5 tracks the subscription observable, so replacing the Subscription
                        // sets 0x20 and re-runs this block.
                        updateRegistration(5, viewModelSubscription);
                        if (viewModelSubscription != null) {
                            // read viewModel.subscription.get()
                            viewModelSubscriptionGet = viewModelSubscription.get();
                        }


                        if (viewModelSubscriptionGet != null) {
                            // read viewModel.subscription.get().hasSpecialStatus()
                            viewModelSubscriptionHasSpecialStatus = viewModelSubscriptionGet.hasSpecialStatus();
                            // read viewModel.subscription.get().isVip()
                            viewModelSubscriptionIsVip = viewModelSubscriptionGet.isVip();
                        }


                        // read !viewModel.subscription.get().isVip()
                        viewModelSubscriptionNotVip = !viewModelSubscriptionIsVip;
                }
                // 0xc0 = 0x80 | 0x40: the listener is rebound only on invalidation or on a new
                // presenter, since it depends on no observable.
                if ((dirtyFlags & 0xc0L) != 0) {
                        if (viewModel != null) {
                            // One listener is created lazily and kept across passes; only its
                            // presenter is replaced.
                            if (clickListener == null) {
                                clickListener = new VipClickListener();
                            }
                            // For a non-null presenter the listener itself is returned. When the
                            // presenter is null this block is skipped, the local stays null, and
                            // the views below get a null listener, which clears their clicks.
                            viewModelClickListener = clickListener.setViewModel(viewModel);
                        }
                }
        }

        Drawable viewModelAvatarGetAndroidGraphicsDrawableDrawable = null;
        Drawable viewModelAvatarGetAndroidGraphicsDrawableDrawableISCIRCLE = null;
        String viewModelAvatarGetAndroidDatabindingObservableValue = null;

        // 0x82 = 0x80 | 0x2: the avatar observable comes from DrawerPresenter, not from the
        // presenter, so a new presenter does not re-read it.
        if ((dirtyFlags & 0x82L) != 0) {
                
                viewModelAvatar = DrawerPresenter.getStringObservableFromCompanion();
                // Registering slot 1 on that observable means its changes set bit 0x2 through
                // onChangeViewModelAvatar.
                updateRegistration(1, viewModelAvatar);
                if (viewModelAvatar != null) {
                    // read avatar.get()
                    viewModelAvatarGetAndroidDatabindingObservableValue = viewModelAvatar.get();
                }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // All four views share one listener, and onViewClicked receives the clicked view as
            // its argument.
            this.profileImage.setOnClickListener(viewModelClickListener);
            this.pointsLayout.setOnClickListener(viewModelClickListener);
            this.expiryItem.setOnClickListener(viewModelClickListener);
            this.benefitsItem.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // Both drawable arguments are null on every pass; only the string read from the avatar
            // observable varies.
            ImageBindings.loadImage(this.profileImage, viewModelAvatarGetAndroidDatabindingObservableValue, viewModelAvatarGetAndroidGraphicsDrawableDrawable, viewModelAvatarGetAndroidGraphicsDrawableDrawableISCIRCLE, false, false);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // hasSpecialStatus drives the badge frame, while the negated isVip drives the benefits
            // row and the expiry row's separator.
            this.badgeFrame.setVisibility(VisibilityConverter.toVisibility(viewModelSubscriptionHasSpecialStatus));
            this.benefitsItem.setVisibility(VisibilityConverter.toVisibility(viewModelSubscriptionNotVip));
            this.expiryItem.setSeparatorVisible(viewModelSubscriptionNotVip);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.pointsText, viewModelLoyaltyPointsText);
        }
        if ((dirtyFlags & 0xccL) != 0) {
            TextViewBindingAdapter.setText(this.expiryText, viewModelPointsAndExpiryText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelFullNameAndroidDatabindingObservableValue);
        }
    }
    // Listener Stub Implementations
    public static class VipClickListener implements android.view.View.OnClickListener{
        private VipPresenter viewModel;
        /**
         * Stores the presenter and returns this, or returns null for a null presenter so the
         * result can go straight to setOnClickListener.
         */
        public VipClickListener setViewModel(VipPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the presenter from the last setViewModel call, passing the
            // clicked view.
            this.viewModel.onViewClicked(arg0);
        }
    }
   
    public static ActivityVipBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or construction is refused with the found tag in
        // the message.
        if (!"layout/activity_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVipBinding(bindingComponent, view);
    }
}
