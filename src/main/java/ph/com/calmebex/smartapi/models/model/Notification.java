/*
 * Gson-mapped notification with a type, header, spiel, list of detail records, date and action
 * value. The type string drives two derived views: isActionable reports whether the type is call,
 * redirect, avail or display, and getActionLabel picks a button caption for those types. Each
 * derived getter also writes its result into a backing field, so those fields hold a computed
 * value only after the getter has run. The nested detail record carries the expID and proposalID
 * keys.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;

public class Notification {

    @SerializedName("type")
    private String type;

    @SerializedName("header")
    private String header;

    @SerializedName("spiel")
    private String spiel;

    @SerializedName("details")
    private List<NotificationDetail> details;

    @SerializedName("Notification_date")
    private Date notificationDate;

    @SerializedName("Action_value")
    private String actionValue;

    /**
     * Gson still binds this under its own field name, but isActionable overwrites it from the type
     * on every call.
     */
    private boolean actionable;

    private String actionLabel;

    public String getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSpiel() {
        return spiel;
    }

    public List<NotificationDetail> getDetails() {
        return details;
    }

    public void setSpiel(String spiel) {
        this.spiel = spiel;
    }

    public Date getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(Date notificationDate) {
        this.notificationDate = notificationDate;
    }

    public String getActionValue() {
        return actionValue;
    }

    // Derives the button label from the notification type and stores it.
    public String getActionLabel() {
        // Null or unlisted types fall through to the empty string rather than null; for example,
        // type "promo" yields "".
        String actionLabel = "";
        if (type != null) {
            // Matching ignores case, so "CALL" and "Redirect" both give the View Details caption.
            if (type.equalsIgnoreCase("call") ||
                type.equalsIgnoreCase("redirect") ||
                type.equalsIgnoreCase("display")) {
                actionLabel = "View Details";
            } else if (type.equalsIgnoreCase("avail")) {
                actionLabel = "View Special Offers";
            }
        }
        setActionLabel(actionLabel);
        return actionLabel;
    }

    private void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public boolean isActionable() {
        // Uses the same four types as getActionLabel, so a type is actionable exactly when its
        // label is non-empty.
        boolean actionable = false;
        if (type != null) {
            if (type.equalsIgnoreCase("call") ||
                type.equalsIgnoreCase("redirect") ||
                type.equalsIgnoreCase("avail") ||
                type.equalsIgnoreCase("display")) {
                actionable = true;
            }
        }
        setActionable(actionable);
        return actionable;
    }

    private void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    /**
     * Element type of the details list; being static, Gson can build it without an enclosing
     * Notification.
     */
    public static class NotificationDetail {

        @SerializedName("expID")
        private String expId;

        @SerializedName("proposalID")
        private String proposalId;

        public String getExpId() {
            return expId;
        }

        public String getProposalId() {
            return proposalId;
        }
    }
}
