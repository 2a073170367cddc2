/*
 * Formats a date as text whose pattern depends on how far the date lies from the given current
 * date, unless a custom pattern is set. dateRangeFor picks a DateRange, patternFor returns that
 * range's pattern, and convert hands it to a SimpleDateFormat for the locale.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.job.convert.Converter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import timber.log.Timber

class RelativeDateFormatter constructor(private val customPattern: String?, private val currentDate: Date, private val locale: Locale) : Converter<Date?, String>() {

    /**
     * Each range carries its SimpleDateFormat pattern, from time only for today up to a full date
     * for other years.
     */
    private enum class DateRange private constructor(val format: String) {
        TODAY("HH:mm"),
        THIS_WEEK("EEE HH:mm"),
        MORE_THAN_WEEK("MMM dd"),
        LAST_YEAR("dd/MM/yyyy")
    }

    override fun convert(from: Date?): String {

        // to prevent NPE when from is null
        if  (from == null) {
            return ""
        }

        // A non-null customPattern is used for every date and skips range selection entirely.
        val pattern         = customPattern ?: patternFor(DateTime(from), DateTime(currentDate))
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        val formatter       = SimpleDateFormat(pattern, locale)

        var result = ""

        try {

            result  = formatter.format(from)
        }
        catch (e: Exception) {
            // On failure the error is logged and the empty result is returned.
            Timber.e("Unable to parse date [$from] to format [$formatter]. Error: ${e.message}")
        }

        return result
    }

    private fun patternFor(providedDate: DateTime, currentTime: DateTime): String {
        return dateRangeFor(providedDate, currentTime).format
    }

    private fun dateRangeFor(providedDate: DateTime, currentTime: DateTime): DateRange {
        val date            = LocalDate()

        // Today is judged by the device's current local date, not by currentDate.
        if (LocalDate.now().compareTo(LocalDate(providedDate)) == 0) {
            return DateRange.TODAY
        }

        // Counts whole days from the date to currentDate. A date three days earlier gives 3 and so
        // THIS_WEEK, and a future date gives a negative count, which also lands here.
        val daysBetweenDates  = Days.daysBetween(providedDate, currentTime)
        if (daysBetweenDates.days < 7) {
            return DateRange.THIS_WEEK
        }

        // Older dates are split by year against today's local year: the same year gives "MMM dd",
        // and any other year gives "dd/MM/yyyy".
        if (providedDate.year == date.year) {
            return DateRange.MORE_THAN_WEEK
        } else {
            return DateRange.LAST_YEAR
        }
    }
}
