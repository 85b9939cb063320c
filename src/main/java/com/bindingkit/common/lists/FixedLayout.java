/*
 * Gives every position the same layout and the same one-entry variable id array.
 */
package com.bindingkit.common.lists;

/**
 * One layout and one variable for every row.
 */
public class FixedLayout implements ItemLayouts {
  private final int layoutRes;
  private final int[] variableIds;

  public FixedLayout(int layoutRes, int variableId) {
    this.layoutRes = layoutRes;
    this.variableIds = new int[] { variableId };
  }

  @Override
  public int[] variableIds(int position) {
    // The same array instance comes back for each position, so changing it would change every row.
    return variableIds;
  }

  @Override
  public int layoutRes(int position) {
    return layoutRes;
  }
}
