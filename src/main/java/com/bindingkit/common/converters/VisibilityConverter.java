package com.bindingkit.common.converters;

import android.view.View;

/**
 * Turns a flag into a view visibility.
 */
public class VisibilityConverter {
  private VisibilityConverter() {
  }

  /** VISIBLE when true, GONE when false. */
  public static int toVisibility(boolean visible) {
    return visible ? View.VISIBLE : View.GONE;
  }
}
