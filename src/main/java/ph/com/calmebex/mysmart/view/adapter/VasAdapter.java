/*
 * Shows value-added service items with text search. allItems keeps the full list given to
 * setItems, while items holds what is shown. getFilter builds one Filter on first use that matches
 * the query against each item's name and description. Publishing a result replaces the shown items
 * and reports the new count to VasListener before a rebind.
 */
package ph.com.calmebex.mysmart.view.adapter;

import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.bindingkit.common.lists.FixedLayout;

import java.util.ArrayList;
import java.util.List;

import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class VasAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter<VAS.VasItem> implements Filterable {
  private VasListener listener;
  private Filter filter;
  private List<VAS.VasItem> allItems;

  public VasAdapter(VasListener listener) {
    super(new FixedLayout(R.layout.item_vas, 25));
    this.listener = listener;
  }

  public boolean hasItems() {
    return items != null && !items.isEmpty();
  }

  @Override
  public void setItems(List<VAS.VasItem> list) {
    // A null list, or the list instance already stored, is ignored.
    if (list != null && allItems != list) {
      allItems = list;
      super.setItems(list);
    }
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
          List<VAS.VasItem> filtered = new ArrayList<>();
          // Matching is a case-insensitive substring search, and an empty query matches every item
          // because every string contains "". Example: "data" matches a name "Night Data".
          String filterQuery = constraint.toString().toLowerCase();

          // Filtering always searches allItems, so narrowing and then widening the query brings
          // hidden items back.
          for (VAS.VasItem vasItem : allItems) {
            if (vasItem.getName().toLowerCase().contains(filterQuery)
                || vasItem.getDescription().toLowerCase().contains(filterQuery)) {
              filtered.add(vasItem);
            }
          }

          // The matches are returned as FilterResults; publishResults rebuilds the shown list on
          // the UI thread.
          FilterResults results = new FilterResults();
          results.values = filtered;
          results.count = filtered.size();
          return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          items.clear();
          items.addAll((List<VAS.VasItem>) results.values);
          listener.onCountChanged2(items.size());
          notifyDataSetChanged();
        }

      };
    }
    return filter;
  }


  @Override
  public void onRowBound(final com.bindingkit.common.lists.BindingViewHolder holder, int position) {
    holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Position and item are both read at click time from the holder's current adapter
        // position.
        listener.onItemClicked(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
      }
    });
  }

  public interface VasListener {
    void onCountChanged2(int count);
    void onItemClicked(int adapterPos, VAS.VasItem bundle);
  }
}
