/*
 * Describes one app installation: app name, version and package, an installation id, time zone and
 * locale, and a pointer to its user.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.dto.UserPointer

data class InstallationEntity(
    val appName: String,
    val appVersion: String,
    val packageName: String,
    val installationId: String,
    val timeZone: String,
    val localeIdentifier: String,
    val userPointer: UserPointer
)
