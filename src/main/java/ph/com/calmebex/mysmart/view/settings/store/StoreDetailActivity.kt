/*
 * Shows one store's location on a Google map, with its branch name and address beneath it.
 * onCreate binds the layout and reads the Store from the intent under EXTRA_STORE. It then logs an
 * analytics event and passes the Play Services availability code to setUpMap. setUpMap either adds
 * a map fragment and fills the marker, camera and text once the map is ready, or shows the Play
 * Services error dialog. The store must be assigned before setUpMap runs, because the asynchronous
 * map callback reads it.
 */
package ph.com.calmebex.mysmart.view.settings.store

import android.content.DialogInterface
import android.content.res.Resources
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.StoreDetailBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.models.model.Store
import smart.services.android.widget.R

class StoreDetailActivity : BaseActivity() {

    private lateinit var binding: StoreDetailBinding

    companion object {
        /**
         * Public read-only view of the private key, so the sender and this activity use the same
         * extra name.
         */
        val EXTRA_STORE : String
            get() = extraStore

        private var extraStore = "X-store"
    }

    private lateinit var store : Store

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_detail)
        initToolbar(binding, getString(R.string.title_smart_stores))

        // The intent must carry a Store under EXTRA_STORE; if the extra is absent, the null result
        // fails the cast and onCreate throws.
        store = intent.getParcelableExtra<Store>(EXTRA_STORE) as Store

        setUpMap(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this))
        AnalyticsEvents.sendEvent("Help & support", "View Smart store location on map", store.branchName)
    }

    // Shows the store on a map, or the Play Services error dialog when they are unavailable
    private fun setUpMap(play: Int){
        if(play == ConnectionResult.SUCCESS){
            val mapFragment = SupportMapFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.vgMapContainer, mapFragment)
                    .commit()
            // The branch name and address are set only inside this callback, so they stay empty
            // until the map is ready.
            mapFragment.getMapAsync(object : OnMapReadyCallback{
                override fun onMapReady(map: GoogleMap) {
                    val us = map.uiSettings
                    us.setMapToolbarEnabled(false)
                    us.setZoomControlsEnabled(true)
                    us.setCompassEnabled(true)
                    try {
                        val options = MarkerOptions()
                        options.position(LatLng(store.latitude, store.longitude))
                        val marker = map.addMarker(options)
                        // Centers on the marker at zoom level 15 and animates the move over 200
                        // ms.
                        var update = CameraUpdateFactory.newLatLngZoom(marker.position, 15f)
                        map.animateCamera(update, 200, null)
                        binding.mBranchName.text = store.branchName
                        binding.mAddress.text = store.address
                    } catch (nfe: Resources.NotFoundException) {
                        nfe.printStackTrace()
                    }
                }
            })
        } else {
            // 6001 is the request code handed to the dialog; cancelling the dialog finishes the
            // activity rather than leaving it without a map.
            val dialog = GooglePlayServicesUtil.getErrorDialog(play, this, 6001, object: DialogInterface.OnCancelListener{
                override fun onCancel(di: DialogInterface) {
                    finish()
                }
            })
            dialog.show()
        }
    }
}
