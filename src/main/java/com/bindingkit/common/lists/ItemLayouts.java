package com.bindingkit.common.lists;

/**
 * Tells a {@link BindingRecyclerAdapter} which layout each row inflates and which binding
 * variables receive the row's item.
 */
public interface ItemLayouts {
  /** Variable ids the row at the position binds its item to. */
  int[] variableIds(int position);

  /** Layout id of the row at the position; it is also the row's view type. */
  int layoutRes(int position);
}
