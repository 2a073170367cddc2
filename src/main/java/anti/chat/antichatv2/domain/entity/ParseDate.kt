/*
 * Wraps an ISO-8601 timestamp string that Gson reads and writes under the "iso" key, with a
 * "__type" marker alongside it. Comparison, equality, hashing and display all go through toDate,
 * which parses the string in UTC on every call. fromDate builds instances from java.util.Date.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Parse type
 */
class ParseDate(@field:Expose @field:SerializedName("iso") val iso: String) : Comparable<ParseDate>, Serializable {
    /**
     * Constant marker; under Expose filtering it is written out but never read back, so every
     * instance carries the same value.
     */
    @Expose(deserialize = false)
    @SerializedName("__type")
    private val type = "Date"

    /**
     * UTC
     */
    fun toDate(): Date {
        return ISODateTimeFormat.dateTime()
            .withZone(TIME_ZONE_UTC)
            .parseDateTime(iso).toDate()
    }

    private fun compareInstant(o: ParseDate): Int {
        val otherDateTime = DateTime(o.toDate())
        val thisDateTime = DateTime(toDate())
        // Reversed ordering: if this is 10:00 and other is 09:00, isAfter holds and -1 is
        // returned, so an ascending sort puts 10:00 first.
        return when {
            thisDateTime.isAfter(otherDateTime) -> -1
            thisDateTime.isBefore(otherDateTime) -> 1
            else -> 0
        }
    }

    /**
     * Later dates come first.
     */
    override fun compareTo(other: ParseDate): Int {
        return compareInstant(other)
    }

    override fun toString(): String {
        return toDate().toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val that = other as ParseDate
        // Different strings can still name one instant, such as offsets written as Z versus
        // +00:00, so the parsed instants are compared next.
        if (iso == that.iso) return true
        val otherDateTime = DateTime(that.toDate())
        val thisDateTime = DateTime(toDate())
        return !(thisDateTime.isAfter(otherDateTime) || thisDateTime.isBefore(otherDateTime))
    }

    override fun hashCode(): Int {
        // Hashing by epoch millis keeps hashCode consistent with the instant-based equals; an
        // unparsable iso falls back to the string's own hash.
        val key: Any = try { toDate().time } catch (e: IllegalArgumentException) { iso }
        var result = key.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    companion object {
        fun fromDate(date: Date?): ParseDate {
            // Output always ends in a literal Z with millisecond precision in UTC; a null date
            // gives an empty iso.
            return ParseDate(if (date != null) SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone(TIME_ZONE_UTC.id) }
                .format(date) else "")
        }
    }
}
