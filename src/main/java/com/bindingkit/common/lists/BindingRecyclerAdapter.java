package com.bindingkit.common.lists;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are data-binding layouts. Each row's layout and variable ids
 * come from an {@link ItemLayouts}; the row's item is set on those variables.
 */
public class BindingRecyclerAdapter<T> extends RecyclerView.Adapter<BindingViewHolder> {
  /** The items shown, one per row. */
  protected List<T> items = new ArrayList<>();
  private final ItemLayouts layouts;

  public BindingRecyclerAdapter(ItemLayouts layouts) {
    this.layouts = layouts;
  }

  public BindingRecyclerAdapter(int layoutRes, int variableId) {
    this(new FixedLayout(layoutRes, variableId));
  }

  /** Shows a copy of the items (none for null). */
  public void setItems(List<T> items) {
    this.items = items != null ? new ArrayList<>(items) : new ArrayList<T>();
    notifyDataSetChanged();
  }

  /** The item of the row at the position. */
  public T getItem(int position) {
    return items.get(position);
  }

  /** The layouts of the rows. */
  public ItemLayouts getLayouts() {
    return layouts;
  }

  /** Called after the row at the position has its item set; override to wire the row. */
  public void onRowBound(BindingViewHolder holder, int position) {
  }

  @Override
  public int getItemViewType(int position) {
    return layouts.layoutRes(position);
  }

  @Override
  public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
    return new BindingViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(BindingViewHolder holder, int position) {
    Object item = items.get(position);
    int[] variableIds = layouts.variableIds(position);
    if (variableIds.length > 1 && item instanceof List) {
      // Several variables take the list's entries in order.
      List<?> values = (List<?>) item;
      for (int i = 0; i < variableIds.length; i++) {
        holder.binding.setVariable(variableIds[i], i < values.size() ? values.get(i) : null);
      }
    } else {
      for (int variableId : variableIds) {
        holder.binding.setVariable(variableId, item);
      }
    }
    holder.binding.executePendingBindings();
    onRowBound(holder, position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }
}
