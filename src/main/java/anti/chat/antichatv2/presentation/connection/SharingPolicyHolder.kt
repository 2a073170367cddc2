/*
 * Holds one cached sharing policy backed by a PubNub subscriber with a public and a private PubNub
 * client. Each request works out the user id for every visibility and compares it with the name
 * the cached policy reports. On any mismatch it resets that visibility on the old policy and
 * builds a whole new subscriber. The ids come from the profile, falling back to "Anonymous" when
 * there is none.
 */
package anti.chat.antichatv2.presentation.connection

import anti.chat.antichatv2.data.pubnub.PubNubSubscriber
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.listener2.Visibility
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.enums.PNLogVerbosity
import com.pubnub.api.enums.PNReconnectionPolicy
import timber.log.Timber

/**
 * Caches a [SharingPolicy] backed by one [PubNub] instance per [Visibility]. The policy is
 * recreated whenever the user id of any [Visibility] no longer matches the cached one.
 */
internal object SharingPolicyHolder {

    private var sharingPolicy: SharingPolicy? = null

    fun getSharingPolicy(profile: AuthenticationEntity?, buildConfigReader: AppSettings): SharingPolicy {
        // or(acc) comes after the comparison, so every visibility is checked and reset even once a
        // mismatch is found. On the first call the policy is null, so each comparison is true and
        // the ?. calls do nothing.
        val create = Visibility.values()
            .fold(false) { acc, visibility ->
                getUserId(profile, visibility)
                    .let {
                        (it != sharingPolicy?.getVisibilityName(visibility)).also { recreate ->
                            if (recreate) {
                                sharingPolicy?.setDefaultVisibility(visibility)
                            }
                        }
                    }.or(acc)
            }
        if (create) {
            sharingPolicy = PubNubSubscriber(
                createPubNub(profile, buildConfigReader, Visibility.PUBLIC),
                createPubNub(profile, buildConfigReader, Visibility.PRIVATE),
                buildConfigReader
            )
        }
        // Safe to unwrap because a null policy always makes the comparison true, which forces a
        // rebuild above.
        return sharingPolicy!!
    }

    private fun getUserId(profile: AuthenticationEntity?, visibility: Visibility): String {
        return when (visibility) {
            Visibility.PUBLIC -> profile?.objectId ?: "Anonymous"
            // A profile with object id "a" and no channel id gives "a" for both visibilities.
            Visibility.PRIVATE -> profile?.pubNubChannelId ?: profile?.objectId ?: "Anonymous"
        }
    }

    private fun createPubNub(
        profile: AuthenticationEntity?,
        buildConfigReader: AppSettings,
        visibility: Visibility
    ) : PubNub {
        val pnConfiguration = PNConfiguration()
        val reconnectionPolicy: PNReconnectionPolicy = PNReconnectionPolicy.LINEAR
        // The same id used in the comparison is set as this client's uuid, so a rebuilt policy
        // should report matching names afterwards.
        val userId = getUserId(profile, visibility)
        Timber.i("Creating [${visibility}] pubNub instance for user id [$userId]")

        pnConfiguration.apply {
            subscribeKey = buildConfigReader.deviceModel
            setUuid(userId)
            logVerbosity = PNLogVerbosity.BODY
            origin = buildConfigReader.osVersion
            // isSecure makes this instance connect over TLS, unless the server setting is plain
            // http (the stub server).
            isSecure = !buildConfigReader.helpUrl.startsWith("http://")
            // LINEAR makes the client retry a lost connection on a linear schedule.
            setReconnectionPolicy(reconnectionPolicy)
        }
        Timber.i("[${visibility}] PubNub instance created")
        return PubNub(pnConfiguration)
    }
}
