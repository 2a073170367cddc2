package anti.chat.antichatv2.presentation.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Formats the time shown under a chat message: the hour for today's messages, date and hour for older ones. */
class MessageFormatter {

    fun format(date: Date?): String {
        if (date == null) return ""
        val today = Calendar.getInstance()
        val sent = Calendar.getInstance().apply { time = date }
        val sameDay = today.get(Calendar.YEAR) == sent.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) "HH:mm" else "dd.MM.yy HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
