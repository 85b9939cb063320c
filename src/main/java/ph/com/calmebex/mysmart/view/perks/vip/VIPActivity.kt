/*
 * Runs the rewards screen: it binds a VipPresenter to the layout, asks it to load points and
 * expiry, and carries out the VipView actions the presenter forwards from clicks. Changing the
 * profile photo is a chain of callbacks: a storage permission check, a choice dialog, a camera or
 * gallery activity, a square crop of at most 140 by 140 written to photoUri, and finally an upload
 * through the presenter. photoFile and photoUri are set in onCreate and reused by every later
 * step, while imageOrientation carries the rotation from the pick or capture result to the upload.
 */
package ph.com.calmebex.mysmart.view.perks.vip

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import com.core.log.Logger
import com.soundcloud.android.crop.Crop
import java.io.File
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.ActivityVipBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.perks.RewardTxnHistoryActivity
import ph.com.calmebex.mysmart.view.perks.RewardsPayBillsActivity
import ph.com.calmebex.smartapi.lookup.AppUtils
import smart.services.android.widget.R

class VIPActivity : BaseActivity(), VipView {

    /**
     * Opens the reward transaction history screen and logs an analytics event.
     */
    override fun navigateBack() {
        this.navigate(RewardTxnHistoryActivity::class.java, false)
        AnalyticsEvents.sendEvent("Rewards", "View transaction history")
    }

    override fun payBillsWithPoints() {
        // Request code 200 brings the result back to onActivityResult, where an OK result reloads
        // the rewards details.
        startActivityForResult(Intent(this, RewardsPayBillsActivity::class.java), 200)
        AnalyticsEvents.sendEvent("Rewards", "Pay bills with points")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            100 -> {
                // Code 100 is the storage permission request made in changeProfilePhoto; a first
                // result of 0 (PERMISSION_GRANTED) restarts the photo flow at once.
                if (grantResults.size > 0 && grantResults.get(0) == 0) {
                    changeProfilePhoto()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this@VIPActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // When the system still allows a rationale, the explanation is shown as a
                    // dialog; otherwise the same text goes through App.showMessage.
                    AlertDialog.Builder(this@VIPActivity, R.style.AlertDialogStyle)
                            .setMessage(R.string.perm_storage)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                } else App.showMessage(R.string.perm_storage)
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun changeProfilePhoto() {
        // A result other than 0 means storage permission is not granted, so this call only
        // requests it and onRequestPermissionsResult calls back in here once it is granted.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 100)
        } else {
            AlertDialog.Builder(this@VIPActivity, R.style.AlertDialogStyle)
                    .setItems(R.array.alert_upload_profile_pic_choices, object: DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            // Item 0 takes a new photo with the camera into photoFile; any other
                            // item picks an existing image from the gallery under code 100.
                            if (i == 0) {
                                // Builds the same content URI as photoUri, so the camera writes to
                                // the file that the crop step later reads.
                                val photo = FileProvider.getUriForFile(
                                        this@VIPActivity,
                                        "smart.services.android.widget.fileprovider",
                                        photoFile)
                                val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        .putExtra(MediaStore.EXTRA_OUTPUT, photo)
                                        .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                // If no app handles image capture, resolveActivity returns null
                                // and the tap does nothing.
                                val resolveInfo = captureImageIntent.resolveActivity(packageManager)
                                if (resolveInfo != null) {
                                    // The resolved camera app is granted write access to the URI
                                    // explicitly, on top of the intent flag, before it is started
                                    // under code 101.
                                    grantUriPermission(resolveInfo.packageName, photo, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                    startActivityForResult(captureImageIntent, 101)
                                }
                            } else startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 100)
                        }
                    }).show()
        }
    }

    override fun onVipStatusClicked() {
        // Passes the badge view to its own click handler, so a tap on the status row acts like a
        // tap on the badge.
        binding.vipBadgeView.onClick(binding.vipBadgeView)
    }

    private lateinit var binding: ActivityVipBinding
    /**
     * Rotation read from the chosen image, kept from the pick or capture result until the upload
     * after cropping.
     */
    private var imageOrientation: Int = 0
    private var photoFile: File? = null
    private var photoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<ActivityVipBinding>(this, R.layout.activity_vip)
        this.initToolbar(binding, getString(R.string.title_rewards))

        // Load from server
        val viewModel = VipPresenter(this, this)
        // The first load passes false as itemClicked; the reload after paying bills passes true.
        viewModel.loadVipDetails(false)
        binding.viewModel = viewModel

        // For setting image
        val imagesFolder = File(externalCacheDir, "images")
        // The images folder under the external cache holds a single profile.jpg that every capture
        // and crop overwrites.
        if (!imagesFolder.exists()) imagesFolder.mkdirs()
        photoFile = File(imagesFolder, "profile.jpg")
        photoUri = FileProvider.getUriForFile(this, "smart.services.android.widget.fileprovider", photoFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                // Gallery result: the orientation comes from the picked URI, then the picked image
                // is cropped square, at most 140 by 140, into photoUri.
                imageOrientation = AppUtils.getImageOrientation(this, data?.data)
                Logger.log("Selected image orientation", "" + imageOrientation)
                Crop.of(data?.data, photoUri)
                        .withMaxSize(140, 140)
                        .asSquare()
                        .start(this)
            }
            101 -> if (resultCode == Activity.RESULT_OK) {
                // Camera result: the photo is already at photoUri, so it is both the source and
                // the destination of the crop.
                imageOrientation = AppUtils.getImageOrientation(this, photoUri)
                Logger.log("Selected image orientation", "" + imageOrientation)
                Crop.of(photoUri, photoUri)
                        .withMaxSize(140, 140)
                        .asSquare()
                        .start(this)
            }
            200 -> if (resultCode == Activity.RESULT_OK) {
                binding.viewModel?.loadVipDetails(true)
            }
            // An OK result here uploads whatever the crop wrote to photoUri, rotated by the stored
            // orientation.
            6709 -> if (resultCode == Activity.RESULT_OK) {
                binding.viewModel?.uploadProfilePhoto(photoUri!!, imageOrientation)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object
}
