package com.bindingkit.common.layouts;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Makers of RecyclerView layout managers, for bindings to hand to
 * {@link com.bindingkit.common.adapters.RecyclerViewBindingAdapter#setLayoutManager}.
 */
public class LayoutManagers {
  /** Makes a layout manager for a RecyclerView. */
  public interface Factory {
    RecyclerView.LayoutManager create(RecyclerView recyclerView);
  }

  private LayoutManagers() {
  }

  /** A vertical list. */
  public static Factory linear() {
    return new Factory() {
      @Override
      public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
        return new LinearLayoutManager(recyclerView.getContext());
      }
    };
  }

  /** A list in the orientation (0 horizontal, 1 vertical), optionally reversed. */
  public static Factory linear(final int orientation, final boolean reverseLayout) {
    return new Factory() {
      @Override
      public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
        return new LinearLayoutManager(recyclerView.getContext(), orientation, reverseLayout);
      }
    };
  }

  /** A vertical grid with the number of columns. */
  public static Factory grid(final int spanCount) {
    return new Factory() {
      @Override
      public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
        return new GridLayoutManager(recyclerView.getContext(), spanCount);
      }
    };
  }
}
