/*
 * Callbacks the enrollment presenter uses to flag the number field and to move to registration,
 * consent or the main screen.
 */
package ph.com.calmebex.mysmart.view.overview.enroll;

import java.util.List;

import ph.com.calmebex.smartapi.models.dp.Consent;

public interface EnrollView {

    void onToolSelected(int strRes);

    void goToMain();

    void goToConsent(List<Consent> consents);

    void goToRegister(String msisdn, String key);
}
