/*
 * Keeps app settings in one private SharedPreferences file behind the domain preferences
 * interface. Most setters go through writeValue, which stores every value as a string, and the
 * typed readers parse that string back, falling back to "", 0, false or an empty list when the key
 * is missing or cannot be parsed. Two flags use native boolean storage with a default of true
 * instead. The server URL is checked and normalized on write and replaced by a build-config
 * default on read, and a GUID is created and saved the first time it is read.
 */
package anti.chat.antichatv2.presentation.application.preferences

import android.content.Context
import android.util.Patterns
import anti.chat.antichatv2.data.provider.GsonHolder
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.preferences.PreferencesStore as PreferenceStorage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import java.util.UUID

/**
 * Implementation of preference store used in application.
 *
 * @param buildConfigReader settings into a build config class
 * @param context application context used by shared preferences
 */
class PreferencesStore(private val buildConfigReader: AppSettings,
                       private val context: Context) : PreferenceStorage {
    /**
     * Shared Gson instance, used both to serialize non-string values in writeValue and to parse
     * lists and the authentication entity.
     */
    private val gson: Gson = GsonHolder.gson

    /**
     * Returns 0 once the edit is queued and -1 if anything throws; apply() writes to disk
     * asynchronously, so a 0 does not mean the value is on disk yet.
     */
    private fun writeValue(key: String, value: Any?): Int {
        try {
            val prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Strings are stored unchanged, so readString returns them as written; every other
            // value, including booleans and longs, goes through gson.toJson and is stored as a string.
            val v = if (value is String) value else gson.toJson(value)

            editor.putString(key, v)
            editor.apply()
            return 0
        } catch (e: Exception) {
            Timber.e("Unable to saveOutgoing object with key $key in shared preferences.\nError: $e")
            return -1

        }
    }

    /**
     * Returns "" both when the key is absent and when reading fails, so callers treat empty as
     * "not set".
     */
    private fun readString(key: String): String {
        var value = ""
        try {
            value = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                    .getString(key, "") ?: value
        } catch (e: Exception) {
            Timber.e("Unable to execute object with key $key from shared preferences")
            e.printStackTrace()
        }
        return value
    }

    /**
     * Parses the stored JSON array text back into strings; any exception leaves the result as an
     * empty list.
     */
    private fun readStringList(key: String): List<String> {
        var value = emptyList<String>()
        try {
            val json = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                    .getString(key, "")
            val type = object : TypeToken<ArrayList<String>>() {
            }.type
            value = gson.fromJson(json, type)
        } catch (e: Exception) {
            Timber.e("Unable to execute object with key $key from shared preferences")
            e.printStackTrace()
        }

        return value
    }

    /**
     * Only the text "true" (any case) gives true, so a missing key gives false. A value stored by
     * writeValue(key, true) becomes "true" through Gson and reads back as true.
     */
    private fun readBoolean(key: String): Boolean {
        var value = false
        try {
            val str = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                    .getString(key, null)
            str?.let { value = str.toBoolean() }
        } catch (E: NumberFormatException) {
        }

        return value
    }
    /**
     * Every read and write in this class opens this same file name in private mode, so all keys
     * share one store.
     */
    private val SHARED_PREFS = "prefs"

    /**
     * An unset key reads as "", which toLong rejects, so the result is 0. For example,
     * setLastSyncTime(1500) stores "1500" and this returns 1500.
     */
    private fun readLong(key: String): Long {
        var value = 0L
        try {
            value = readString(key).toLong()
        } catch (E: NumberFormatException) {
        }
        return value
    }

    /**
     * Null and any text not matching the platform web-URL pattern are both rejected.
     */
    private fun isValidWebUrl(url: String?): Boolean {
        return url != null && Patterns.WEB_URL.matcher(url).matches()
    }

    override fun setNotificationsEnabled(value: Boolean) {
        // Key literals are declared inside each accessor, so a getter and its setter must repeat
        // the exact same text to reach the same entry.
        val KEY_ARE_CONTACTS_SAVED = "contacts_saved"

        writeValue(KEY_ARE_CONTACTS_SAVED, value)
    }

    val password: String
        get() {
            val KEY_PARSE_PASSWORD = "password"

            return readString(KEY_PARSE_PASSWORD)
        }

    override fun setParseServerBaseUrl(parseServerUrl: String?) {

        if (!isValidWebUrl(parseServerUrl)) {
            Timber.w("Parse URL [$parseServerUrl] is not a valid web URL, not saving it in preferences")
            return
        }

        // The non-null assertion holds because isValidWebUrl returned false for null above.
        var baseServerUrl = parseServerUrl!!

        // Drop the trailing slash before the server path is appended
        if (baseServerUrl.endsWith("/")) {
            val indexOf = baseServerUrl.lastIndexOf("/")
            baseServerUrl = baseServerUrl.removeRange(indexOf, indexOf + 1)
        }
        val gcmSenderId = buildConfigReader.pushSenderId
        // A URL already ending with the sender id is stored as given, so saving the same URL again
        // does not append the id twice.
        val correctUrl = if (!baseServerUrl.endsWith(gcmSenderId)) "$baseServerUrl/$gcmSenderId" else baseServerUrl
        var KEY_PARSE_SERVER_BASE_URL = "key_parse_server_base_url"

        writeValue(KEY_PARSE_SERVER_BASE_URL, correctUrl)
    }

    override val lastSyncTime: Long
        get() {
            val KEY_LAST_TIME_SEND_MESSAGE = "key_last_send_message_time"
            return readLong(KEY_LAST_TIME_SEND_MESSAGE)
        }
        override fun setLastSyncTime(time: Long) {
            val KEY_LAST_TIME_SEND_MESSAGE = "key_last_send_message_time"
            writeValue(KEY_LAST_TIME_SEND_MESSAGE, time)
        }

    override val profile: AuthenticationEntity?
        get() {
            val data = readString("key_authentication")
            // An empty string means no profile; this is the state after clear() or before
            // setProfile.
            return if (data.isNotEmpty())
                try {
                    this.gson.fromJson(data, AuthenticationEntity::class.java) as AuthenticationEntity?
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    Timber.e("JSON syntax exception: ${e.message}")
                    null
                }
            else {
                null
            }
        }
        override fun setProfile(authenticationEntity: AuthenticationEntity) {
            writeValue("key_authentication", authenticationEntity!!)
        }

    override fun clear() {
        // Writing "" rather than removing the key makes the profile getter return null.
        writeValue("key_authentication", "")
    }

    /**
     * This key is only written with putBoolean in setOnboardingDone, and it reads true until
     * something has been stored.
     */
    override val isLoggedIn: Boolean get() {
        val KEY_IS_NOTIFICATION_SOUNDS_ENABLED = "key_is_notification_sound_enabled"
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_NOTIFICATION_SOUNDS_ENABLED, true)
    }

    override var isDarkMode: Boolean
        get() {
            var key = "who_can_send_photos"

            return readBoolean(key)
        }
        set(whoCanSendPhotos) {
            var key = "who_can_send_photos"

            writeValue(key, whoCanSendPhotos)
        }

    override fun setOnboardingDone(enabled: Boolean) {
        val KEY_IS_NOTIFICATION_SOUNDS_ENABLED = "key_is_notification_sound_enabled"
        val prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putBoolean(KEY_IS_NOTIFICATION_SOUNDS_ENABLED, enabled)
        edit.apply()
    }

    /**
     * Stored as a native boolean, unlike the string-encoded values, and read back by isLocked with
     * a default of true.
     */
    override fun setLocked(enabled: Boolean) {
        val KEY_IS_NOTIFICATION_VIBRATION_ENABLED = "key_is_notification_vibration_enabled"
        val prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putBoolean(KEY_IS_NOTIFICATION_VIBRATION_ENABLED, enabled)
        edit.apply()
    }

    override val isLocked: Boolean get() {
        val KEY_IS_NOTIFICATION_VIBRATION_ENABLED = "key_is_notification_vibration_enabled"
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_NOTIFICATION_VIBRATION_ENABLED, true)
    }

    /**
     * Falls back to keystoreName + "/" + pushSenderId when nothing valid is stored, including when
     * the key was never set.
     */
    override fun getParseServerBaseUrl(): String {
        var KEY_PARSE_SERVER_BASE_URL = "key_parse_server_base_url"
        val serverBaseUrl = readString(KEY_PARSE_SERVER_BASE_URL)
        val isValidUrl = isValidWebUrl(serverBaseUrl)
        return if (isValidUrl && serverBaseUrl != null) {
            serverBaseUrl
        } else {
            buildConfigReader.keystoreName + "/" + buildConfigReader.pushSenderId
        }

    }

    override
    val avatarUrl: String get() {
        var KEY_GUID = "key_guid"
        // The first read creates a random UUID and saves it, so later reads return that same
        // value.
        var guid: String? = readString(KEY_GUID)
        if (guid!!.isEmpty()) {
            guid = UUID.randomUUID().toString()

            writeValue(KEY_GUID, guid)
        }

        return guid

    }

    override val favoriteIds: List<String>
        get() {
            var KEY_FCM_GROUP_CHANNEL_LIST = "key_fcm_group_channel_list"
            return readStringList(KEY_FCM_GROUP_CHANNEL_LIST)
        }
        /**
         * Gson stores the list as a JSON array string, which the favoriteIds getter parses back
         * through readStringList.
         */
        override fun setFavoriteIds(fcmTopic: List<String>) {
            var KEY_FCM_GROUP_CHANNEL_LIST = "key_fcm_group_channel_list"

            writeValue(KEY_FCM_GROUP_CHANNEL_LIST, fcmTopic)
        }

    override fun getFcmPersonalTopic(): String? {
        var KEY_FCM_PERSONAL_TOPIC = "key_fcm_personal_topic"

        val topic = readString(KEY_FCM_PERSONAL_TOPIC)
        // A blank value, including "" written for a null topic, is reported as null.
        return if (topic.isBlank()) null else topic
    }

    val userName: String
        get() {
            val KEY_CURRENT_USERNAME = "username"
            return readString(KEY_CURRENT_USERNAME)
        }

    override fun setFcmPersonalTopic(fcmPersonalTopic: String?) {
        var key = "key_fcm_personal_topic"

        writeValue(key, fcmPersonalTopic ?: "")
    }

    override var region: String?
        get() {
            val KEY_REFERRER_ID = "key_referrer_id"

            val referrer = readString(KEY_REFERRER_ID)
            return if (referrer.isBlank()) null else referrer

        }
        set(referrerId) {
            val KEY_REFERRER_ID = "key_referrer_id"

            // Null is stored as "", which the getter reads back as null.
            writeValue(KEY_REFERRER_ID, referrerId ?: "")
        }

}
