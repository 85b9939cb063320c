/*
 * Acts as the view model for the rewards screen: its observable fields are bound into the layout
 * and show "-" until the rewards API answers. loadVipDetails fires two independent requests whose
 * callbacks fill points, status and expiryDate in whatever order they return. Clicks arrive
 * through onViewClicked and become VipView calls on the inherited data field. uploadProfilePhoto
 * decodes the cropped file, rotates it and uploads it, then passes the new picture URL to the
 * drawer and to the stored subscription status.
 */
package ph.com.calmebex.mysmart.view.perks.vip

import android.content.Context
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import com.common.image.BitmapUtils
import com.core.log.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.account.RewardsApi
import ph.com.calmebex.smartapi.models.model.RewardModels
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

class VipPresenter(context: Context, contract: VipView) : OtpPresenter<VipView>(context, contract) {

    /**
     * Read once from App when the presenter is built; its displayName identifies the account in
     * both rewards requests.
     */
    val subscription: ObservableField<Subscription> = ObservableField<Subscription>(App.getSubscription())
    val points: ObservableField<String> = ObservableField<String>("-")
    val status: ObservableField<String> = ObservableField<String>("-")
    val expiryDate: ObservableField<String> = ObservableField<String>("-")
    /**
     * Joins the stored status's label and note with a single space.
     */
    val fullName: ObservableField<String> = ObservableField(App.getSubscriptionStatus().let { it.label + " " + it.note })

    /**
     * Each call builds a new SimpleDateFormat, using Locale.US unless another locale is given.
     */
    fun Date.formatDate(fmt: String, locale: Locale = Locale.US): String = SimpleDateFormat(fmt, locale).format(this)
    /**
     * Returns null instead of throwing when the text does not match fmt.
     */
    fun String.parseDate(fmt: String, locale: Locale = Locale.US): Date? =
            try {
                SimpleDateFormat(fmt, locale).parse(this)
            } catch (e: ParseException) {
                null
            }

    fun loadVipDetails(itemClicked: Boolean) {
        RewardsApi.getRewardsPoints(itemClicked, false, subscription.get().displayName, object : ApiCallback<RewardModels.Cashback> {
            override fun onSuccess(item: RewardModels.Cashback?, timestamp: Date) {
                // A null item puts "-" back.
                points.set(item?.cashbackValue ?: "-")
            }

            override fun onError(code: Int, message: String) {
                // Only code -1 is acted on, through the inherited onError2; any other error leaves
                // the fields as they were.
                when (code) {
                    -1 -> onError2()
                }
            }
        })

        RewardsApi.getRewardsExpiry(itemClicked, subscription.get().displayName, object : ApiCallback<RewardModels.RewardBalance> {
            override fun onSuccess(item: RewardModels.RewardBalance?, timestamp: Date) {
                item?.let {
                    // status shows the rewardBalance value of this response.
                    status.set(it.rewardBalance)

                    val d = it.expiryDate.parseDate("yyyy-MM-dd")
                    // A year-month-day value is shown with the full month name, a two-digit day
                    // and the year, as in the pattern "MMMM dd, yyyy"; if parsing fails, the raw
                    // text is shown.
                    expiryDate.set(if (d != null) d.formatDate("MMMM dd, yyyy") else it.expiryDate)
                }
            }

            override fun onError(code: Int, message: String) {
                when (code) {
                    -1 -> onError2()
                }
            }
        })
    }

    fun onViewClicked(v: View) {
        // Ids not listed here are ignored.
        when (v.id) {
            R.id.sliTxnHistory -> data.navigateBack()
            R.id.ivProfilePic -> data.changeProfilePhoto()
            R.id.llVipStatus -> data.onVipStatusClicked()
            R.id.sliPayBills -> data.payBillsWithPoints()
        }
    }

    fun uploadProfilePhoto(imageUri: Uri, orientation: Int) {
        var bitmap: Bitmap? = null

        try {
            val inputStream = context2.contentResolver.openInputStream(imageUri)
            // Decodes a reduced-size bitmap aimed at 140 by 140, matching the crop's maximum size.
            bitmap = BitmapUtils.decodeSampledBitmap(inputStream, 140, 140)

            // A positive orientation rotates the bitmap by that many degrees into a new bitmap;
            // zero or negative leaves it as decoded.
            if (orientation > 0) {
                val matrix = Matrix()
                matrix.postRotate(orientation.toFloat())
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
            }
        } catch (e: Exception) {
            // Any failure, including a null decode reaching bitmap!!, is only logged; a bitmap
            // decoded before a failed rotation is still uploaded below.
            Logger.logError("BitmapError", e.message)
        }

        if (bitmap != null) {
            AccountApi2.uploadImage(bitmap, object : ListenerAdapter<String>(this) {
                override fun onSuccess(pictureUrl: String, timestamp: Date) {
                    // The new URL is pushed to the drawer's observable and stored in the
                    // subscription status through setTypeName, then the status is saved back
                    // through App.
                    DrawerPresenter.stringObservable.set(pictureUrl)
                    App.getSubscriptionStatus().setTypeName(pictureUrl)
                    App.setSubscriptionStatus(App.getSubscriptionStatus())
                    AnalyticsEvents.sendEvent("Profile", "Update profile photo")
                }
            })
        } else App.showMessage(R.string.toast_photo_proc_failed)
    }
}
