/*
 * Declares an empty model class with no fields or behavior.
 */
package ph.com.calmebex.smartapi.models.dp;

public class DpPlaceholder{
}
