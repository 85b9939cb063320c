package ph.com.calmebex.mysmart.view.usage;

/**
 * Callback for showing error messages.
 */
public interface ErrorView {

    /**
     * Receives request errors other than the exact network timeout message.
     */
    void showError(String errorMessage);

}
