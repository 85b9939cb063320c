/*
 * Fills a list of shortcut items for the current subscription. setSubscription picks one of
 * several string array resources by the subscription's status code, parses it with
 * ItemInfo.parseList and shows the result. A tap on a row passes its item to the OverviewView
 * listener.
 */
package ph.com.calmebex.mysmart.view.adapter;

import android.content.Context;
import android.view.View;

import com.bindingkit.common.lists.FixedLayout;

import java.util.LinkedList;

import ph.com.calmebex.mysmart.etc.ItemInfo;
import ph.com.calmebex.mysmart.view.overview.OverviewView;
import ph.com.calmebex.smartapi.models.model.Subscription;

import smart.services.android.widget.R;

public class ShortcutAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter<ItemInfo> {
  private OverviewView listener;
  private Context context;

  public ShortcutAdapter(Context context, OverviewView listener) {
    super(new FixedLayout(R.layout.item_shortcut, 14));
    this.context = context;
    this.listener = listener;
  }

  public void setSubscription(Subscription subscription) {
    // A null or unset subscription keeps the current shortcuts.
    if (subscription == null || subscription.isUnset())
      return;
    // Items are emptied first, so a status code not listed below leaves no shortcuts, and setItems
    // is not called in that case.
    items = new LinkedList<>();

    switch (subscription.getStatusCode()) {
      case 50001:
      case 50004:
      case 50027:
      case 50014:
      case 50003:
        setItems(ItemInfo.parseList(context.getResources().getStringArray(
            R.array.arr_shortcuts_smart_postpaid)));
        break;
      case 50000:
      case 50002:
      case 50005:
        // Within this group of codes, isMtxAccount picks between two arrays.
        setItems(ItemInfo.parseList(context.getResources().getStringArray(
            subscription.isMtxAccount()
                ? R.array.arr_shortcuts_hermosa : R.array.arr_shortcuts_prepaid
        )));
        break;
      case 50006:
      case 50008:
      case 50028:
      case 50011:
        setItems(ItemInfo.parseList(context.getResources().getStringArray(
            R.array.arr_shortcuts_postpaid)));
        break;
    }
  }

  @Override
  public void onRowBound(final com.bindingkit.common.lists.BindingViewHolder holder, int position) {
    holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The item is looked up at click time by the holder's current adapter position.
        listener.onItemAction(getItem(holder.getAdapterPosition()));
      }
    });
  }
}
