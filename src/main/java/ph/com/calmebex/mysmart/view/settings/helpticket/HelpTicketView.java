/*
 * Lets the help ticket presenter mark or clear an error on a field id.
 */
package ph.com.calmebex.mysmart.view.settings.helpticket;

public interface HelpTicketView {
    void showError(int id, String value);
    void clearError(int id);
}
