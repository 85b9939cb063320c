/*
 * Holds the single OkHttp client and Retrofit instance used by the SSO and NLA service holders,
 * along with the app context whose authSession supplies tokens. initialize must run before any
 * request, because it sets consumer and gson, and both the interceptors and the lazy baseRetrofit
 * read them. Application interceptors run in the order header, token refresh, logging, and the
 * network interceptor runs after them. The envelope is therefore already unwrapped when token
 * refresh and logging see a response.
 */
package ph.com.calmebex.smartapi.account

import com.core.log.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import ph.com.calmebex.smartapi.ApiConfig
import ph.com.calmebex.smartapi.helpers.jsonString
import ph.com.calmebex.smartapi.helpers.isJsonResponse
import ph.com.calmebex.smartapi.models.model.AuthCredentials
import ph.com.calmebex.smartapi.service.NlaServiceHolder
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

object ApiManager {
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var consumer: AppContext
    /**
     * A failed response whose body carries one of these values in its "code" field triggers a
     * token refresh and one retry.
     */
    val errorCodes = arrayOf(80058, 80034, 80035, 80036)

    internal val client: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Headers and bodies are logged only in debug mode.
        loggingInterceptor.setLevel(if (Logger.isDebugMode())
            HttpLoggingInterceptor.Level.BODY
        else
            HttpLoggingInterceptor.Level.NONE)

        val dispatcher = Dispatcher()
        // Only one asynchronous call is in flight at a time; the rest wait in the queue.
        dispatcher.setMaxRequests(1)

        OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .addNetworkInterceptor(ResponseUnwrapInterceptor())
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(TokenRefreshInterceptor())
                .addInterceptor(loggingInterceptor)
                .build()
    }

    internal val baseRetrofit: Retrofit by lazy {
        Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(ApiConfig.getApiBaseUrl() + "/")
                .client(client)
                .build()
    }

    lateinit var gson: Gson

    @JvmStatic
    fun initialize(consumer: AppContext) {
        this.consumer = consumer
        // gson is set before the next line forces baseRetrofit, whose converter reads gson.
        gson = GsonBuilder().create()

        SsoServiceHolder.init(baseRetrofit, consumer)
        NlaServiceHolder.init(baseRetrofit, consumer)
    }

    private class ResponseUnwrapInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var response = chain.proceed(chain.request())

            if (response.isJsonResponse) {
                val body = response.body()!!
                // Reading the source consumes the original body, so the response is rebuilt with a
                // replacement body.
                val json = JSONObject(body.source().readUtf8())

                // The HTTP code and message are replaced by the envelope's "status" and "message".
                // For {"status":401,...}, later interceptors see code 401 even if the transport
                // returned 200.
                response = response.newBuilder()
                        .code(json.getInt("status"))
                        .message(json.getString("message"))
                        .body(ResponseBody.create(body.contentType(), json.jsonString("result")))
                        .build()
            }

            return response
        }
    }

    private class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request()
                    .newBuilder()

            // A random UUID with its hyphens removed and letters upper-cased gives 32 hex
            // characters per request.
            val nonce = UUID.randomUUID().toString().replace(Regex("-"), "").toUpperCase()
            builder.addHeader("nonce", nonce)
            builder.addHeader("pcId", ApiConfig.getPcId())

            // X-headers is a marker whose space-separated names choose which real headers to add.
            // Unknown names are ignored, and the marker itself is removed before sending.
            val headers = chain.request().header("X-headers")
            if (headers != null) {
                // dropLastWhile drops trailing empty names, so "appId clientId " yields appId and
                // clientId.
                val headersToAdd = headers.split(Regex(" ")).dropLastWhile { it.isEmpty() }
                for (n in headersToAdd) {
                    when (n) {
                        "accessToken" -> {
                            builder.addHeader("accessToken", consumer.authSession.accessToken)
                            // This uses the session's clientId, while the "clientId" name uses
                            // ApiConfig's. If both names are listed, two ClientId headers are
                            // added.
                            builder.addHeader("ClientId", consumer.authSession.clientId)
                        }
                        "refreshToken" -> {
                            builder.addHeader("appId", ApiConfig.getAppId())
                            builder.addHeader("refreshToken", consumer.authSession.refreshToken)
                        }
                        "appId" -> {
                            builder.addHeader("appId", ApiConfig.getAppId())
                        }
                        "clientId" -> {
                            builder.addHeader("ClientId", ApiConfig.getClientId())
                        }
                        "clientKey" -> {
                            builder.addHeader("clientKey", ApiConfig.getClientKey())
                        }
                    }
                }
                builder.removeHeader("X-headers")
            }
            return chain.proceed(builder.build())
        }
    }

    private class TokenRefreshInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // prepare request
            val request = chain.request()

            // get base Response
            var result = chain.proceed(request)

            // Any 2xx response passes straight through.
            return if (result.code() in 200..299)
                result
            else {
                // The buffer is cloned so the body is read without consuming what is passed on. A
                // null or non-JSON body makes json null, and the response is returned unchanged.
                val body = result.body()?.source()?.buffer?.clone()?.readUtf8()
                val json = try { JSONObject(body) } catch (e: Exception) { null }
                if (json != null && errorCodes.contains(json.optInt("code"))) {

                    // refresh token
                    val token = SsoServiceHolder.service.renewToken()
                            .flatMap { auth: AuthCredentials ->
                                val service = SsoServiceHolder.service
                                val authCode: String = auth.authenticationCode
                                val clientId: String = auth.clientId
                                service.accessToken(authCode, clientId)
                            }
                            .blockingFirst()

                    // The new session is stored, so later requests pick up its tokens through
                    // HeaderInterceptor.
                    consumer.authSession = token

                    // The first response is closed before proceeding again.
                    result.close()
                    // Only accessToken is replaced; ClientId and all other headers stay from the
                    // first attempt. The retry's response is returned as it is, with no second
                    // refresh.
                    result = chain.proceed(request.newBuilder()
                            .header("accessToken", token.accessToken)
                            .build())
                }

                result
            }
        }
    }
}
