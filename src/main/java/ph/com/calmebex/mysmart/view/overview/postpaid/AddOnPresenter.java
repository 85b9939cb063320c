/*
 * Wraps each AddOn for a list row. fromAddOns builds one presenter per add-on and sets processing
 * and restricted flags that are static, so the latest call applies to every existing presenter.
 * render fills a row's container with one inflated view per add-on component. The cancel and
 * toggle handlers forward to a static OverviewListener, which setChangeListener must have set
 * before they fire.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ph.com.calmebex.mysmart.binding.InflateAddonBinding;
import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMBActivity;
import ph.com.calmebex.mysmart.view.adapter.OverviewAdapter;
import ph.com.calmebex.smartapi.models.model.AddOn;

import smart.services.android.widget.R;

public class AddOnPresenter {

    /**
     * Static and overwritten on every fromAddOns call; isActive reads it together with
     * isRestricted.
     */
    private static boolean isProcessing;
    private static boolean isRestricted;
    public AddOn addOn;
    private LinearLayout container;
    private static OverviewAdapter.OverviewListener changeListener;

    public static List<AddOnPresenter> fromAddOns(List<AddOn> addOns, boolean processing, boolean restricted) {
        isProcessing = processing;
        isRestricted = restricted;
        List<AddOnPresenter> presenters = new ArrayList<>(addOns.size());
        for (AddOn a : addOns)
            presenters.add(new AddOnPresenter(a));
        return presenters;
    }

    public static void setChangeListener(OverviewAdapter.OverviewListener changeListener) {
        if (AddOnPresenter.changeListener == null || AddOnPresenter.changeListener != changeListener)
            AddOnPresenter.changeListener = changeListener;
    }

    private AddOnPresenter() {}

    private AddOnPresenter(AddOn addOn2) {
        addOn = addOn2;
    }

    public void render(LinearLayout container) {
        this.container = container;
        // When the child count equals the component count, the existing bindings are reused and
        // rebound by index, which assumes each child came from inflate_addon. Otherwise all views
        // are removed and rebuilt. Example: 3 children with 3 components are rebound, while 3
        // children with 2 components are rebuilt.
        if (container.getChildCount() == addOn.getComponents().size()) {
            com.core.log.Logger.d("AddonPresenter", "redrawing " + addOn.getPromoName());
            for (int i = 0; i < container.getChildCount(); i++) {
                InflateAddonBinding inflater = (InflateAddonBinding) DataBindingUtil.getBinding(container.getChildAt(i));
                inflater.setComponent(addOn.getComponents().get(i));
            }
        } else {
            com.core.log.Logger.i("AddonPresenter", "new " + addOn.getPromoName());
            container.removeAllViews();
            Context context = container.getContext();
            for (AddOn.Component item : addOn.getComponents()) {
                InflateAddonBinding inflater = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.inflate_addon, container, false);
                inflater.setComponent(item);
                container.addView(inflater.getRoot());
            }
        }
    }

    public void onSubscribeClick(View view) {
        // The whole AddOn goes to PasaMBActivity under the ep extra.
        view.getContext().startActivity(new Intent(view.getContext(), PasaMBActivity.class)
                .putExtra("ep", addOn));
    }

    public void onCancelClick(View ignored) {
        changeListener.onViewAllClicked();
    }

    public void onToggle(CompoundButton toggle, boolean state) {
        // isPressed limits this to user taps, so checked-state changes made while binding do not
        // fire. A tap that matches the current auto-renewal state is ignored as well.
        if (toggle.isPressed() && state != addOn.isAutoRenewalOn()) {
            changeListener.onAddOnToggled(toggle, state, addOn);
        }
    }

    public boolean isDetailsAvailable() {
        // Spaces are stripped and case is folded before matching, so "UCT Ultra 599" counts as
        // available.
        return addOn.getPromoName().replaceAll(" ", "").toLowerCase().contains("uctultra599");
    }

    public boolean isActive() {
        // True only when neither static flag is set, the add-on is auto-renewable, and its channel
        // is empty or exactly "Regular" (case-sensitive).
        return !isRestricted && !isProcessing
                && addOn.isAutoRenewable()
                && (TextUtils.isEmpty(addOn.getChannel()) || addOn.getChannel().equals("Regular"));
    }

}
