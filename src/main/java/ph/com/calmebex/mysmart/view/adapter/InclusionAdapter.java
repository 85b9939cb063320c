/*
 * Feeds a nested list that shows plan inclusions followed by value-added bundles in one flat list.
 * InclusionLayout's count marks the boundary: positions below it use the inclusion row layout and
 * binding variable, and the rest use the bundle ones. addInclusions prepends inclusions and sets
 * count, addBundles replaces whatever follows the boundary, and clear resets both the list and
 * count. onRowBound sets edge margins and routes taps on a row's accessory icon to
 * OverviewListener.
 */
package ph.com.calmebex.mysmart.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ph.com.calmebex.smartapi.models.model.Inclusion;
import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class InclusionAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter {
  private OverviewAdapter.OverviewListener listener;

  public InclusionAdapter(OverviewAdapter.OverviewListener listener) {
    super(new InclusionLayout());
    this.items = new LinkedList<>();
    this.listener = listener;
  }

  public synchronized void addInclusions(List<Inclusion> list) {
    if (list != null && !list.isEmpty()) {
      // Inclusions go to the front and count becomes this batch's size, while a null or empty list
      // changes nothing. Example: with bundles B1 and B2 present, adding I1, I2 and I3 gives I1,
      // I2, I3, B1, B2 with count 3.
      items.addAll(0, list);
      ((InclusionLayout) getLayouts()).setCount(list.size());
      notifyDataSetChanged();
    }
  }

  public List<Inclusion> getInclusions() {
    int count = ((InclusionLayout) getLayouts()).count;
    // The result is a subList view backed by the adapter's list, not a separate copy.
    return count > 0 ? items.subList(0, count) : Collections.<Inclusion>emptyList();
  }

  public synchronized void addBundles(List<VAS.Bundle> list) {
    if (list != null && !list.isEmpty()) {
      // Bundles replace the earlier ones after the inclusions, which keeps the count boundary valid.
      items.subList(((InclusionLayout) getLayouts()).count, items.size()).clear();
      items.addAll(list);
      notifyDataSetChanged();
    }
  }

  public void clear() {
    items = new LinkedList<>();
    ((InclusionLayout) getLayouts()).setCount(0);
    notifyDataSetChanged();
  }

  @Override
  public void onRowBound(com.bindingkit.common.lists.BindingViewHolder holder, int position) {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
    int margin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.mp_quarter);

    if (position == 0) {
      params.leftMargin = 0;
      params.rightMargin = margin;
    } else if (position != getItemCount() - 1) {
      params.rightMargin = margin;
      params.leftMargin = margin;
    } else {
      params.rightMargin = 0;
      params.leftMargin = margin;
    }

    if (items.get(position) instanceof VAS.Bundle) {
      final VAS.Bundle item = (VAS.Bundle) items.get(position);
      holder.itemView.findViewById(R.id.ivAccessory).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A visible bundle with no deactivation date goes to onBundleLongClicked, and any other
          // bundle goes to onBundleClicked.
          if (item.isVisible() && TextUtils.isEmpty(item.getDeactivationDate())) {
            listener.onBundleLongClicked(item);
          } else {
            listener.onBundleClicked(item);
          }
        }
      });
    } else if (items.get(position) instanceof Inclusion) {
      final Inclusion item = (Inclusion) items.get(position);
      if (item.hasHighValue()) {
        holder.itemView.findViewById(R.id.ivAccessory).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onInclusionClicked(item);
          }
        });
      } else {
        // Clearing the listener keeps a recycled row from carrying over a tap handler bound for
        // another item.
        holder.itemView.findViewById(R.id.ivAccessory).setOnClickListener(null);
      }
    } else {
      holder.itemView.findViewById(R.id.ivAccessory).setOnClickListener(null);
    }
  }

  private static class InclusionLayout extends com.bindingkit.common.lists.SingleVariableLayouts {
    private int count;

    void setCount(int count) {
      this.count = count;
    }

    @Override
    public int variableId(int position) {
      // With count 3, positions 0 to 2 bind as inclusions and position 3 onward as bundles. With
      // count 0, every row binds as a bundle.
      return position < count ? 13 : 25;
    }

    @Override
    public int layoutRes(int position) {
      return position < count ? R.layout.item_overview_incl_item : R.layout.item_overview_incl_vas;
    }
  }
}
