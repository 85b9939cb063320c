/*
 * Declares the Retrofit endpoints for single sign-on: password, Google and Facebook authorization,
 * token exchange and renewal, profile, linked mobile numbers, registration and password recovery.
 * Most methods carry a static "X-headers" header whose value lists credential names such as
 * clientKey, accessToken, clientId, appId or refreshToken. The header only names them, and the
 * methods themselves take no such values. Several flows are split into a first_step call and a
 * final_step call, and SsoServiceHolder chains an AuthCredentials result into accessToken and then
 * into profile by msaId.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import ph.com.calmebex.smartapi.account.AuthSession
import ph.com.calmebex.smartapi.models.model.AuthCredentials
import ph.com.calmebex.smartapi.models.model.AuthInfo
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.models.model.UserAccount
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import java.util.HashMap

interface ISSOService {

    @Headers("X-headers: clientKey")
    @POST("authorize")
    fun authorize(@Body data: HashMap<String,String>): Observable<AuthCredentials>

    /**
     * The response arrives as a String-to-Any map, so callers read its fields by key.
     */
    @Headers("X-headers: accessToken")
    @GET("authorize/first_step")
    fun authorizeFirstStep(@Query("msaId") msaId:String, @Query("mobileNo") mobileNo:String): Observable<HashMap<String,Any>>

    @Headers("X-headers: accessToken")
    @PUT("authorize/final_step")
    fun authorizeFinalStep(@Body data: HashMap<String,String>): Observable<Unit>

    /**
     * authenticationCode travels as a real request header and clientId as a query parameter, while
     * the X-headers value only names clientId and appId.
     */
    @Headers("X-headers: clientId appId")
    @GET("oauth/access_token")
    fun accessToken(@Header("authenticationCode") authenticationCode: String, @Query("clientId") clientId: String): Observable<AuthSession>

    @Headers("X-headers: accessToken")
    @GET("account/profile")
    fun profile(@Query("msaid") msaid:String): Observable<UserAccount>

    @Headers("X-headers: accessToken")
    @PUT("account/profile/update")
    fun profileUpdate(@Body data: UserAccount): Observable<Unit>

    @Headers("X-headers: accessToken")
    @PUT("account/profile/photo")
    fun profilePhoto(@Body data: HashMap<String,String>): Observable<HashMap<String,String>>

    /**
     * Takes no arguments, and it is the only endpoint here whose X-headers value names
     * refreshToken.
     */
    @GET("oauth/renew_token")
    @Headers("X-headers: clientKey refreshToken")
    fun renewToken(): Observable<AuthCredentials>

    @Headers("X-headers: accessToken")
    @PUT("account/mobiles/setprimary")
    fun mobilesSetPrimary(@Body data: HashMap<String,String>): Observable<Unit>

    @GET("account/mobiles/primary")
    @Headers("X-headers: accessToken")
    fun mobilesPrimary(@Query("msaid") msaid:String): Observable<Subscription>

    /**
     * Starts linking another mobile number to the account given by msaid. mobileEnrollFinalStep
     * completes it and returns a map from which SsoServiceHolder reads subscriptionID.
     */
    @GET("account/mobiles/Enroll/first_step")
    @Headers("X-headers: accessToken")
    fun mobileEnrollFirstStep(@Query("mobileNo") mobileNo:String, @Query("msaid") msaid:String): Observable<HashMap<String,String>>

    @Headers("X-headers: accessToken")
    @PUT("account/mobiles/Enroll/final_step")
    fun mobileEnrollFinalStep(@Body data: HashMap<String,String>): Observable<HashMap<String,String>>

    @Headers("X-headers: accessToken")
    @PUT("account/mobiles/nickname/update")
    fun mobilesNicknameUpdate(@Body data: HashMap<String,String>): Observable<Unit>

    @GET("account/mobiles")
    @Headers("X-headers: accessToken")
    fun mobiles(@Query("msaid") msaid:String): Observable<List<Subscription>>

    /**
     * Both identifiers go as query parameters, since this DELETE sends no body.
     */
    @DELETE("account/mobiles/remove")
    @Headers("X-headers: accessToken")
    fun mobilesRemove(@Query("msaid") msaid:String, @Query("mobileno") mobileno: String): Observable<Unit>

    /**
     * logout is the one endpoint here with no X-headers annotation, and it identifies the account
     * only by msaid.
     */
    @DELETE("logout")
    fun logout(@Query("msaid") msaid:String) :Observable<Unit>

    /**
     * Google and Facebook sign-in pass the provider token as a query parameter and return the same
     * AuthCredentials type as password sign-in.
     */
    @GET("gp/authorize")
    @Headers("X-headers: clientId")
    fun gpAuthorize(@Query("gpToken") gptoken: String): Observable<AuthCredentials>

    @GET("fb/authorize")
    @Headers("X-headers: clientId")
    fun fbAuthorize(@Query("fbToken") fbtoken: String): Observable<AuthCredentials>

    @Headers("X-headers: accessToken")
    @PUT("account/password/update")
    fun passwordUpdate(@Body data:HashMap<String, String>):Observable<Unit>

    @Headers("X-headers: clientId")
    @POST("account/register/email")
    fun registerEmail(@Body data:HashMap<String,String>):Observable<Unit>

    @Headers("X-headers: clientKey appId")
    @POST("account/register/first_step")
    fun registerFirstStep(@Body data:HashMap<String,String>):Observable<AuthInfo>

    /**
     * Both this call and mobile_inject return AuthCredentials, the type the sign-in chains pass on
     * to accessToken.
     */
    @Headers("X-headers: clientId appId")
    @PUT("account/register/final_step")
    fun registerFinalStep(@Body data:HashMap<String,String>):Observable<AuthCredentials>

    @Headers("X-headers: clientId appId")
    @PUT("account/register/mobile_inject")
    fun registerMobileInject(@Body data:HashMap<String,String>):Observable<AuthCredentials>

    /**
     * SsoServiceHolder sets prefferedTypeId to "2" when value passes its phone check and to "1"
     * otherwise.
     */
    @GET("account/password/forgot")
    @Headers("X-headers: clientKey")
    fun passwordForgot(@Query("prefferedTypeId") prefferedTypeId:String, @Query("value") value:String):Observable<HashMap<String,String>>

    @PUT("account/password/forgot/reset")
    @Headers("X-headers: clientKey")
    fun passwordReset(@Body data:HashMap<String,String>):Observable<Unit>

    /**
     * Uses the same headers, body type and AuthInfo result as registerFirstStep, posted to the v2
     * path.
     */
    @Headers("X-headers: clientKey appId")
    @POST("account/register/v2/first_step")
    fun registerFirstStepV2(@Body data:HashMap<String,String>):Observable<AuthInfo>
}
