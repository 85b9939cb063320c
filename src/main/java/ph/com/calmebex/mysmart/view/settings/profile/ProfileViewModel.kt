/*
 * Backs the profile screen. It loads the user account, lets the user pick birth date, marital
 * status and gender through dialogs, and validates and saves the names. The account sits in
 * profile, and the dialogs edit that object directly. birthDate holds a formatted copy of the
 * account's date for display. At start the code binds a clone of the account rather than the
 * cached instance. The cache is replaced only when saveProfile succeeds.
 */
package ph.com.calmebex.mysmart.view.settings.profile

import android.app.DatePickerDialog
import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.models.model.UserAccount
import smart.services.android.widget.R

class ProfileViewModel(context: Context, contract: ProfileContract)
    : OtpPresenter<ProfileContract>(context, contract) {

    val profile = ObservableField<UserAccount>()

    val birthDate = ObservableField("")
    private val maritalStatusOptions = context.resources.getStringArray(R.array.arr_marital_status)
    private val genderOptions = context.resources.getStringArray(R.array.arr_gender)

    /**
     * In this class these three only receive validation messages through setError.
     */
    val firstName = ObservableField<String>()
    val lastName = ObservableField<String>()
    val middleName = ObservableField<String>()

    init {
        // Get a copy of the cached user profile if available. Otherwise, get profile from server.
        var userProfile: UserAccount? = null
        // A CloneNotSupportedException leaves userProfile null, which sends the code down the
        // server path below.
        try {
            userProfile = App.getSubscriptionStatus().clone() as UserAccount
        } catch (e: CloneNotSupportedException) {
            // Fall back to loading the profile from the server.
        }

        if (userProfile == null) {
            showProgress(null, context.getString(R.string.lbl_generic_wait))
            // The fetched account is cached first, and a clone is bound, so the screen edits a
            // different object from the one in the cache.
            AccountApi2.getProfile(object : ListenerAdapter<UserAccount>(this) {
                override fun onSuccess(profile: UserAccount, timestamp: Date) {
                    hideProgress()
                    App.setSubscriptionStatus(profile)
                    try {
                        bindProfile(profile.clone() as UserAccount)
                    } catch (e: CloneNotSupportedException) {
                        Log.e("profile", e.message.toString())
                    }
                }
            })
        } else {
            bindProfile(userProfile)
        }
    }

    private fun bindProfile(userAccount: UserAccount) {
        profile.set(userAccount)

        // Set birthday based on user account detail.
        val date = userAccount.date
        if (date != null) {
            // If the account has no date, birthDate keeps its empty start value. Locale.US fixes
            // the digits, so for example 5 March 1990 becomes 03/05/1990.
            birthDate.set(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date))
        }

    }

    fun pickBirthDate(view: View) {
        val cal = Calendar.getInstance()
        // The calendar starts at today. That value opens the picker on today and, further down,
        // also becomes the latest date the user can pick.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        val picker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
            cal[Calendar.YEAR] = year
            // DatePicker months are zero-based like Calendar.MONTH, so picking March gives 2,
            // which is stored directly. birthDate is set separately because changing date inside
            // profile does not notify the bindings.
            cal[Calendar.MONTH] = month
            cal[Calendar.DAY_OF_MONTH] = day
            profile.get().date = cal.time
            birthDate.set(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(cal.time))
        }, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
        picker.datePicker.maxDate = cal.time.time
        picker.setTitle("")
        picker.show()
    }

    fun pickMaritalStatus(view: View) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setItems(maritalStatusOptions) { dialog, which ->
            profile.get().subTypeCode = maritalStatusOptions[which]
            // which indexes the same array the dialog shows, so the stored value is the displayed
            // text. notifyChange is needed because changing a field of the object inside profile
            // does not notify the bindings by itself.
            profile.notifyChange()
            dialog.dismiss()
        }.show()
    }

    fun pickGender(view: View) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setItems(genderOptions) { dialog, which ->
            profile.get().typeCode = genderOptions[which]
            // Works like marital status, but the chosen text goes into typeCode.
            profile.notifyChange()
            dialog.dismiss()
        }.show()
    }

    fun saveProfile(view: View) {
        // Validate field.
        var error = false
        // label, note and reference are checked with the first, middle and last name messages.
        // Every check runs before the decision, so each field's message is refreshed. The pattern
        // allows at most one '.' and also matches an empty string, so the required names are
        // tested for emptiness first.
        val firstNameError = if (profile.get().label.isNullOrEmpty()) {
            error = true
            context.getString(R.string.err_fn_required)
        } else if (!Regex("^[a-zA-Z -'\u00c7-\u00d1]*\\.?[a-zA-Z -'\u00c7-\u00d1]*$").matches(profile.get().label)) {
            error = true
            context.getString(R.string.err_fn_invalid)
        } else {
            null
        }
        firstName.setError(firstNameError)

        val lastNameError = if (profile.get().note.isNullOrEmpty()) {
            error = true
            context.getString(R.string.err_ln_required)
        } else if (!Regex("^[a-zA-Z -'\u00c7-\u00d1]*\\.?[a-zA-Z -'\u00c7-\u00d1]*$").matches(profile.get().note)) {
            error = true
            context.getString(R.string.err_ln_invalid)
        } else {
            null
        }
        lastName.setError(lastNameError)

        // Middle name is optional: a null or empty value passes, and only a non-empty value is
        // matched.
        val middleNameError = if (!profile.get().reference.isNullOrEmpty() && !Regex("^[a-zA-Z -'\u00c7-\u00d1]*\\.?[a-zA-Z -'\u00c7-\u00d1]*$").matches(profile.get().reference)) {
            error = true
            context.getString(R.string.err_mn_invalid)
        } else {
            null
        }
        middleName.setError(middleNameError)

        if (!error) {
            // Send request to update profile.
            showProgress(null, context.getString(R.string.lbl_generic_wait))
            // On success the cache is set to the edited object itself, not to a clone.
            AccountApi2.updateProfile(profile.get(), object : ListenerAdapter<Void?>(this) {
                override fun onSuccess(result: Void?, timestamp: Date) {
                    hideProgress()

                    // Show success message.
                    App.showMessage(R.string.toast_update_profile_success)

                    // Update cache.
                    App.setSubscriptionStatus(profile.get())

                    AnalyticsEvents.sendEvent("Profile", "Update profile")
                }
            })
        }
    }

    companion object
}
