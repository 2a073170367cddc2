/*
 * Serializable two-way result handler: one success value, or an exception.
 */
package anti.chat.antichatv2.domain.job.callback

import java.io.Serializable

interface Callback<T> : Serializable {

    fun onSuccess(result : T)

    fun onError(exception: Exception)
}
