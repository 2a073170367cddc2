/*
 * Records that a user visited a profile, and when the last visit was.
 */
package anti.chat.antichatv2.domain.entity

import java.util.Date

data class VisitedProfileEntity(
    val userId : String,
    val profileId : String,
    val lastVisited : Date
)
