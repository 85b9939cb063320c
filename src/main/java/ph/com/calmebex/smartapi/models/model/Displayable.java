/*
 * Contract for model objects that can render themselves as one line of display text.
 */
package ph.com.calmebex.smartapi.models.model;

public interface Displayable {
    String getDisplayText();
}
