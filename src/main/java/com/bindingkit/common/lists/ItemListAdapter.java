package com.bindingkit.common.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * A list of items shown with one data-binding layout, with an optional click listener on each
 * row. The RecyclerView adapter it feeds is {@link #getAdapter()}.
 */
public class ItemListAdapter<T> {
  /** Receives taps on a row. */
  public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
  }

  private final BindingRecyclerAdapter<T> adapter;

  public ItemListAdapter(int layoutRes, int variableId) {
    this(layoutRes, variableId, null, null);
  }

  public ItemListAdapter(int layoutRes, int variableId, List<T> initialItems, final OnItemClickListener<T> listener) {
    adapter = new BindingRecyclerAdapter<T>(layoutRes, variableId) {
      @Override
      public void onRowBound(final BindingViewHolder holder, int position) {
        if (listener != null) {
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int current = holder.getAdapterPosition();
              if (current != RecyclerView.NO_POSITION) {
                listener.onItemClick(getItem(current), current);
              }
            }
          });
        }
      }
    };
    if (initialItems != null) {
      adapter.setItems(initialItems);
    }
  }

  /** The RecyclerView adapter showing the items. */
  public BindingRecyclerAdapter<T> getAdapter() {
    return adapter;
  }

  /** Shows the items. */
  public void setItems(List<T> items) {
    adapter.setItems(items);
  }
}
