/*
 * Backs the help ticket form with one observable field per input and handles its clicks. A click
 * on the caret opens a picker of concerns. Any other click validates all inputs and reports each
 * failure to the view by field id, so every invalid field is flagged at once. It proceeds only
 * when no check failed.
 */
package ph.com.calmebex.mysmart.view.settings.helpticket;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.view.OtpPresenter;

import smart.services.android.widget.R;

@SuppressWarnings("unused")
public class HelpTicketPresenter extends OtpPresenter<HelpTicketView> {
	
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> concern = new ObservableField<>();
    public ObservableField<String> mobileNo = new ObservableField<>();
    public ObservableField<String> message = new ObservableField<>();
    
    private String[] concerns = null;

    
    public HelpTicketPresenter(Context context, HelpTicketView view) {
        super(context, view);
        
        // Cached so that the dialog's chosen index can be mapped back to the same array the dialog
        // lists.
        concerns = context.getResources().getStringArray(R.array.arr_concern);
    }
    
    
	public void onClick(final View view) {
    	if (view.getId() == R.id.ivCaret) {
    		new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle)
    			.setItems(R.array.arr_concern, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						// which is the tapped row's position in arr_concern, so it indexes
    						// concerns directly. The concern's error is cleared because the field
    						// now has a value.
    						concern.set(concerns[which]);
    						getData().clearError(R.id.etConcern);
    						dialog.dismiss();
    					}
    			})
    			.show();
			return;
		}
    	
    	// Counts failed checks only to decide whether to proceed, since each error is shown as
    	// soon as it is found.
    	int errors = 0;
    	
        if (TextUtils.isEmpty(name.get())) {
            errors++;
            getData().showError(R.id.etName, getContext().getString(R.string.err_full_name_required));
        }
        
        // TextUtils.isEmpty treats null and "" as empty, so whitespace-only input passes. The
        // format check runs only for a non-empty email, so an empty one gets just the required
        // error.
        if (TextUtils.isEmpty(email.get())) {
            errors++;
            getData().showError(R.id.etEmail, getContext().getString(R.string.err_email_required));
        } else if (!email.get().matches("[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?")) {
            errors++;
            getData().showError(R.id.etEmail, getContext().getString(R.string.err_email_invalid));
        }
        
        if (TextUtils.isEmpty(concern.get())) {
            errors++;
            getData().showError(R.id.etConcern, getContext().getString(R.string.err_concern_required));
        }
        
        if (TextUtils.isEmpty(mobileNo.get())) {
            errors++;
            getData().showError(R.id.etMobileNo, getContext().getString(R.string.err_mobile_no_required));
        }
        
        if (TextUtils.isEmpty(message.get())) {
            errors++;
            getData().showError(R.id.etMessage, getContext().getString(R.string.err_message_required));
        }
        
        if (errors == 0) {
        	App.showMessage("API CALL PENDING");
        }
	}

}
