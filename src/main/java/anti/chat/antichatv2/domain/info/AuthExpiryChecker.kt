/*
 * Decides whether an authentication's VIP expiry date has passed by comparing it with the current
 * time in UTC; a missing date counts as expired.
 */
package anti.chat.antichatv2.domain.info

import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date

class AuthExpiryChecker {
  fun isExpired(currentAuth : AuthenticationEntity) : Boolean = currentAuth.vipExpDate?.let {
    DateTime(it, DateTimeZone.UTC)
      .isBefore(DateTime(Date(), DateTimeZone.UTC))
  } ?: true
}
