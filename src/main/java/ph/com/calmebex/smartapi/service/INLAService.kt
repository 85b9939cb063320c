/*
 * Declares the Retrofit contract for account, balance, billing, promo, transfer and VAS calls,
 * each returning an Observable. Reads use GET with query parameters and come back as typed models,
 * untyped maps, lists of Any or a raw ResponseBody. Writes send a string map as the body through
 * POST, PUT or a bodied DELETE. The final group repeats some reads under an "injected" path
 * segment, and paths have no leading slash, so Retrofit resolves them beneath the base URL's path.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import okhttp3.ResponseBody
import ph.com.calmebex.smartapi.models.hermosa.MessagesResponse
import ph.com.calmebex.smartapi.models.hermosa.OCSAcctInfo
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse
import ph.com.calmebex.smartapi.models.model.AccountInfo
import ph.com.calmebex.smartapi.models.model.AppCredentials
import ph.com.calmebex.smartapi.models.model.Balance
import ph.com.calmebex.smartapi.models.model.CardInfo
import ph.com.calmebex.smartapi.models.model.ContractInfo
import ph.com.calmebex.smartapi.models.model.EStatement
import ph.com.calmebex.smartapi.models.model.ItemInfo
import ph.com.calmebex.smartapi.models.model.PasaOffer
import ph.com.calmebex.smartapi.models.model.Package
import ph.com.calmebex.smartapi.models.model.PlanInclusions
import ph.com.calmebex.smartapi.models.model.PromoDetail
import ph.com.calmebex.smartapi.models.model.PukInfo
import ph.com.calmebex.smartapi.models.model.Quota
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import ph.com.calmebex.smartapi.models.model.VAS
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Every method here sends the static header "X-headers: accessToken" exactly as
 * written. Bodies are string-to-string maps, so numbers and flags must be turned into text first.
 * Kotlin fills omitted default arguments at the call site, so those values reach the server as
 * ordinary query parameters.
 */
internal interface INLAService {

    /**
     * accountType and count are Ints that Retrofit writes as decimal text, so count = 5 gives
     * "count=5"; the result is a list of PromoDetail.
     */
    @GET("mysmart/Activities")
    @Headers("X-headers: accessToken")
    fun activities(
            @Query("msaId") msaId: String,
            @Query("accountNo") accountNo: String,
            @Query("accountType") accountType: Int,
            @Query("group") group: String,
            @Query("count") count: Int,
            @Query("channel") channel: String
    ): Observable<List<PromoDetail>>

    /**
     * The only ada read: it returns ContractInfo for a mobile number and userCode, while the two
     * ada writes below take everything from a body map.
     */
    @GET("mysmart/ada/AccountInfo")
    @Headers("X-headers: accessToken")
    fun adaAccountInfo(
            @Query("mobileNo") mobileNo: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<ContractInfo>

    /**
     * Every field of the expiry change comes from the body map, and the server's answer is read as
     * a ServiceRequest.
     */
    @PUT("mysmart/ada/change/ccexpiry")
    @Headers("X-headers: accessToken")
    fun adaChangeCCExpiry(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * Same body-map PUT shape as the expiry change; since map values are Strings, any uploaded
     * content must already be text.
     */
    @PUT("mysmart/ada/upload")
    @Headers("X-headers: accessToken")
    fun adaUpload(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * Brand is passed as a string here, unlike the postpaid calls, which take an Int brandType.
     */
    @GET("mysmart/balance/addons")
    @Headers("X-headers: accessToken")
    fun balanceAddons(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<PlanInclusions>

    /**
     * balancePage defaults to true, so a call that omits it still sends "balancePage=true"; msaId
     * is required here but absent from the injected variant.
     */
    @GET("mysmart/balance/postpaid")
    @Headers("X-headers: accessToken")
    fun balancePostpaid(
            @Query("mobileNo") mobileNo: String,
            @Query("msaId") msaId: String,
            @Query("brandType") brandType: Int,
            @Query("balancePage") balancePage: Boolean = true,
            @Query("channel") channel: String
    ): Observable<Balance.Postpaid>

    /**
     * Prepaid balance comes back as a list of BalanceItem for one mobileNo, brand and userCode.
     */
    @GET("mysmart/balance/prepaid")
    @Headers("X-headers: accessToken")
    fun balancePrepaid(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<List<Balance.BalanceItem>>

    @PUT("mysmart/BarringDeactivation")
    @Headers("X-headers: accessToken")
    fun barringDeactivation(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    @PUT("mysmart/billing/address/change")
    @Headers("X-headers: accessToken")
    fun billingAddressChange(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * billCount is an Int sent as text; the statements are looked up by accountNo rather than
     * mobile number.
     */
    @GET("mysmart/billing/statements")
    @Headers("X-headers: accessToken")
    fun billingStatements(
            @Query("accountNo") accountNo: String,
            @Query("billCount") billCount: Int,
            @Query("channel") channel: String
    ): Observable<EStatement>

    /**
     * Enroll, status and unenroll all answer with an untyped map, so callers read fields by key
     * and cast values themselves.
     */
    @POST("mysmart/billing/estatement/enroll")
    @Headers("X-headers: accessToken")
    fun billingStatementsEnroll(
            @Body body: HashMap<String, String>
    ): Observable<HashMap<String, Any>>

    /**
     * Status is keyed by mobileNo, whereas billingStatements above is keyed by accountNo.
     */
    @GET("mysmart/billing/estatement/status")
    @Headers("X-headers: accessToken")
    fun billingStatementsStatus(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<HashMap<String, Any>>

    // DELETE with a request body has to be declared through @HTTP
    @HTTP(method = "DELETE", path = "mysmart/billing/estatement/unenroll", hasBody = true)
    @Headers("X-headers: accessToken")
    fun billingStatementsUnenroll(
            @Body body: HashMap<String, String>
    ): Observable<HashMap<String, Any>>

    /**
     * Looks up a CardInfo by cardNo together with the mobile number and userCode.
     */
    @GET("mysmart/cardstatus")
    @Headers("X-headers: accessToken")
    fun cardStatus(
            @Query("mobileNo") mobileNo: String,
            @Query("cardNo") cardNo: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<CardInfo>

    @PUT("mysmart/credit_limit/change")
    @Headers("X-headers: accessToken")
    fun creditLimitChange(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * Declared as Observable<Any>, so the payload's shape is left to the converter and callers
     * must inspect or cast it.
     */
    @GET("mysmart/cyop/package")
    @Headers("X-headers: accessToken")
    fun cyopPackage(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("promoType") promoType: String,
            @Query("channel") channel: String
    ): Observable<Any>

    /**
     * Avail has no typed response; the caller sees only success or failure.
     */
    @POST("mysmart/cyop/package/avail")
    @Headers("X-headers: accessToken")
    fun cyopAvail(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    /**
     * The only call in this interface without parameters; it still carries the static header and
     * returns AppCredentials.
     */
    @GET("enc/key")
    @Headers("X-headers: accessToken")
    fun encKey(): Observable<AppCredentials>

    /**
     * type defaults to "all", and passing null makes Retrofit leave the type parameter out of the
     * URL; the dates are plain strings, so their format is up to the caller.
     */
    @GET("mysmart/history/usage")
    @Headers("X-headers: accessToken")
    fun hermHistoryUsage(
            @Query("mobileNo") mobileNo: String,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
            @Query("channel") channel: String,
            @Query("type") type: String? = "all"
    ): Observable<UsageResponse>

    /**
     * Same mobileNo, startDate, endDate and channel shape as usage history, but with no type
     * filter, and the result is read as a MessagesResponse.
     */
    @GET("mysmart/notification")
    @Headers("X-headers: accessToken")
    fun hermNotifications(
            @Query("mobileNo") mobileNo: String,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
            @Query("channel") channel: String
    ): Observable<MessagesResponse>

    /**
     * Needs only mobileNo and channel and returns the OCSAcctInfo model.
     */
    @GET("mysmart/ocsaccountinfo")
    @Headers("X-headers: accessToken")
    fun hermOcsAccountInfo(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<OCSAcctInfo>

    /**
     * Answers with an untyped map read by key.
     */
    @POST("mysmart/avail/ctc")
    @Headers("X-headers: accessToken")
    fun hermAvailCtc(
            @Body body: HashMap<String, String>
    ): Observable<HashMap<String, Any>>

    /**
     * orderBy defaults to "asc", so omitting it sends "orderBy=asc"; frequency is passed through
     * as free text.
     */
    @GET("mysmart/history/data_usage")
    @Headers("X-headers: accessToken")
    fun historyDataUsage(
            @Query("mobileNo") mobileNo: String,
            @Query("frequency") frequency: String,
            @Query("channel") channel: String,
            @Query("orderBy") orderBy: String = "asc"
    ): Observable<List<Quota>>


    /**
     * The change call returns Unit, so its outcome is known only through completion or error,
     * while the status call below returns a readable map.
     */
    @PUT("mysmart/loadprotect/change")
    @Headers("X-headers: accessToken")
    fun loadProtect(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    @GET("mysmart/loadprotect/status")
    @Headers("X-headers: accessToken")
    fun loadProtectStatus(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<HashMap<String, Any>>

    /**
     * Unregister answers with Unit, so callers see only completion or an error.
     */
    @POST("mysmart/package/unregister")
    @Headers("X-headers: accessToken")
    fun packageUnregister(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    /**
     * pinGet and pinValidate both answer with untyped maps.
     */
    @GET("mysmart/pin/get")
    @Headers("X-headers: accessToken")
    fun pinGet(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<HashMap<String, Any>>

    /**
     * pinkey and pincode are sent as query parameters, so both appear in the request URL.
     */
    @GET("mysmart/pin/validate")
    @Headers("X-headers: accessToken")
    fun pinValidate(
            @Query("mobileNo") mobileNo: String,
            @Query("pinkey") pinkey: String,
            @Query("pincode") pincode: String,
            @Query("channel") channel: String
    ): Observable<HashMap<String, Any>>


    /**
     * Returned as a raw ResponseBody that no converter parses, so the caller must read and close
     * it; allPromos defaults to true and topPromos to "na", so both are always sent.
     */
    @GET("mysmart/promos")
    @Headers("X-headers: accessToken")
    fun promos(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("allPromos") allPromos: Boolean = true,
            @Query("topPromos") topPromos: String = "na",
            @Query("channel") channel: String
    ): Observable<ResponseBody>

    @POST("mysmart/promos/avail")
    @Headers("X-headers: accessToken")
    fun promosAvail(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * Adds promoType to the promos parameters, keeps the same defaults, and yields a list of Any
     * whose item structure is left to the caller.
     */
    @GET("mysmart/promolistbytypeV2")
    @Headers("X-headers: accessToken")
    fun promosTnt(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("promoType") promoType: String,
            @Query("allPromos") allPromos: Boolean = true,
            @Query("topPromos") topPromos: String = "na",
            @Query("channel") channel: String
    ): Observable<List<Any>>

    /**
     * Posts to availv2 rather than avail, with the same body-map input and ServiceRequest result
     * as promosAvail.
     */
    @POST("mysmart/promos/availv2")
    @Headers("X-headers: accessToken")
    fun promosAvailTnt(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>


    /**
     * brandType is an Int here, and the lookup also needs the iccid and userCode.
     */
    @GET("mysmart/PukCode")
    @Headers("X-headers: accessToken")
    fun pukCode(
            @Query("mobileNo") mobileNo: String,
            @Query("brandType") brandType: Int,
            @Query("iccid") iccid: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<PukInfo>

    @PUT("mysmart/roam")
    @Headers("X-headers: accessToken")
    fun roam(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    /**
     * Roaming status is read as an untyped map, while the roam change above returns a
     * ServiceRequest.
     */
    @GET("mysmart/roam/status")
    @Headers("X-headers: accessToken")
    fun roamStatus(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<HashMap<String, Any>>

    /**
     * planPage defaults to true, like balancePage; the account is looked up by mobileNo together
     * with emailAddress.
     */
    @GET("mysmart/postpaid/AccountInfo")
    @Headers("X-headers: accessToken")
    fun balancePostpaidAccountInfo(
            @Query("mobileNo") mobileNo: String,
            @Query("emailAddress") emailAddress: String,
            @Query("brandType") brandType: Int,
            @Query("planPage") planPage: Boolean = true,
            @Query("channel") channel: String
    ): Observable<AccountInfo>

    /**
     * Load transfers answer with a ServiceRequest, while transferMb below answers with Unit, so
     * only load transfers give the caller a result object.
     */
    @POST("mysmart/transfer/load")
    @Headers("X-headers: accessToken")
    fun transferLoad(
            @Body body: HashMap<String, String>
    ): Observable<ServiceRequest>

    @POST("mysmart/transfer/mb")
    @Headers("X-headers: accessToken")
    fun transferMb(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    /**
     * Takes no subscriber data, only channel, and returns the list of PasaOffer.
     */
    @GET("mysmart/transfer/offerlist")
    @Headers("X-headers: accessToken")
    fun transferOfferList(
            @Query("channel") channel: String
    ): Observable<List<PasaOffer>>

    /**
     * Returns the Package list for the given mobileNo, brand and userCode.
     */
    @GET("mysmart/transfer/shareableAddons")
    @Headers("X-headers: accessToken")
    fun transferShareableAddons(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<List<Package>>

    /**
     * Bundles and contents are separate reads with the same parameters, returning VAS.Bundle and
     * VAS.VasItem lists respectively.
     */
    @GET("mysmart/vas")
    @Headers("X-headers: accessToken")
    fun vasBundles(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<List<VAS.Bundle>>

    /**
     * Change and deactivate both post a body map and return Unit.
     */
    @POST("mysmart/vas/bundles/change")
    @Headers("X-headers: accessToken")
    fun vasBundlesChange(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    @POST("mysmart/vas/bundles/deactivate")
    @Headers("X-headers: accessToken")
    fun vasBundlesDeactivate(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    @GET("mysmart/vas/contents")
    @Headers("X-headers: accessToken")
    fun vasContents(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<List<VAS.VasItem>>

    /**
     * Traditional subscriptions come back as a list of Any, so each item's structure is left to
     * the caller.
     */
    @GET("mysmart/vas/traditional/subscriptions")
    @Headers("X-headers: accessToken")
    fun vasTraditionalSubscription(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<List<Any>>

    @POST("mysmart/vas/traditional/unsubscribe")
    @Headers("X-headers: accessToken")
    fun vasTraditionalUnsubscribe(
            @Body body: HashMap<String, String>
    ): Observable<Unit>

    /**
     * Unlike most reads, vouchers needs clientCode and msaId along with mobileNo and userCode.
     */
    @GET("mysmart/vouchers/get")
    @Headers("X-headers: accessToken")
    fun vouchers(
            @Query("mobileNo") mobileNo: String,
            @Query("clientCode") clientCode: String,
            @Query("msaId") msaId: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<List<ItemInfo>>

    /**
     * Avail answers with an untyped map read by key.
     */
    @POST("mysmart/vouchers/avail")
    @Headers("X-headers: accessToken")
    fun vouchersAvail(
            @Body body: HashMap<String, String>
    ): Observable<HashMap<String, Any>>

    // Injected

    @GET("mysmart/postpaid/injected/AccountInfo")
    @Headers("X-headers: accessToken")
    fun balancePostpaidAccountInfoInjected(
            @Query("mobileNo") mobileNo: String,
            @Query("emailAddress") emailAddress: String,
            @Query("brandType") brandType: Int,
            @Query("planPage") planPage: Boolean = true,
            @Query("channel") channel: String
    ): Observable<AccountInfo>

    /**
     * Same parameters and result as balanceAddons; only the "injected" path segment differs.
     */
    @GET("mysmart/balance/injected/addons")
    @Headers("X-headers: accessToken")
    fun balanceAddonsInjected(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<PlanInclusions>

    /**
     * Same parameters and result as balancePrepaid under the injected path.
     */
    @GET("mysmart/balance/injected/prepaid")
    @Headers("X-headers: accessToken")
    fun balancePrepaidInjected(
            @Query("mobileNo") mobileNo: String,
            @Query("brand") brand: String,
            @Query("userCode") userCode: String,
            @Query("channel") channel: String
    ): Observable<List<Balance.BalanceItem>>

    /**
     * Unlike balancePostpaid, this variant takes no msaId; balancePage still defaults to true.
     */
    @GET("mysmart/balance/injected/postpaid")
    @Headers("X-headers: accessToken")
    fun balancePostpaidInjected(
            @Query("mobileNo") mobileNo: String,
            @Query("brandType") brandType: Int,
            @Query("balancePage") balancePage: Boolean = true,
            @Query("channel") channel: String
    ): Observable<Balance.Postpaid>

    /**
     * Same parameters and result as vasBundles under the injected path.
     */
    @GET("mysmart/vas/injected")
    @Headers("X-headers: accessToken")
    fun vasBundlesInjected(
            @Query("mobileNo") mobileNo: String,
            @Query("channel") channel: String
    ): Observable<List<VAS.Bundle>>

}
