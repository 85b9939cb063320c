/*
 * Backs a row of toggleable filters. The constructor turns each entry of a string array resource
 * into a FilterItem; each entry is a JSON object naming an icon, a background, a colour and a
 * title, and the resource names are resolved to ids. With no array, the adapter shows one
 * untitled, selected item. onRowBound styles each row from its item's selection and colour. A tap
 * flips the item's selection, reports the position to FilterListener and rebinds the whole list,
 * while select and selectAll change the selection from code.
 */
package ph.com.calmebex.mysmart.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;

import com.core.log.Logger;
import com.bindingkit.common.lists.FixedLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.mysmart.binding.FilterBinding;

import smart.services.android.widget.R;

public class FilterAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter<FilterAdapter.FilterItem> {
  private FilterListener listener;
  private Resources resources;
  private Context context;

  public FilterAdapter(Context context, FilterAdapter.FilterListener listener, int arrayId) {
    super(new FixedLayout(R.layout.item_filter, 14));
    this.resources = context.getResources();
    this.context = context;
    this.listener = listener;
    List<FilterItem> filterItemList = new LinkedList<>();
    String[] filterStrArr = null;

    // An arrayId of 0 means no resource, so filterStrArr stays null and the fallback branch below
    // runs.
    if (arrayId != 0) {
      filterStrArr = resources.getStringArray(arrayId);
    }

    if (filterStrArr != null) {
      for (String filterStr : filterStrArr) {
        filterItemList.add(new FilterItem(context, filterStr));
      }
    } else {
      filterItemList = Collections.singletonList(new FilterItem());
    }

    setItems(filterItemList);
  }

  @Override
  public void onRowBound(final com.bindingkit.common.lists.BindingViewHolder holder, int position) {
    FilterBinding filterBinding = (FilterBinding) holder.binding;
    final FilterItem item = getItem(position);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) filterBinding.getRoot().getLayoutParams();
    int margin = context.getResources().getDimensionPixelSize(R.dimen.mp_quarter);

    // Edge rows drop their outer margin: the first row gets only a right margin, the last only a
    // left one, and middle rows get both. A single row takes the first branch.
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

    // Selected items get white text and unselected ones their own colour. An unselected item with
    // colorId 0 keeps whatever text colour the view already has.
    if (item.isSelected() || item.getColorId() != 0) {
      filterBinding.label.setTextColor(context.getResources().getColor(
          item.isSelected() ? R.color.white : item.getColorId()));
    }

    if (item.getIconId() != 0) {
      // The icon is tinted with the item colour only while the item is unselected. Selected or
      // colourless items have the tint cleared.
      filterBinding.icon.setColorFilter(item.isSelected() || item.getColorId() == 0 ? null :
          new PorterDuffColorFilter(context.getResources().getColor(item.getColorId()), PorterDuff.Mode.SRC_ATOP));
    }

    filterBinding.getRoot().setAlpha(item.isSelected() ? 1f : 0.5f);
    filterBinding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is read at click time through getAdapterPosition, so it is the row's
        // current place and not the one it had when bound.
        item.setSelected(!item.selected);
        listener.onCountChanged2(holder.getAdapterPosition());
        notifyDataSetChanged();
      }
    });
  }

  public void select(int position) {
    // Single selection: only the item at position ends up selected, and a position outside the
    // list deselects all of them.
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setSelected(i == position);
    }
    notifyDataSetChanged();
  }

  public void selectAll() {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setSelected(true);
    }
    notifyDataSetChanged();
  }

  public List<FilterItem> getItems() {
    return items;
  }

  public interface FilterListener {
    void onCountChanged2(int position);
  }

  public static class FilterItem {
    private boolean selected;
    private String title;
    private int iconId, colorId, backgroundId;

    public FilterItem() {
      title = "";
      selected = true;
    }

    public FilterItem(Context context, String json) {
      try {
        JSONObject obj = new JSONObject(json);
        // getIdentifier returns 0 when no resource has the given name, including the empty name
        // optString gives for a missing key. onRowBound treats 0 as no icon or no colour.
        iconId = context.getResources().getIdentifier(obj.optString("iconRes"), "drawable", context.getPackageName());
        backgroundId = context.getResources().getIdentifier(obj.optString("bgRes"), "drawable", context.getPackageName());
        colorId = context.getResources().getIdentifier(obj.optString("colorRes"), "color", context.getPackageName());
        title = obj.optString("title");
        selected = true;
      } catch (JSONException e) {
        // After a parse failure the item keeps its field defaults: ids of 0, a null title and
        // selected false.
        Logger.e(getClass().getSimpleName(), e.getMessage());
      }
    }

    public int getIconId() {
      return iconId;
    }

    public int getBackgroundId() {
      return backgroundId;
    }

    public int getColorId() {
      return colorId;
    }

    public String getTitle() {
      return title;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

}
