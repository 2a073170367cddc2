/*
 * Persisted app preferences covering the server base URL, the signed-in profile, theme, lock, push
 * topic, region, sync time, onboarding, favorites and notifications. Several values pair a
 * read-only property with a setter function, while isDarkMode and region are plain vars.
 */
package anti.chat.antichatv2.domain.preferences

import anti.chat.antichatv2.domain.entity.AuthenticationEntity

interface PreferencesStore {
    /**
     * Accepts null, yet getParseServerBaseUrl returns a non-null String.
     */
    fun setParseServerBaseUrl(parseServerUrl: String?)
    val profile: AuthenticationEntity?
    fun getParseServerBaseUrl(): String
    val isLoggedIn: Boolean
    fun setProfile(profile: AuthenticationEntity)
    fun clear()
    var isDarkMode: Boolean
    val isLocked: Boolean
    fun setLocked(locked: Boolean)
    fun setFcmPersonalTopic(fcmPersonalTopic: String?)
    val avatarUrl: String?
    fun getFcmPersonalTopic(): String?
    var region: String?
    val lastSyncTime: Long
    fun setLastSyncTime(time: Long)
    fun setOnboardingDone(done: Boolean)
    val favoriteIds: List<String>
    fun setFavoriteIds(ids: List<String>)
    fun setNotificationsEnabled(enabled: Boolean)
}
