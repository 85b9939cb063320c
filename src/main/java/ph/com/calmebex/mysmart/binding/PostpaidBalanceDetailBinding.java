/*
 * Binds a postpaid balance screen to a BalancePresenter. It reads the presenter's balance
 * observable, formats five amounts with the peso string resource and the due date through
 * DueDateBindings, and sends clicks on two buttons and three list items to the presenter. One
 * observable slot tracks the balance field. A change there, a new presenter or invalidateAll each
 * set a bit in dirtyFlags, and executeBindings clears the bits and refreshes the views. Until
 * setViewModel (or setVariable with id 2) supplies a presenter, every text is formatted from null
 * values and no click listener is attached.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.etc.bindings.DueDateBindings;
import ph.com.calmebex.mysmart.view.custom.SingleListItem;
import ph.com.calmebex.mysmart.view.overview.postpaid.BalancePresenter;
import ph.com.calmebex.smartapi.models.model.Balance;

import smart.services.android.widget.R;

public class PostpaidBalanceDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tvAmtDue, at index 12, is found only by id and gets no value from this binding.
        sViewsWithIds.put(R.id.tvAmtDue, 12);
    }

    // views
    public final Button btnPayNow;
    public final Button btnPayLater;
    private final LinearLayout llBalanceContainer;
    private final TextView tvTotal;
    private final TextView tvDataBalance;
    private final TextView tvDueDate;
    private final TextView tvAmountDue;
    private final TextView tvPaymentDue;
    private final TextView tvLastPayment;
    public final SingleListItem itemAmountDue;
    public final SingleListItem itemDataUsage;
    public final SingleListItem itemCallUsage;
    public final TextView tvAmtDue;


    // variables
    private BalancePresenter viewModel;
    /**
     * Created on the first rebind that has a presenter and reused afterwards.
     */
    private BalanceClickListener clickListener;

    /**
     * Bits: 0x1 balance field changed, 0x2 new presenter, 0x4 full rebind. The value is -1 until
     * the constructor's invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1L;

    public PostpaidBalanceDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, for the presenter's balance field.
        super(bindingComponent, root, 1);

        // 13 views: 0–11 come from layout binding tags, which are then cleared, and 12 comes from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);

        btnPayNow = (Button) bindings[7];
        this.btnPayNow.setTag(null);
        this.btnPayLater = (Button) bindings[8];
        this.btnPayLater.setTag(null);
        this.llBalanceContainer = (LinearLayout) bindings[0];
        this.llBalanceContainer.setTag(null);
        this.tvTotal = (TextView) bindings[1];
        this.tvTotal.setTag(null);
        this.tvDataBalance = (TextView) bindings[2];
        this.tvDataBalance.setTag(null);
        this.tvDueDate = (TextView) bindings[3];
        this.tvDueDate.setTag(null);
        this.tvAmountDue = (TextView) bindings[4];
        this.tvAmountDue.setTag(null);
        this.tvPaymentDue = (TextView) bindings[5];
        this.tvPaymentDue.setTag(null);
        this.tvLastPayment = (TextView) bindings[6];
        this.tvLastPayment.setTag(null);
        this.itemAmountDue = (SingleListItem) bindings[9];
        this.itemAmountDue.setTag(null);
        this.itemDataUsage = (SingleListItem) bindings[10];
        this.itemDataUsage.setTag(null);
        this.itemCallUsage = (SingleListItem) bindings[11];
        this.itemCallUsage.setTag(null);
        this.tvAmtDue = (TextView) bindings[12];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        // Only variable id 2, the same id setViewModel passes to notifyPropertyChanged, is
        // accepted.
        if (2 == variableId) {
            setViewModel((BalancePresenter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(BalancePresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int leafId) {
        switch (localFieldId) {
            case 0:
                return onChangeBalance((ObservableField<Balance.Postpaid>) object, leafId);
        }

        return false;
    }

    private boolean onChangeBalance(ObservableField<Balance.Postpaid> variable, int fieldId) {
        boolean dirty = true;

        // Marks 0x1 only for a change of the whole field (leafId 0); other leaf ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BalancePresenter viewModel = this.viewModel;
        String textAmountDue = null;
        String textDueDate;
        String textTotal;
        String textLastPayment;
        String textPaymentDue;
        String textDataBalance;
        BalanceClickListener balanceClickListener;

        // Any of the three bits recomputes all the text. Unlike the listener step, a balance
        // change alone still re-reads the field and re-registers slot 0.
        if ((dirtyFlags & 0x7L) != 0) {

            // Listeners are rebound only for a new presenter or a full rebind; a balance change
            // (0x1) alone leaves them as they are.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                BalanceClickListener listener;
                if (this.clickListener == null) {
                    listener = new BalanceClickListener();
                    this.clickListener = listener;
                } else {
                    listener = this.clickListener;
                }
                balanceClickListener = listener.setPresenter(viewModel);
            } else {
                balanceClickListener = null;
            }

            ObservableField<Balance.Postpaid> balanceField;
            if (viewModel != null) {
                // Reads the public balance field directly. Registering it in slot 0 makes later
                // set calls on it reach onChangeBalance.
                balanceField = viewModel.balance;
            } else {
                balanceField = null;
            }

            updateRegistration(0, balanceField);

            Balance.Postpaid balance;
            if (balanceField != null) {
                balance = balanceField.get();
            } else {
                balance = null;
            }

            String amountDue;
            String dataBalance;
            String lastPayment;
            String total;
            String paymentDue;
            // With no balance, all six values are null and are still passed to the formatting
            // calls below.
            if (balance != null) {
                amountDue = balance.getAmountDue();
                dataBalance = balance.getDataBalance();
                lastPayment = balance.getLastPayment();
                total = balance.getTotal();
                textDueDate = balance.getDueDate();
                paymentDue = balance.getPaymentDue();
            } else {
                paymentDue = null;
                textDueDate = null;
                total = null;
                lastPayment = null;
                dataBalance = null;
                amountDue = null;
            }

            // Each amount is the format argument of R.string.peso_sym, resolved from the target
            // view's resources.
            textAmountDue = this.tvAmountDue.getResources().getString(R.string.peso_sym, amountDue);
            textDataBalance = this.tvDataBalance.getResources().getString(R.string.peso_sym, dataBalance);
            textLastPayment = this.tvLastPayment.getResources().getString(R.string.peso_sym, lastPayment);
            textTotal = this.tvTotal.getResources().getString(R.string.peso_sym, total);
            textPaymentDue = this.tvPaymentDue.getResources().getString(R.string.peso_sym, paymentDue);
        } else {
            textDueDate = null;
            textTotal = null;
            balanceClickListener = null;
            textDataBalance = null;
            textLastPayment = null;
            textPaymentDue = null;
        }

        // One listener serves all five views, so BalancePresenter.onClick must tell them apart by
        // the View it receives.
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnPayNow.setOnClickListener(balanceClickListener);
            this.btnPayLater.setOnClickListener(balanceClickListener);
            this.itemAmountDue.setOnClickListener(balanceClickListener);
            this.itemDataUsage.setOnClickListener(balanceClickListener);
            this.itemCallUsage.setOnClickListener(balanceClickListener);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotal, textTotal);
            TextViewBindingAdapter.setText(this.tvDataBalance, textDataBalance);
            // The due date string is passed unformatted to DueDateBindings instead of a plain
            // setText.
            DueDateBindings.setDueDate(this.tvDueDate, textDueDate);
            TextViewBindingAdapter.setText(this.tvAmountDue, textAmountDue);
            TextViewBindingAdapter.setText(this.tvPaymentDue, textPaymentDue);
            TextViewBindingAdapter.setText(this.tvLastPayment, textLastPayment);
        }
    }

    public static PostpaidBalanceDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout tag, so only that layout's root can be bound.
        if (!"layout/activity_postpaid_balance_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostpaidBalanceDetailBinding(bindingComponent, view);
    }

    /**
     * setPresenter returns null for a null presenter, so no listener is attached whose onClick
     * would call a null presenter.
     */
    public static class BalanceClickListener implements View.OnClickListener {
        private BalancePresenter presenter;

        public BalanceClickListener setPresenter(BalancePresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            presenter.onClick(view);
        }
    }
}
