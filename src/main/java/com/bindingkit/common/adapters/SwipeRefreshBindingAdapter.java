package com.bindingkit.common.adapters;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Binding helper for SwipeRefreshLayout.
 */
public class SwipeRefreshBindingAdapter {
  private SwipeRefreshBindingAdapter() {
  }

  /**
   * Sets the progress colours and, when one is given, the refresh listener. A null listener
   * leaves the listener the screen set itself.
   */
  public static void configure(SwipeRefreshLayout layout, int[] colors, SwipeRefreshLayout.OnRefreshListener listener) {
    if (colors != null && colors.length > 0) {
      layout.setColorSchemeColors(colors);
    }
    if (listener != null) {
      layout.setOnRefreshListener(listener);
    }
  }
}
