/*
 * Calls on "api/" paths that carry none of INLAService's access-token header: the latest app
 * version, the active custom message, and registration of an account device.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import ph.com.calmebex.smartapi.models.model.Requirement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface INotifService {

    /**
     * platform defaults to "ANDROID", so omitting it sends "platform=ANDROID".
     */
    @GET("api/appVersions/latest")
    fun fetchLatestAppVersion(
            @Query("platform") platform: String = "ANDROID"
    ): Observable<Requirement>

    @GET("api/customMessages/active")
    fun fetchImportantMessage(): Observable<HashMap<String, Any>>

    @POST("api/accountDevices")
    fun accountDevice(@Body body: HashMap<String, String>): Observable<Unit>
}
