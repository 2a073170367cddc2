/*
 * Mutable generic holder for the outcome of a Retrofit call: the success flag, a numeric code, the
 * parsed body, the raw retrofit2.Response, any Throwable, and a free-form extras map. Every
 * property has a default, so callers fill in only what applies. equals and hashCode cover all six
 * properties, so two results match only when their raw Response and error objects are equal by
 * their own rules.
 */
package anti.chat.antichatv2.domain.entity

class ApiResponse<T>(var success: Boolean = false,
                        var code: Int = 0,
                        var response: T? = null,

                        var source: retrofit2.Response<T>? = null,
                        var error: Throwable? = null,

                        var extras: Map<String, Any> = emptyMap()) {

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("Call is successful: [$success]")
        // Only one branch is printed: on success the code (only when a raw response is attached)
        // and the body, and on failure only the error's message.
        if (success) {
            if (source != null) stringBuilder.append("\nCode [$code]")
            if (response == null) stringBuilder.append("\nResponse object is null") else stringBuilder.append("\nResponse object: [" + response!! + "]")
        } else {
            if (error != null) stringBuilder.append("\nError message: [" + error!!.message + "]")
        }
        return stringBuilder.toString()
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is ApiResponse<*>) false else success == other.success && code == other.code && response == other.response && source == other.source && error == other.error && extras == other.extras
    }

    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        result = 31 * result + code
        // Null members add 0, matching equals, where two nulls count as equal.
        result = 31 * result + if (response != null) response.hashCode() else 0
        result = 31 * result + if (source != null) source.hashCode() else 0
        result = 31 * result + if (error != null) error.hashCode() else 0
        result = 31 * result + extras.hashCode()
        return result
    }
}
