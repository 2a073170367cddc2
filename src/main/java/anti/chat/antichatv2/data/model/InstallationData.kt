/*
 * Describes one app installation along with the user pointer it belongs to.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

/**
 * Only the server id and both dates may be null, and the dates default to null.
 */
data class InstallationData(
    val installationServerId: String?,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val appName: String,
    val appVersion: String,
    val packageName: String,
    val installationId: String,
    val timeZone: String,
    val localeIdentifier: String,
    val userPointer: UserPointerData
)
