/*
 * Declares the data-privacy consent calls, each keyed only by the mobileNo query: inquire, terms
 * and update, repeated under an "injected" path segment with identical parameters. The Unit result
 * type means callers learn only of completion or failure.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface IDPService {
    @GET("mysmart/data_privacy/consent/inquire")
    fun consentInquire(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>

    @GET("mysmart/data_privacy/consent/tnc")
    fun consentTnc(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>

    /**
     * The update is a PUT with no request body; the mobile number travels in the query string.
     */
    @PUT("mysmart/data_privacy/consent/update")
    fun consentUpdate(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>

    @GET("mysmart/data_privacy/injected/consent/inquire")
    fun consentInquireInjected(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>

    @GET("mysmart/data_privacy/injected/consent/tnc")
    fun consentTncInjected(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>

    @PUT("mysmart/data_privacy/injected/consent/update")
    fun consentUpdateInjected(
            @Query("mobileNo") mobileNo: String
    ): Observable<Unit>
}
