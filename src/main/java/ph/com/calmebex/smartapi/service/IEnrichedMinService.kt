/*
 * Two calls on paths outside "mysmart/": one fetches a Subscription for a channel alone, the other
 * posts a string map and reads back a map of Boolean flags.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import ph.com.calmebex.smartapi.models.model.Subscription
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface IEnrichedMinService {

    @GET("GetEnrichedMin")
    fun enrichedMobile(
            @Query("channel") channel: String
    ): Observable<Subscription>

    @POST("DecryptMin")
    fun decryptMin(
            @Body body: HashMap<String, String>
    ): Observable<HashMap<String, Boolean>>
}
