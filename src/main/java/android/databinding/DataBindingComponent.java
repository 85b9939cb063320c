package android.databinding;

/**
 * The component the binding classes receive. No binding adapter here is an instance method, so it
 * hands out nothing.
 */
public interface DataBindingComponent {
}
