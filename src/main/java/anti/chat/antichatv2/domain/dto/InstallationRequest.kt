/*
 * Gson body describing one app installation: app name and version, device, time zone, locale, a
 * user pointer and three push opt-in flags.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Callers must pass appName, appVersion, packageName, installationId, timeZone, localeIdentifier
 * and userPointer. deviceType defaults to android, pushType to gcm, and all three push flags to
 * false. packageName is sent under appIdentifier and userPointer under user.
 */
data class InstallationRequest(
    @Expose @SerializedName("appName") private val appName: String,
    @Expose @SerializedName("appVersion") private val appVersion: String,
    @Expose @SerializedName("deviceType") private val deviceType: String = "android",
    @Expose @SerializedName("appIdentifier") private val packageName: String,
    @Expose @SerializedName("installationId") private val installationId: String,
    @Expose @SerializedName("pushType") private val pushType: String = "gcm",
    @Expose @SerializedName("timeZone") private val timeZone: String,
    @Expose @SerializedName("localeIdentifier") private val localeIdentifier: String,
    @Expose @SerializedName("user") private val userPointer: UserPointer,
    @Expose @SerializedName("groupPushes") private val groupPushes: Boolean = false,
    @Expose @SerializedName("privatePushes") private val privatePushes: Boolean = false,
    @Expose @SerializedName("superPushes") private val superPushes: Boolean = false
)
