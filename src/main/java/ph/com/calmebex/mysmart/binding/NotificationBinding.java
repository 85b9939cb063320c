/*
 * Binds a Notification to a row with a title, a message, a date and an action button, laying out
 * the text two ways depending on the actionable flag. setNotification or setVariable stores the
 * notification and sets dirty bit 0x1. executeBindings reads the fields, then adds branch bits to
 * its local copy of the flags so that the header-emptiness test and the spiel read run only for
 * non-actionable notifications. Actionable rows show the header in the message view, hide the
 * title and show the button. Other rows show the spiel as the message and the header as the title,
 * unless the header is empty.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import ph.com.calmebex.mysmart.etc.bindings.DateBindings;
import ph.com.calmebex.smartapi.models.model.Notification;

import smart.services.android.widget.R;

public class NotificationBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The separator (R.id.sep) and R.id.tvtest have no binding expressions and are found by id
     * into slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sep, 5);
        sViewsWithIds.put(R.id.tvtest, 6);
    }
    // variables
    private Notification mNotification;
    /**
     * Bit 0x1 tracks setNotification and bit 0x2 a full rebind; -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    public final Button button;
    private final LinearLayout container;
    public final View separator;
    public final TextView title;
    public final TextView message;
    public final TextView date;
    public final TextView testView;

    public NotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container, 1 the title, 2 the message, 3 the date and 4 the button, all
        // found by binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[4];
        this.button.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.separator = (android.view.View) bindings[5];
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.message = (android.widget.TextView) bindings[2];
        this.message.setTag(null);
        this.date = (android.widget.TextView) bindings[3];
        this.date.setTag(null);
        // testView, like the separator, is located by id and so keeps its tag.
        this.testView = (android.widget.TextView) bindings[6];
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
        // Only this id stores a notification; other ids return false.
        if (15 == variableId) {
            setNotification((Notification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotification(Notification Notification) {
        this.mNotification = Notification;
        synchronized(this) {
            // OR-ed under the lock so the flag is not lost during executeBindings' read-and-clear.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            // The flags are copied and cleared together; the branch bits added below exist only in
            // this local copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hideHeader = false;
        java.lang.String notificationSpiel = null;
        java.lang.String notificationHeader = null;
        Notification notification = mNotification;
        java.lang.String notificationActionLabel = null;
        int headerVisibility = 0;
        java.lang.String messageText = null;
        boolean notificationActionable = false;
        Date notificationNotificationDate = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null notification the strings and date stay null and actionable stays
                // false, so the row follows the non-actionable path.
                if (notification != null) {
                    // read notification.header
                    notificationHeader = notification.getHeader();
                    // read notification.actionLabel
                    notificationActionLabel = notification.getActionLabel();
                    // read notification.actionable
                    notificationActionable = notification.isActionable();
                    // read notification.notificationDate
                    notificationNotificationDate = notification.getNotificationDate();
                }
            // 0x20 and 0x80 mark the actionable branch, and 0x10 and 0x40 the other one; only 0x40
            // and 0x10 are tested below, to decide which fields to read.
            if((dirtyFlags & 0x3L) != 0) {
                if(notificationActionable) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // Only non-actionable rows test the header here; actionable rows get hideHeader from the
        // forced true further down.
        if ((dirtyFlags & 0x40L) != 0) {
            // read TextUtils.isEmpty(notification.header)
            hideHeader = TextUtils.isEmpty(notificationHeader);
        }
        // The spiel is read only when it will be shown, because actionable rows put the header in
        // the message view instead.
        if ((dirtyFlags & 0x10L) != 0) {
            if (notification != null) {
                // read notification.spiel
                notificationSpiel = notification.getSpiel();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // actionable notifications show the header as the message
                messageText = notificationActionable ? notificationHeader : notificationSpiel;
                // Forces the title hidden for actionable rows, whatever the header holds.
                if (notificationActionable) {
                    hideHeader = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(hideHeader) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // For example, an actionable row with header "Sale" gets title GONE and message
                // "Sale". A non-actionable row with header "" and spiel "Hi" gets title GONE and
                // message "Hi". A non-actionable row with header "Update" shows the title
                // "Update", with the spiel as the message.
                headerVisibility = hideHeader ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.button, notificationActionLabel);
            // The button label is set even when the button is hidden; its visibility follows
            // actionable through VisibilityConverter.
            this.button.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(notificationActionable));
            TextViewBindingAdapter.setText(this.title, notificationHeader);
            // The title text is set to the header in every case, and headerVisibility alone
            // decides whether it shows.
            this.title.setVisibility(headerVisibility);
            TextViewBindingAdapter.setText(this.message, messageText);
            DateBindings.setFormattedDate(this.date, notificationNotificationDate);
        }
    }

    public static NotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message includes the tag found.
        if ("layout/item_notification_0".equals(viewTag)) {
            return new NotificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
