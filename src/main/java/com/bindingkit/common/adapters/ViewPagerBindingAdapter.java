package com.bindingkit.common.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Binding helper for ViewPager.
 */
public class ViewPagerBindingAdapter {
  private ViewPagerBindingAdapter() {
  }

  /** Sets the pager's adapter, shows the page and adds the page listener when one is given. */
  public static void setAdapter(ViewPager viewPager, PagerAdapter adapter, int currentItem, ViewPager.OnPageChangeListener listener) {
    viewPager.setAdapter(adapter);
    if (adapter != null) {
      viewPager.setCurrentItem(currentItem);
    }
    if (listener != null) {
      // Rebinding hands the same listener again; it is kept once.
      viewPager.removeOnPageChangeListener(listener);
      viewPager.addOnPageChangeListener(listener);
    }
  }
}
