/*
 * Declares the Retrofit endpoints for rewards. Points balances, reward expiry, redeemable items,
 * points history and VIP status are read with GET calls keyed by the mobileNo query parameter.
 * Redeeming, transferring points and paying bills are POST calls whose body is a string-to-string
 * map. All methods return an RxJava Observable that emits the parsed response.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import ph.com.calmebex.smartapi.models.model.RewardModels.Cashback
import ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity
import ph.com.calmebex.smartapi.models.model.RewardModels.Product
import ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance
import ph.com.calmebex.smartapi.models.model.RewardModels.Vouchers
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.HashMap

interface IRewardsService {
    @GET("rewards/points")
    fun rewardsPoints(@Query("mobileNo") mobileNumber:String) : Observable<Cashback>

    @GET("rewards/LatestRewardExpiry")
    fun rewardsExpiry(@Query("mobileNo") mobileNumber:String) : Observable<RewardBalance>

    /**
     * Callers that omit paging get pageSize 1000 and page 1, so one request asks for up to 1000
     * items.
     */
    @GET("rewards/redeemableItems")
    fun rewardsRedeemableItems(@Query("mobileNo") mobileNumber:String, @Query("pageSize") pageSize: Int = 1000, @Query("page") page: Int = 1 ) : Observable<List<Product>>

    /**
     * fromDate and endDate have no defaults and are sent exactly as given, while activityType
     * defaults to 0.
     */
    @GET("rewards/TransactionHistory")
    fun rewardsTransactionHistory(@Query("mobileNo") mobileNumber:String, @Query("actvityType") activityType: Int = 0, @Query("fromDate") fromDate: String, @Query("endDate") endDate: String, @Query("pagesize") pageSize: Int = 1000, @Query("pagepage") page: Int = 1 ) : Observable<List<PointsActivity>>

    /**
     * The response is typed as Any, so no model class shapes the result.
     */
    @GET("rewards/VIPStatus")
    fun rewardsVIPStatus(@Query("mobileNo") mobileNumber:String, @Query("channel") channel: String) : Observable<Any>

    @GET("rewards/injected/points")
    fun rewardsPointsInjected(@Query("mobileNo") mobileNumber:String) : Observable<Cashback>

    @POST("rewards/redeemItem")
    fun rewardsRedeemItem(@Body data : HashMap<String, String>) : Observable<Vouchers>

    /**
     * Transfer and pay-bills calls emit Unit, so callers learn only whether the request succeeded.
     */
    @POST("rewards/points/transfer")
    fun rewardsPointsTransfer(@Body data : HashMap<String, String>) : Observable<Unit>

    @POST("rewards/points/paybills")
    fun rewardsPointsPayBills(@Body data : HashMap<String, String>) : Observable<Unit>
}
