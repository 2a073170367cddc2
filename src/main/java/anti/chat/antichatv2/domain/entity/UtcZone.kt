/*
 * Shared Joda UTC zone, used by ParseDate for parsing and formatting.
 */
package anti.chat.antichatv2.domain.entity

import org.joda.time.DateTimeZone

val TIME_ZONE_UTC: DateTimeZone = DateTimeZone.UTC
