package anti.chat.antichatv2.domain.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date as text in the given SimpleDateFormat pattern, in the default locale and time zone;
 * for example 5 March 2000 with "dd/MM/yyyy" gives "05/03/2000".
 */
fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
