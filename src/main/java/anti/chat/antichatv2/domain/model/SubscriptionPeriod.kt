/*
 * Subscription lengths. The order value puts ONE_MONTH before ONE_WEEK, so it does not follow
 * duration.
 */
package anti.chat.antichatv2.domain.model

enum class SubscriptionPeriod(val order: Int) {
    ONE_MONTH(0),
    ONE_WEEK(1),
    THREE_MONTHS(2),
    TWELVE_MONTHS(3)
}
