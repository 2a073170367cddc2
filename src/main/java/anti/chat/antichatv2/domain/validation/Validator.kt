/*
 * Holds stateless sign-up checks: four regex tests on username, password, email and phone, and one
 * suspending server query for username availability. Each regex uses matches, so the whole string
 * must fit.
 */
package anti.chat.antichatv2.domain.validation

import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import java.util.Locale

object Validator {

    fun isUsernameValid(username: String): Boolean {
        // Letters, digits and underscore, 2 to 33 characters: "ab_1" passes, "a" and "a-b" fail.
        return Regex("[A-Za-z0-9_]{2,33}+").matches(username)
    }

    fun isPasswordValid(password: String): Boolean {
        // Lookaheads demand an uppercase letter, a digit and a lowercase letter, at least 6
        // characters: "Abc123" passes, "abc123" fails.
        return Regex("^(?=[\\w-!.+,:;]*[A-Z][\\w-!.+,:;]*)(?=[\\w-!.+,:;]*[0-9][\\w-!.+,:;]*)(?=[\\w-!.+,:;]*[a-z][\\w-!.+,:;]*)[\\w-!.+,:;]{6,}\$")
                .matches(password)
    }

    fun isEmailValid(email: String): Boolean {
        return Regex("^[\\w!#\$%&'*+/=?`{|}~^-]+" +
                "(?:\\.[\\w!#\$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]" +
                "+\\.)+[a-zA-Z]{2,6}\$").matches(email)
    }

    fun isPhoneValid(phone: String): Boolean {
        // Digits only: "+15551234" and an empty string fail.
        return Regex("\\d+").matches(phone)
    }

    suspend fun isUsernameAvailable(
        username: String,
        calls: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls,
        settings: AppSettings,
        converter: Converter<in Map<String, Any>, ApiError?>): ResultCode {

        val batch = calls.fetch()
        // Locale.ROOT keeps lowercasing identical whatever the device locale.
        val lowerCased = username.toLowerCase(Locale.ROOT)
        val isAvailable = batch.isUsernameAvailable(UserCredentialsEntity(lowerCased, ""))

        val fallback = NetworkFallbackConfig(RetryPolicy.RETRY_SPECIFIED_TIMES, 200, 20)

        val apiResult = serverCalls.executeWithOptions(isAvailable, fallback)

        return if (apiResult.success) {
            ResultCode.OK
        } else {
            val apiError: ApiError? = converter.convert(apiResult.extras)
            // Any failure without "taken" in its error text, including a null conversion, becomes
            // ERROR_NETWORK.
            if (apiError?.error?.contains("taken") == true) ResultCode.ERROR_USERNAME_EXISTS else ResultCode.ERROR_NETWORK
        }
    }

}
