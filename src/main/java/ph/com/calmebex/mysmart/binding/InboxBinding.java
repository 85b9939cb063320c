/*
 * Fills an inbox row from a PromoDetail: the subtitle as the title, the HTML body rendered as
 * styled text, and the validity date formatted through DateBindings. setMessage or setVariable
 * stores the message and flags it dirty. executeBindings reads the three fields, hides the title
 * when the subtitle is empty and parses the body with Html.fromHtml. bind checks the layout tag
 * first.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import ph.com.calmebex.mysmart.etc.bindings.DateBindings;
import ph.com.calmebex.smartapi.models.model.PromoDetail;

import smart.services.android.widget.R;

public class InboxBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The separator has no binding expression and is found by R.id.sep into slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sep, 4);
    }
    // views
    private final LinearLayout container;
    public final View separator;
    public final TextView title;
    public final TextView body;
    public final TextView date;
    // variables
    private PromoDetail mMessage;
    /**
     * Bit 0x1 tracks setMessage and bit 0x2 a full rebind; -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public InboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container, 1 the title, 2 the body and 3 the date; the separator is left
        // with its tag, since it was found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.separator = (android.view.View) bindings[4];
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.body = (android.widget.TextView) bindings[2];
        this.body.setTag(null);
        this.date = (android.widget.TextView) bindings[3];
        this.date.setTag(null);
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
        // Only this id stores a message; other ids return false.
        if (4 == variableId) {
            setMessage((PromoDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(PromoDetail Message) {
        this.mMessage = Message;
        // Marked under the lock so the flag survives a concurrent read-and-clear in
        // executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset in one locked step.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageSubtitle = null;
        Date messageValidUntil = null;
        java.lang.String messageBodyHtml = null;
        PromoDetail message = mMessage;
        Spanned fromHtmlMessageBodyHtml = null;
        boolean hasSubtitle = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null message every field stays null. The fromHtml call below is skipped
                // for a null body.
                if (message != null) {
                    // read message.validUntil
                    messageValidUntil = message.getValidUntil();
                    // read message.subtitle
                    messageSubtitle = message.getSubtitle();
                    // read message.bodyHtml
                    messageBodyHtml = message.getBodyHtml();
                }

                // read TextUtils.isEmpty(message.subtitle)
                boolean subtitleEmpty = TextUtils.isEmpty(messageSubtitle);
                // read Html.fromHtml(message.bodyHtml)
                fromHtmlMessageBodyHtml = messageBodyHtml != null ? Html.fromHtml(messageBodyHtml) : null;
                // hasSubtitle is true only for a non-empty subtitle: "New" gives true, while null
                // or "" gives false.
                hasSubtitle = !subtitleEmpty;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The subtitle text is set even when the title is then hidden; its visibility comes
            // from hasSubtitle through VisibilityConverter.
            TextViewBindingAdapter.setText(this.title, messageSubtitle);
            this.title.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(hasSubtitle));
            // The body receives the Spanned from fromHtml, so HTML tags appear as formatting
            // rather than raw markup; a null body sets null text.
            TextViewBindingAdapter.setText(this.body, fromHtmlMessageBodyHtml);
            // validUntil is null when the message is null, and it is passed to setFormattedDate as
            // is.
            DateBindings.setFormattedDate(this.date, messageValidUntil);
        }
    }

    public static InboxBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message reports the tag found.
        if ("layout/item_inbox_0".equals(viewTag)) {
            return new InboxBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
