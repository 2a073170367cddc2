/*
 * Reasons a user can give when submitting a report.
 */
package anti.chat.antichatv2.domain.model

enum class ReportReason {
    ANNOYING,
    ANNOYING_NICK,
    CP,
    UNDERAGE,
    SPAM,
    PERSONAL_DATA,
    FAKE,
    GENITALS
}
