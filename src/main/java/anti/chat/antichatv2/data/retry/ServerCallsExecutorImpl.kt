/*
 * Runs a Retrofit call and records its outcome in an ApiResponse, repeating failed attempts
 * according to the RetryPolicy in a NetworkFallbackConfig. Each attempt executes a fresh clone of
 * the call synchronously and fills the same response object. The loop ends on success, on a 400
 * code, or when the policy stops retrying. Unsuccessful responses with a JSON error body are
 * parsed by Gson into a string-keyed map and stored in extras.
 */
package anti.chat.antichatv2.data.retry

import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import retrofit2.Call
import com.google.gson.Gson
import timber.log.Timber
import kotlinx.coroutines.delay
import okhttp3.ResponseBody

internal class ServerCallsExecutorImpl(private val gson: Gson) : SuspendServerCalls {

    /**
     * Uses the NONE policy, so the call is attempted exactly once.
     */
    override suspend fun <T> execute(call: Call<T>): ApiResponse<T> {
        return executeWithOptions(
            apiCallWithOptions = call,
            networkFallbackConfig = NetworkFallbackConfig(RetryPolicy.NONE, 0, 0)
        )
    }

    override suspend fun <T> executeWithOptions(
        apiCallWithOptions: Call<T>,
        networkFallbackConfig: NetworkFallbackConfig
    ): ApiResponse<T> {

        Timber.i(
            "Making [${apiCallWithOptions.request().method()}] call to [${apiCallWithOptions.request()
                .url()}]"
        )
        // This single object is shared by all attempts, and each attempt overwrites the fields it
        // sets.
        val response = ApiResponse<T>()
        var retryCount = 0
        val repeatIntervalMs = networkFallbackConfig.repeatInterval

        executeApiCall@ do {

            try {


                // A Retrofit Call can be executed only once, so each attempt clones it. execute()
                // blocks the current thread until the response arrives.
                val result = apiCallWithOptions.clone().execute()
                response.success = result.isSuccessful
                response.code = result.code()
                response.source = result
                response.response = result.body()

                Timber.i("Received response with code [${response.code}]")

                if (!result.isSuccessful) {
                    val rawErrorBody = result.errorBody()
                    // If parsing fails or the body is not JSON, extras becomes an empty map
                    // instead of null.
                    response.extras = parseErrorBody(rawErrorBody) ?: emptyMap()
                    Timber.i("Response is not successful (out of 200-300 range). Error map: [${response.extras}]")
                }

            } catch (e: Exception) {

                e.printStackTrace()
                Timber.e(
                    "Exception while making call [${apiCallWithOptions.request().method()}] call to [${apiCallWithOptions.request()
                        .url()}]\nError message: [${e.message}]"
                )
                response.success = false
                response.error = e
            }

            // A 400 code ends the loop under every policy, so bad-request responses are never
            // retried.
            if (response.success || response.code == 400) {
                break
            }

            Timber.i("Call [${apiCallWithOptions.request().method()}] failed, starting fallback strategy")
            Timber.i("Network fallback strategy is set to [$networkFallbackConfig]")

            when (networkFallbackConfig.networkFallbackStrategyType) {

                RetryPolicy.NONE -> {
                    break@executeApiCall
                }

                RetryPolicy.RETRY_UNTIL_SUCCESSFUL -> {
                    // Has no upper limit and waits the same fixed interval before every retry.
                    retryCount++
                    delay(networkFallbackConfig.repeatInterval.toLong())
                }

                RetryPolicy.RETRY_SPECIFIED_TIMES -> {
                    // The count is checked before it is incremented. For example, repeatTime 2
                    // lets counts 0, 1 and 2 pass, which gives 3 retries and 4 attempts before the
                    // break.
                    if (retryCount <= networkFallbackConfig.repeatTime) {
                        retryCount++
                        delay(networkFallbackConfig.repeatInterval.toLong())
                    } else {
                        break@executeApiCall
                    }
                }

                RetryPolicy.EXPONENTIAL_UNTIL_SUCCESSFUL -> {
                    // The count is incremented before the interval is computed. With
                    // repeatInterval 500, the waits are 1000, 2000 and 4000 ms and so on, with no
                    // cap and no retry limit.
                    retryCount++
                    val exponentialRepeatInterval = repeatIntervalMs * Math.pow(2.0, retryCount.toDouble())
                    delay(exponentialRepeatInterval.toLong())
                }

            }

        } while (!response.success)

        // Logs the final outcome. The caller must read success and code from the returned object,
        // because failures are never thrown.
        Timber.i("Call completed after [$retryCount] retries. Final call success result [${response.success}]")
        return response
    }

    private fun parseErrorBody(rawErrorBody: ResponseBody?): Map<String, Any>? {
        if (rawErrorBody == null) {
            return null
        }
        val typeToken = ErrorMapTypeToken().type

        try {
            val responseBodyContentType = rawErrorBody.contentType()

            // Only a subtype of exactly "json", ignoring case, is parsed. A null content type
            // compares as not equal, and a subtype such as "problem+json" is not matched.
            if (responseBodyContentType?.subtype().equals("json", true)) {

                // string() reads and consumes the whole error body.
                val stringBody = rawErrorBody.string()
                return gson.fromJson(
                    stringBody,
                    typeToken
                )
            }
        } catch (e: Exception) {
            // Parse failures are logged as warnings and end with a null result, not an exception.
            Timber.w("Unable to parse error body from network response. Error: ${e.message}")
        }
        return null
    }
}
