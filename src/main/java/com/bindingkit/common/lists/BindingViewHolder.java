package com.bindingkit.common.lists;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Row holder that keeps the row's binding.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {
  /** The row's binding. */
  public final ViewDataBinding binding;

  public BindingViewHolder(ViewDataBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
