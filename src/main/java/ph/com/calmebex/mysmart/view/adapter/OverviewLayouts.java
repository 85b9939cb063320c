/*
 * Chooses the row layout and data binding variables for each position of the overview list from
 * three flags. Positions 0 to 5 are fixed rows, and every later position is an add-on row. prepaid
 * switches the balance row and the add-on rows, inclusionsShown turns row 4 from a blank into the
 * inclusions list, and balanceHidden plays no part in the choices made here.
 */
package ph.com.calmebex.mysmart.view.adapter;

import smart.services.android.widget.R;

public class OverviewLayouts implements com.bindingkit.common.lists.ItemLayouts {
  private boolean prepaid, balanceHidden, inclusionsShown;

  public void setPrepaid(boolean prepaid) {
    this.prepaid = prepaid;
    // Switching account type hides the inclusions row again, so setInclusionsShown must come after
    // setPrepaid to take effect.
    inclusionsShown = false;
  }

  public boolean isPrepaid() {
    return prepaid;
  }

  public void setBalanceHidden(boolean balanceHidden) {
    this.balanceHidden = balanceHidden;
  }

  public boolean isBalanceHidden() {
    return balanceHidden;
  }

  public void setInclusionsShown(boolean inclusionsShown) {
    this.inclusionsShown = inclusionsShown;
  }

  @Override
  public int layoutRes(int position) {
    int layoutId;
    switch (position) {
      case 0:
        layoutId = R.layout.item_overview_acct;
        break;
      case 1:
        layoutId = R.layout.item_overview_fetch_date;
        break;
      case 2:
        layoutId = prepaid ? R.layout.item_overview_balance_prepaid : R.layout.item_overview_balance_postpaid;
        break;
      case 3:
        layoutId = R.layout.item_blank;
        break;
      case 4:
        layoutId = inclusionsShown ? R.layout.item_overview_incl_list : R.layout.item_blank;
        break;
      case 5:
        layoutId = R.layout.item_overview_addons_header;
        break;
      default:
        // The default branch covers every position from 6 on, however many add-on rows exist.
        layoutId = prepaid ? R.layout.item_overview_addons_prepaid : R.layout.item_overview_addons_content;
        break;
    }
    return layoutId;
  }

  // Data binding variable ids bound for each row
  @Override
  public int[] variableIds(int position) {
    int[] bindings;
    switch (position) {
      case 0:
        bindings = new int[] { 23 };
        break;
      case 1:
        bindings = new int[] { 9 };
        break;
      case 2:
        // The postpaid balance row binds one more variable than the prepaid one.
        bindings = prepaid ? new int[] { 7 } : new int[] { 7, 3 };
        break;
      case 3:
        bindings = new int[] { 18, 10 };
        break;
      case 4:
        bindings = new int[] { 5 };
        break;
      case 5:
        bindings = new int[] { 12 };
        break;
      default:
        bindings = prepaid ? new int[] { 6 } : new int[] { 16 };
        break;
    }
    return bindings;
  }
}
