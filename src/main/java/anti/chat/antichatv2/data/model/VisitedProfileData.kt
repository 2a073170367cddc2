/*
 * Mutable record of when a user last visited a profile.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class VisitedProfileData(
    var userId: String,
    var profileId: String,
    var lastVisited: Date
)
