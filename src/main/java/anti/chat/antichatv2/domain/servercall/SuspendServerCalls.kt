/*
 * Contract for running a Retrofit Call from a coroutine and returning an ApiResponse, optionally
 * under a NetworkFallbackConfig.
 */
package anti.chat.antichatv2.domain.servercall

import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig

import retrofit2.Call

interface SuspendServerCalls {
    suspend fun <T> execute(call: Call<T>): ApiResponse<T>
    suspend fun <T> executeWithOptions(call: Call<T>, config: NetworkFallbackConfig): ApiResponse<T>
}
