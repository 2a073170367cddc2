/*
 * Generic Gson envelope that reads a JSON object's "result" key into result, left null when
 * absent; equality, hashing and toString depend on that single value only.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParseResult<T> {

    @SerializedName("result")
    @Expose
    val result: T? = null

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is ParseResult<*>) false else result == other.result
    }

    override fun hashCode(): Int {
        return result?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ParseResult(result=$result)"
    }

}
