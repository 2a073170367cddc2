/*
 * Turns counts and byte sizes into short readable strings. formatCount uses decimal steps with K
 * to E suffixes and at most one decimal; formatSize uses binary steps and always prints one
 * decimal.
 */
package anti.chat.antichatv2.domain.info

import java.util.NavigableMap
import java.util.TreeMap

object FileSizeFormatter {
  fun formatCount(value : Long) : String {
    val suffixes = lazy<NavigableMap<Long, String>> {
      TreeMap<Long, String>().apply {
        this[1_000L] = "K"
        this[1_000_000L] = "M"
        this[1_000_000_000L] = "G"
        this[1_000_000_000_000L] = "T"
        this[1_000_000_000_000_000L] = "P"
        this[1_000_000_000_000_000_000L] = "E"
      }
    }

    // Negating Long.MIN_VALUE overflows back to itself, so without this mapping the negative
    // branch below would recurse forever.
    if (value == Long.MIN_VALUE) return formatCount(-Long.MAX_VALUE)
    if (value < 0) return "-" + formatCount(-value)
    if (value < 1000) return value.toString() //deal with easy case

    val e = suffixes.value.floorEntry(value) ?: return ""
    val key = e.key
    val suffix = e.value
    // Example: 1_234_567 takes key 1_000_000, so truncated = 1_234_567 / 100_000 = 12 and the
    // result is 1.2M; 123_456 gives 1234, which is not below 100, so it prints 123K; 1000 gives
    // 10, a whole number, so it prints 1K.
    val truncated = value / (key / 10) //the number part of the output times 10
    val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
    return if (hasDecimal) {
      (truncated / 10.0).toString() + suffix
    } else {
      (truncated / 10).toString() + suffix
    }
  }

  /**
   * Negative input gives N/A. String.format uses the default locale, so the decimal separator can
   * vary. Example: 1536 lies between 1024 and 1048524, so it prints 1.5 KB.
   */
  fun formatSize(value : Long) : String {
    return when {
      value == Long.MIN_VALUE || value < 0 -> "N/A"
      value < 1024 -> "$value B"
      value <= 1048524L -> String.format("%.1f KB", value.toDouble() / 1024)
      value <= 1073689395L -> String.format("%.1f MB", value.toDouble() / (1024 * 1024))
      value <= 1099457940684L -> String.format(
        "%.1f GB",
        value.toDouble() / (1024 * 1024 * 1024)
      )
      value <= 1125844931261235L -> String.format(
        "%.1f TB",
        value.toDouble() / (1L shl 40)
      )
      // Shifting right by 10 and then dividing by 2^40 divides by 2^50 overall; the EiB branch
      // shifts by 20 for 2^60.
      value <= 1152865209611504844L -> String.format(
        "%.1f PB",
        (value shr 10).toDouble() / (1L shl 40)
      )
      else -> String.format(
        "%.1f EiB",
        (value shr 20).toDouble() / (1L shl 40)
      )
    }
  }
}
