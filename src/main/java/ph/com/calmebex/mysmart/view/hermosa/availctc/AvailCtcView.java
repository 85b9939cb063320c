/*
 * Lets the CTC presenter flag a field error and show loading.
 */
package ph.com.calmebex.mysmart.view.hermosa.availctc;

public interface AvailCtcView {

    void showError(int resId,String error);

    void showLoading();
}
