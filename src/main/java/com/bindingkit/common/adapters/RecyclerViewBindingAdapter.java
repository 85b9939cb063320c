/*
 * Static binding helpers that give a RecyclerView its adapter or layout manager. They turn the
 * kit's list wrapper and layout factories into the objects RecyclerView accepts.
 */
package com.bindingkit.common.adapters;

import android.support.v7.widget.RecyclerView;

import com.bindingkit.common.layouts.LayoutManagers;
import com.bindingkit.common.lists.ItemListAdapter;

/**
 * Binding helpers for RecyclerView.
 */
public class RecyclerViewBindingAdapter {
  private RecyclerViewBindingAdapter() {
  }

  /**
   * A plain adapter is passed straight through, and null clears it.
   */
  public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  /** Shows the items of the list adapter (none for null). */
  public static void setAdapter(RecyclerView recyclerView, ItemListAdapter<?> items) {
    recyclerView.setAdapter(items != null ? items.getAdapter() : null);
  }

  public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.Factory factory) {
    // The factory receives the view so the new manager uses the view's context, and a null factory
    // removes the layout manager.
    recyclerView.setLayoutManager(factory != null ? factory.create(recyclerView) : null);
  }
}
