/*
 * Drives the store list screen: onRefresh parses a store list from a raw JSON resource into the
 * adapter, and the fused location API feeds position fixes to the adapter for distance sorting.
 * Once googleApiClient connects, onConnected checks that both the GPS and network providers are
 * on. It then either prompts for the location settings or starts updates after a permission check.
 * Fixes that barely move from lastLocation are dropped, and stopping updates clears lastLocation
 * so the next fix always passes. shouldStartUpdates decides whether a later connection may prompt
 * again.
 */
package ph.com.calmebex.mysmart.view.settings.store

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RawRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import okio.buffer
import okio.source
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.models.model.Store
import smart.services.android.widget.R

class StoresPresenter(context: Context, contract: StoreCallback,
                      @param:RawRes private val rawResId: Int) : OtpPresenter<StoreCallback>(context, contract), SwipeRefreshLayout.OnRefreshListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    val adapter: StoresAdapter

    val googleApiClient: GoogleApiClient
    private val locationManager: LocationManager

    private var shouldStartUpdates = true
    private val locationRequest: LocationRequest

    var lastLocation: Location? = null
        private set

    init {
        adapter = StoresAdapter(contract)
        googleApiClient = GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API).build()

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Intervals are in milliseconds: updates come about every 10 s but are accepted as often
        // as every 5 s.
        locationRequest = LocationRequest().also { request ->
            request.interval = 10000
            request.fastestInterval = 5000
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    fun ensureLocationEnabled(enable: Boolean): Boolean {
        // Counts as enabled only when both providers are on; one alone is treated as off.
        val isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // With enable true and location off, the dialog is shown and false is returned. With
        // location on, updates start whatever enable is. With enable false and location off, true
        // is returned and nothing happens.
        val result = when {
            enable && !isLocationEnabled -> {
                val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                builder.setMessage(R.string.alert_msg_enable_location)
                        .setPositiveButton(R.string.btn_view_loc_setting) { _, _ ->
                            val viewIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            context.startActivity(viewIntent)
                            // Keeps a later onConnected from showing the dialog again; if settings
                            // were turned on by then, updates start, otherwise nothing happens.
                            shouldStartUpdates = false
                        }.setNegativeButton(R.string.btn_dismiss, null).show()
                false
            }
            isLocationEnabled -> {
                toggleLocationUpdates(true)
                true
            }
            else -> true
        }
        return result
    }


    fun toggleLocationUpdates(enable: Boolean) {
        if (enable) {
            // PERMISSION_GRANTED is 0 and a denial is -1, so the sum equals granted only when both
            // permissions are held.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) +
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context as StoresActivity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION), StoresActivity.permissionRequestCode)
            } else {
                com.core.log.Logger.d(TAG, "requesting location updates")
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient,
                        locationRequest,
                        this
                )
            }
        } else {
            com.core.log.Logger.i(TAG, "Stopping location updates")
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
            // Cleared so the first fix after a restart passes the distance check in
            // onLocationChanged.
            lastLocation = null
        }
    }

    override fun onConnected(bundle: Bundle?) {
        ensureLocationEnabled(shouldStartUpdates)
    }

    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onRefresh() {
        contract.setLoading(true)
        Observable.fromCallable {
            // The resource is read as UTF-8 JSON and parsed into a list of Store. If Gson yields
            // null, the !! throws, and onError clears loading and shows the message.
            val data = context.resources.openRawResource(rawResId).source().buffer().use { it.readUtf8() }
            Gson().fromJson<List<Store>>(data, object : TypeToken<List<Store>>() {

            }.type)!!
        }.applySchedulers().subscribeBy(
                onError = { e ->
                    contract.setLoading(false)
                    App.showMessage(e.message ?: e.toString())
                },
                onComplete = { contract.setLoading(false) },
                onNext = { adapter.setItems(it) })

    }

    override fun onLocationChanged(location: Location) {
        lastLocation?.let {
            // A fix is ignored only when both latitude and longitude are within 0.0001 degrees of
            // lastLocation. For example, a move from 14.50000 to 14.50005 with the same longitude
            // is ignored, while a move to 14.50020 reaches the adapter.
            if (Math.abs(it.latitude - location.latitude) <= DISTANCE_THRESHOLD &&
                    Math.abs(it.longitude - location.longitude) <= DISTANCE_THRESHOLD) {
                return
            }
        }
        com.core.log.Logger.v(TAG, "lat: ${location.latitude} lng: ${location.longitude}")
        lastLocation = location
        adapter.setLocation(location)
    }

    companion object {
        val TAG = StoresPresenter::class.java.simpleName
        private var DISTANCE_THRESHOLD = 0.0001
    }
}
