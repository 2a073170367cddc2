/*
 * Formats a Date with a SimpleDateFormat pattern in Locale.ROOT, returning an empty string if
 * formatting throws.
 */
package anti.chat.antichatv2.domain.info

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatToString(format : String) : String {
  return try {
    SimpleDateFormat(format, Locale.ROOT).format(this)
  } catch (e : Exception) {
    ""
  }
}
