/*
 * Fills one statement row from an EStatement with an invoice label and a date. bind checks the
 * root's layout tag. setStatement or setVariable stores the statement and marks dirty bit 0x1.
 * executeBindings then formats the invoice number through a string resource and sets both texts.
 * The icon and separator views are exposed to callers but never written here.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.smartapi.models.model.EStatement;

import smart.services.android.widget.R;

public class EStatementBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by id instead: R.id.sep goes to slot 3 and
     * R.id.ivCaret to slot 4 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sep, 3);
        sViewsWithIds.put(R.id.ivCaret, 4);
    }
    // views
    public final ImageView icon;
    public final View separator;
    private final RelativeLayout container;
    public final TextView dateText;
    private final TextView invoiceNumber;
    // variables
    private EStatement mStatement;
    /**
     * Bit 0x1 tracks setStatement and bit 0x2 a full rebind; the start value -1 is replaced by 0x2
     * in the constructor.
     */
    private long mDirtyFlags = -1L;

    public EStatementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The icon field takes slot 4, the view registered for R.id.ivCaret; it and the separator
        // are not tag-cleared, since they were located by id.
        this.icon = (android.widget.ImageView) bindings[4];
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.invoiceNumber = (android.widget.TextView) bindings[2];
        this.invoiceNumber.setTag(null);
        this.separator = (android.view.View) bindings[3];
        this.dateText = (android.widget.TextView) bindings[1];
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false without touching mStatement.
        if (20 == variableId) {
            setStatement((EStatement) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStatement(EStatement Statement) {
        this.mStatement = Statement;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps a concurrent setStatement flag from being
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statementDate = null;
        java.lang.String statementInvoiceNo = null;
        EStatement statement = mStatement;
        java.lang.String stringLblInvoiceNoStatementInvoiceNo = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null statement leaves both the date and the invoice number null.
                if (statement != null) {
                    // read statement.date
                    statementDate = statement.getDate();
                    // read statement.invoiceNo
                    statementInvoiceNo = statement.getInvoiceNo();
                }

                // read @string/lbl_invoice_no
                stringLblInvoiceNoStatementInvoiceNo = this.invoiceNumber.getResources().getString(R.string.lbl_invoice_no, statementInvoiceNo);
        }
        // The label comes from R.string.lbl_invoice_no with the invoice number as its format
        // argument; the resource is still looked up and formatted when that argument is null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.invoiceNumber, stringLblInvoiceNoStatementInvoiceNo);
            // dateText shows getDate unchanged, with no formatting.
            TextViewBindingAdapter.setText(this.dateText, statementDate);
        }
    }

    public static EStatementBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag, including null, throws, and the message reports the tag found.
        if ("layout/item_estatement_0".equals(viewTag)) {
            return new EStatementBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
