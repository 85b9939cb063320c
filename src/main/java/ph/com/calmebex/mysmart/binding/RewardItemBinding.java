/*
 * Shows one RewardModels.Product: its image, a card background picked by category, a points label
 * and a cleaned description. setReward sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings snapshots and clears the flags under the object lock and reads the product once.
 * It then derives two choices: the card colour from an exact category match, and the points text
 * from whether numPoints is empty. The points text uses an extra local bit, so the formatted
 * string is built only when numPoints has content.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import smart.services.android.widget.R;

public class RewardItemBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // llNormal and btnRedeem are found by id at slots 5 and 6. They have no binding expression
        // and are only exposed as fields.
        sViewsWithIds.put(R.id.llNormal, 5);
        sViewsWithIds.put(R.id.btnRedeem, 6);
    }
    // views
    public final android.widget.Button btnRedeem;
    public final android.widget.ImageView ivIcon;
    public final android.widget.LinearLayout llNormal;
    private final android.support.v7.widget.CardView cardView;
    private final android.widget.RelativeLayout rlRoot;
    private final android.widget.TextView tvPoints;
    public final android.widget.TextView tvExpiry;
    // variables
    private ph.com.calmebex.smartapi.models.model.RewardModels.Product mReward;
    /**
     * The all-ones start keeps hasPendingBindings true until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public RewardItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnRedeem = (android.widget.Button) bindings[6];
        this.ivIcon = (android.widget.ImageView) bindings[2];
        this.ivIcon.setTag(null);
        this.llNormal = (android.widget.LinearLayout) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.rlRoot = (android.widget.RelativeLayout) bindings[1];
        this.rlRoot.setTag(null);
        this.tvPoints = (android.widget.TextView) bindings[4];
        this.tvPoints.setTag(null);
        this.tvExpiry = (android.widget.TextView) bindings[3];
        this.tvExpiry.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 19 is the only one accepted; other ids return false.
        if (19 == variableId) {
            setReward((ph.com.calmebex.smartapi.models.model.RewardModels.Product) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReward(ph.com.calmebex.smartapi.models.model.RewardModels.Product Reward) {
        this.mReward = Reward;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rewardCardColor = 0;
        java.lang.String tvPointsResourcesGetStringLblPointsSuffixRewardNumPoints = null;
        java.lang.String rewardNumPointsIsEmptyIntRewardNumPointsIsEmptyTvPointsStringDashTvPointsTvPointsResourcesGetStringLblPointsSuffixRewardNumPoints = null;
        java.lang.String rewardCleanDescription = null;
        java.lang.String rewardProductImagePath = null;
        boolean rewardNumPointsIsEmpty = false;
        java.lang.String rewardCategoryDescription = null;
        boolean rewardCategoryDescriptionMatches = false;
        java.lang.String rewardNumPoints = null;
        ph.com.calmebex.smartapi.models.model.RewardModels.Product reward = mReward;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null reward leaves every field null. The category then does not match and
                // numPoints counts as empty, giving a white card and a dash.
                if (reward != null) {
                    // read reward.categoryDescription
                    rewardCategoryDescription = reward.getCategoryDescription();
                    // read reward.productImagePath
                    rewardProductImagePath = reward.getProductImagePath();
                    // read reward.cleanDescription
                    rewardCleanDescription = reward.getCleanDescription();
                    // read reward.numPoints
                    rewardNumPoints = reward.getNumPoints();
                }


                // The null check is required because equals is called on the category itself. The
                // comparison is exact and case-sensitive, so a differently cased category gets the
                // white card.
                if (rewardCategoryDescription != null) {
                    // check whether the reward is in the specially coloured category
                    rewardCategoryDescriptionMatches = rewardCategoryDescription.equals("Smart Love");
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(rewardCategoryDescriptionMatches) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(reward.numPoints)
                rewardNumPointsIsEmpty = android.text.TextUtils.isEmpty(rewardNumPoints);
            // Only the local copy gains 0x20 for empty points or 0x10 for non-empty, and 0x10
            // gates the format call below.
            if ((dirtyFlags & 0x3L) != 0) {
                if(rewardNumPointsIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // pick the card background colour from the category
                rewardCardColor = rewardCategoryDescriptionMatches ? getColorFromResource(rlRoot, R.color.card_smart_love) : getColorFromResource(rlRoot, R.color.white);
        }
        // Example: numPoints "250" sets 0x10, so lbl_points_suffix is formatted with "250". Null
        // or "" sets 0x20 instead, and this lookup is skipped.
        if ((dirtyFlags & 0x10L) != 0) {

                // read @string/lbl_points_suffix
                tvPointsResourcesGetStringLblPointsSuffixRewardNumPoints = tvPoints.getResources().getString(R.string.lbl_points_suffix, rewardNumPoints);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both show "-" instead of a
        // formatted suffix.
        if ((dirtyFlags & 0x3L) != 0) {

                // read TextUtils.isEmpty(reward.numPoints) ? "-" : @string/lbl_points_suffix
                rewardNumPointsIsEmptyIntRewardNumPointsIsEmptyTvPointsStringDashTvPointsTvPointsResourcesGetStringLblPointsSuffixRewardNumPoints = rewardNumPointsIsEmpty ? "-" : tvPointsResourcesGetStringLblPointsSuffixRewardNumPoints;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The same src_reward drawable is passed for both drawable arguments of the image
                // loader, together with the fixed flags false and true.
                ph.com.calmebex.mysmart.etc.bindings.ImageBindings.loadImage(this.ivIcon, rewardProductImagePath, getDrawableFromResource(ivIcon, R.drawable.src_reward), getDrawableFromResource(ivIcon, R.drawable.src_reward), false, true);
                // Converters wraps the chosen colour int in a ColorDrawable before it is set as
                // the row background.
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.rlRoot, android.databinding.adapters.Converters.convertColorToDrawable(rewardCardColor));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPoints, rewardNumPointsIsEmptyIntRewardNumPointsIsEmptyTvPointsStringDashTvPointsTvPointsResourcesGetStringLblPointsSuffixRewardNumPoints);
                // tvExpiry receives the product's cleaned description.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpiry, rewardCleanDescription);
        }
    }
    public static RewardItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for the reward item layout is accepted. Otherwise bind throws before
        // construction.
        if (!"layout/item_reward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardItemBinding(bindingComponent, view);
    }
}
