/*
 * Exposes a postpaid account's details to data binding and lists its inclusions. The constructor
 * asks the view for an AccountInfo and a list of Inclusion objects. It copies each account value
 * once into its own ObservableField and hands the list to InclusionAdapter, which fills one
 * item_inclusion row per entry.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.content.Context;
import android.databinding.ObservableField;

import java.util.List;

import ph.com.calmebex.mysmart.binding.InclusionBinding;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Inclusion;

import smart.services.android.widget.R;

@SuppressWarnings("unused")
public class PostpaidPresenter extends OtpPresenter<PostpaidView> {

    private AccountInfo accountInfo;

    public ObservableField<String> balance;
    public ObservableField<String> dueDate;
    public ObservableField<String> plan;
    public ObservableField<String> accountNumber;
    public ObservableField<String> billingCycle;
    public ObservableField<String> accountName;
    public ObservableField<String> status;
    public InclusionAdapter inclusionAdapter;

    public PostpaidPresenter(Context context, PostpaidView view) {
        super(context, view);

        // The view must return a non-null AccountInfo here, since every field below reads from it.
        // The fields are not refreshed if the account changes later.
        accountInfo = view.navigateBack();

        // Only the account name is trimmed, and a null name would throw here.
        accountName = new ObservableField<>(accountInfo.getAccountName().trim());
        accountNumber = new ObservableField<>(accountInfo.getAccountNumber());
        plan = new ObservableField<>(accountInfo.getPlan());
        status = new ObservableField<>(accountInfo.getStatus());
        balance = new ObservableField<>(accountInfo.getBalance());
        dueDate = new ObservableField<>(accountInfo.getDueDate());
        billingCycle = new ObservableField<>(accountInfo.getBillingCycle());

        inclusionAdapter = new InclusionAdapter(view.getInclusions());
    }

    public static class InclusionAdapter extends com.bindingkit.common.lists.BindingRecyclerAdapter<Inclusion> {

        public InclusionAdapter(List<Inclusion> data) {
            super(R.layout.item_inclusion, 0);

            setItems(data);
        }

        @Override
        public void onRowBound(com.bindingkit.common.lists.BindingViewHolder holder, int position) {
            // The holder's binding is cast to InclusionBinding, so this adapter only works with
            // rows inflated from item_inclusion.
            InclusionBinding bind = (InclusionBinding) holder.binding;
            bind.text.setText(getItem(position).getDescription());
        }

    }
}
