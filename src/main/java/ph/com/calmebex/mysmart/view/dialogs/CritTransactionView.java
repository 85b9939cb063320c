/*
 * What the transaction code view model needs from its dialog: closing, result reporting and
 * arguments.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.os.Bundle;

public interface CritTransactionView {

    void closeDialog();

    void dismiss();

    void showMessage(String message);

    void showError(int responseCode, String errorMessage);

    Bundle getArguments2();

}
