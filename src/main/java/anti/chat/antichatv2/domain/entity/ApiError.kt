/*
 * Value type pairing a numeric code with an error message; equality and hashing use both fields,
 * and since code is private, toString is its only readout.
 */
package anti.chat.antichatv2.domain.entity

class ApiError(private val code: Int = 0,
                    val error: String = "") {

    override fun toString(): String {
        return "Code [$code], Error: [$error]"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is ApiError) false else code == other.code && error == other.error
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + error.hashCode()
        return result
    }

}
