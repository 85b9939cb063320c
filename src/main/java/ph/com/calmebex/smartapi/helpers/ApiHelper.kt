/*
 * Turns network outcomes into forms the app can use: a JSON check on raw responses, a StatusInfo
 * for any failure, and io-to-main-thread scheduling for Observables. Each @JvmName twin only
 * delegates to its extension so Java code gets a plain static method.
 */
package ph.com.calmebex.smartapi.helpers

import io.reactivex.Observable
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import org.json.JSONObject
import ph.com.calmebex.smartapi.models.model.StatusInfo
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * True only for a 2xx response whose body has a known positive length and a "json" subtype:
 * "application/json; charset=utf-8" passes, while an unknown length (-1) or
 * "application/vnd.api+json" fails.
 */
val Response.isJsonResponse: Boolean
    get() = isSuccessful && body()?.let {
        it.contentLength() > 0 && it.contentType()?.subtype()?.equals("json", ignoreCase = true) ?: false
    } ?: false

/**
 * Throws JSONException when the key is missing or does not hold an object; otherwise returns the
 * nested object re-serialized as text.
 */
fun JSONObject.jsonString(name: String): String =
        this.getJSONObject(name).toString()

fun Throwable.handleError(callback: StatusInfo.() -> Unit): Throwable {
    val statusInfo = when(this) {
        is SocketTimeoutException -> StatusInfo(-1, "The network connection timed out. Make sure your network settings are correct and your network connection is active, then try again.")
        is UnknownHostException -> StatusInfo(-1, "Please check your internet connection")
        is HttpException -> {
            // readUtf8 consumes the error body stream; a missing body is replaced by a fixed JSON
            // payload carrying code -1.
            val jsonErrorBody = this.response()?.errorBody()?.source()?.readUtf8() ?: "{\"code\":-1,\"description\":\"Sorry, service is temporarily unavailable at the moment. Please try again later.\"}"

            (try { Gson().fromJson<StatusInfo>(jsonErrorBody, object : TypeToken<StatusInfo>() {}.type) } catch (e: JsonParseException) { null })
                    ?: StatusInfo(-1, "Sorry, service is temporarily unavailable at the moment. Please try again later.")
        }
        else -> StatusInfo(-1, "Sorry, service is temporarily unavailable at the moment. Please try again later.")
    }
    // The callback runs synchronously, before the same throwable is returned, so callers can still
    // rethrow it or pass it on.
    callback(statusInfo)
    return this
}

/**
 * The extension and this function would compile to the same static JVM signature, so the renamed
 * JVM name avoids the clash; the same holds for applySchedulersOn.
 */
@JvmName("handleErrorOf")
fun handleError(throwable: Throwable, callback: StatusInfo.() -> Unit): Throwable = throwable.handleError(callback)

fun <T: Any> Observable<T>.applySchedulers(): Observable<T> =
        this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("applySchedulersOn")
fun <T: Any> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
