/*
 * Drives the account overview screen as a list with six fixed slots followed by a variable tail.
 * Slot 0 holds the subscription, 1 the fetch date, 2 the balance, 3 a blank row, and 4 the nested
 * InclusionAdapter. Slot 5 holds a Boolean telling the add-ons header whether to show its empty
 * state, and positions 6 onward hold add-on presenters or extra balance items. OverviewLayouts
 * maps each position to a layout, each setter replaces its slot and notifies just that range, and
 * reset returns to six null placeholders.
 */
package ph.com.calmebex.mysmart.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import java.util.LinkedList;
import java.util.List;

import ph.com.calmebex.mysmart.binding.OverviewAddonsContentBinding;
import ph.com.calmebex.mysmart.binding.OverviewBalancePostpaidBinding;
import ph.com.calmebex.mysmart.view.overview.postpaid.AddOnPresenter;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.AddOn;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.Inclusion;
import ph.com.calmebex.smartapi.models.model.Subscription;
import ph.com.calmebex.smartapi.models.model.VAS;

public class OverviewAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter {
  private Context context;
  private OverviewListener listener;
  private InclusionAdapter inclusionAdapter;
  /**
   * Six nulls fill the fixed slots until data arrives, and reset puts this list back.
   */
  private List initialItems;

  public OverviewAdapter(Context context, OverviewListener listener) {
    super(new OverviewLayouts());
    this.context = context;
    this.listener = listener;
    initialItems = new LinkedList<>();
    for (int i = 0; i < 6; i++) {
      initialItems.add(null);
    }
    setItems(initialItems);
    inclusionAdapter = new InclusionAdapter(listener);
  }

  /**
   * Reset the items to initial values
   */
  public void reset() {
    // The tail length is taken before setItems so that the rows past slot 5 can be reported as
    // removed.
    int addOnsLength = items.size() - 6;
    setItems(initialItems);
    notifyItemRangeChanged(0, 6);
    notifyItemRangeRemoved(6, addOnsLength);
    inclusionAdapter.clear();
  }

  public void setSubscription(Subscription subscription) {
    items.set(0, subscription);
    notifyItemChanged(0);
  }

  public void setFetchDate(String date) {
    items.set(1, date);
    notifyItemChanged(1);
  }

  public void setPostpaidBalance(Balance.Postpaid balance) {
    LinkedList<Object> list = new LinkedList<>();
    list.add(balance);
    // Account info that arrived first follows its null placeholder and is kept.
    List earlier = (List) items.get(2);
    if (earlier != null) {
      list.addAll(earlier.subList(1, earlier.size()));
    }
    items.set(2, list);
    notifyItemChanged(2);
  }

  public void addAccountInfo(AccountInfo accountInfo) {
    List list = (List) items.get(2);

    if (list != null) {
      list.add(accountInfo);
      notifyItemChanged(2);
    } else {
      list = new LinkedList();
      list.add(null);
      list.add(accountInfo);
      items.set(2, list);
      notifyItemChanged(2);
    }
  }

  public void setInclusions(List<Inclusion> list) {
    // Slot 4 is set to the same InclusionAdapter on each call. The nested adapter keeps the data,
    // and notifyItemChanged rebinds the row that hosts it.
    inclusionAdapter.addInclusions(list);
    items.set(4, inclusionAdapter);
    notifyItemChanged(4);
  }

  public void setBundles(List<VAS.Bundle> list) {
    inclusionAdapter.addBundles(list);
    items.set(4, inclusionAdapter);
    notifyItemChanged(4);
  }

  public void setAddOns(List<AddOn> addOns, boolean forPrepaid, boolean fromApp) {
    int addOnsLength = items.size() - 6;

    if (addOnsLength > 0) {
      // Rows past slot 5 are dropped before new ones are appended, so repeated calls replace the
      // add-ons rather than stack them.
      items = items.subList(0, 6);
      notifyItemRangeRemoved(6, addOnsLength);
    }

    if (addOns.size() > 0) {
      List<AddOnPresenter> addOnPresenters = AddOnPresenter.fromAddOns(addOns, forPrepaid, fromApp);
      AddOnPresenter.setChangeListener(listener);
      items.addAll(addOnPresenters);
      notifyItemRangeInserted(6, addOnPresenters.size());

      // false hides the add-ons empty state because add-on rows follow it, and true shows it.
      items.set(5, false);
      notifyItemChanged(5);
    } else {
      items.set(5, true);
      notifyItemChanged(5);
    }
  }

  public void hideAddOnsEmptyState() {
    items.set(5, false);
    notifyItemChanged(5);
  }

  public void setBalanceItems(List<Balance.BalanceItem> items) {
    // The parameter shadows the items field, so adapter rows are reached through this.items.
    // Example: three balance items put the first in slot 2, put the other two at positions 6 and
    // 7, and set slot 5 false. One item leaves no tail and sets slot 5 true, and an empty list
    // changes nothing.
    if (items.size() > 0) {
      this.items.set(2, items.get(0));
      notifyItemChanged(2);

      int highestTmpLength = this.items.size() - 6;
      if (highestTmpLength > 0) {
        this.items = this.items.subList(0, 6);
        notifyItemRangeRemoved(6, highestTmpLength);
      }

      int tmpLength = items.size() - 1;
      if (tmpLength >= 1) {
        this.items.addAll(items.subList(1, items.size()));
        notifyItemRangeInserted(6, tmpLength);

        this.items.set(5, false);
        notifyItemChanged(5);
      } else {
        this.items.set(5, true);
        notifyItemChanged(5);
      }
    }
  }

  @Override
  public void onRowBound(com.bindingkit.common.lists.BindingViewHolder holder, int position) {
    if (position == 2) {
      // Only the postpaid balance row wires taps. The handlers read the binding's values when
      // tapped, so they see data bound after this call.
      if (!((OverviewLayouts) getLayouts()).isPrepaid()) {
        final OverviewBalancePostpaidBinding binding = (OverviewBalancePostpaidBinding) holder.binding;

        binding.balanceLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onBalanceClicked(binding.getPostpaidBalance());
          }
        });

        binding.planDetailLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onAccountClicked(binding.getAccountInfo(), inclusionAdapter.getInclusions());
          }
        });

        // A hidden balance also hides both caret icons.
        if (((OverviewLayouts)getLayouts()).isBalanceHidden()) {
          binding.caretIcon.setVisibility(View.GONE);
          binding.caretIcon2.setVisibility(View.GONE);
        } else {
          binding.caretIcon.setVisibility(View.VISIBLE);
          binding.caretIcon2.setVisibility(View.VISIBLE);
        }
      }
    } else if (position > 5) {
      if (!((OverviewLayouts) getLayouts()).isPrepaid()) {
        final OverviewAddonsContentBinding binding = (OverviewAddonsContentBinding) holder.binding;
        // Each postpaid add-on row is drawn by its presenter into the binding's container.
        binding.getPresenter().render(binding.container);
      }
    }
  }

  public interface OverviewListener {
    void onAccountClicked(AccountInfo accountInfo, List<Inclusion> inclusionList);
    void onInclusionClicked(Inclusion inclusion);
    void onBundleLongClicked(VAS.Bundle item);
    void onBundleClicked(VAS.Bundle item);
    void onBalanceClicked(Balance.Postpaid postpaidBalance);
    void onAddOnToggled(CompoundButton buttonView, boolean isChecked, AddOn addOn);
    void onViewAllClicked();
  }
}
