/*
 * Holds a Retrofit-created INLAService and the AppContext for shared access, and both lateinit
 * fields throw until init has run.
 */
package ph.com.calmebex.smartapi.service

import ph.com.calmebex.smartapi.account.AppContext
import retrofit2.Retrofit

object NlaServiceHolder {
    internal lateinit var nlaService: INLAService;
    internal lateinit var consumer: AppContext;

    fun init(retrofit: Retrofit, consumer: AppContext) {
        this.nlaService = retrofit.create(INLAService::class.java);
        this.consumer = consumer;
    }
}
