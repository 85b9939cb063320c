package com.bindingkit.common.lists;

/**
 * Layouts whose rows each bind one variable.
 */
public abstract class SingleVariableLayouts implements ItemLayouts {
  /** Variable id of the row at the position. */
  public abstract int variableId(int position);

  @Override
  public int[] variableIds(int position) {
    return new int[] { variableId(position) };
  }
}
