/*
 * Translates between the values SQLite stores and the Kotlin types the entities use, so Room can
 * apply these annotated pairs when it reads and writes rows. Lists become JSON text through the
 * shared Gson instance, and dates become epoch milliseconds. Most enums become their name strings,
 * and one enum becomes its numeric id. Each reader accepts what its writer produces, including the
 * text "null" that toString gives for a null enum. Instead of failing on blank input, a reader
 * falls back to an empty list, to null or to a default constant.
 */
package anti.chat.antichatv2.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

import anti.chat.antichatv2.data.provider.GsonHolder
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.PresenceStatus
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.domain.model.UserEventType

import java.util.Date
import java.util.Locale

class Converters {

    /**
     * Reusing the application-wide instance keeps the JSON handling the same as elsewhere and
     * avoids building a new Gson for each converter object.
     */
    private val gson = GsonHolder.gson // Используем глобальный Gson

    @TypeConverter
    fun stringToStringList(value: String?): List<String> {
        // A null, empty or "null" column yields an empty list rather than null. So a null list,
        // which stringListToString stores as "", reads back as emptyList().
        if (value.isNullOrEmpty() || value.equals("null", ignoreCase = true)) return emptyList()
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson(value, listType)
    }

    @TypeConverter
    fun stringListToString(list: List<String>?): String {
        if (list == null) return ""
        return gson.toJson(list) // Гарантируем не-nullable
    }

    @TypeConverter
    fun fromTimestamp(value: Long): Date {
        return Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long {
        // A null date is stored as 0, so fromTimestamp reads it back as the epoch instant, not as
        // null.
        return date?.time ?: 0L
    }

    // Converter: Gender
    @TypeConverter
    fun fromGender(gender: Gender): String {
        return gender.toString()
    }

    @TypeConverter
    fun toGender(string: String): Gender {
        // Only the exact FEMALE name maps to FEMALE; any other text, including an empty string,
        // becomes MALE.
        return if (string == Gender.FEMALE.toString()) Gender.FEMALE else {
            Gender.MALE
        }
    }

    // Converter: MessageType
    @TypeConverter
    fun fromProfileKind(kind: MessageType?): String {
        // A null kind is stored as the text "null", which toProfileKind turns back into null.
        return kind.toString()
    }

    @TypeConverter
    fun toProfileKind(value: String?): MessageType? {
        return if (value.isNullOrEmpty() || value == "null") {
            // valueOf throws IllegalArgumentException when the upper-cased text is not a declared
            // constant name. For example, stored "text" is looked up as "TEXT".
            null
        } else MessageType.valueOf(value.uppercase(Locale.getDefault()))
    }

    // Converter: DialogType
    @TypeConverter
    fun fromVisibilityKind(kind: DialogType?): String {
        return kind.toString()
    }

    @TypeConverter
    fun toVisibilityKind(value: String?): DialogType? {
        return if (value.isNullOrEmpty() || value == "null") {
            null
        } else DialogType.valueOf(value.uppercase(Locale.getDefault()))
    }

    @TypeConverter
    fun fromMessageType(type: ChatListType?): String {
        return type.toString()
    }

    @TypeConverter
    fun fromPresenceStatus(status: PresenceStatus?): String {
        return status.toString()
    }
    @TypeConverter
    fun toPresenceStatus(value: String?): PresenceStatus? {
        return if (value.isNullOrEmpty() || value == "null") {
            // Unlike the other enum readers, a missing value here becomes OFFLINE rather than
            // null.
            PresenceStatus.OFFLINE
        } else PresenceStatus.valueOf(value.uppercase(Locale.getDefault()))
    }
    @TypeConverter
    fun fromChatMode(mode: PurchaseType?): String {
        return mode.toString()
    }

    @TypeConverter
    fun toChatMode(value: String?): PurchaseType? {
        return if (value.isNullOrEmpty() || value == "null") {
            null
        } else PurchaseType.valueOf(value.uppercase(Locale.getDefault()))
    }

    @TypeConverter
    fun fromAccessLevel(value: UserEventType): Int {
        return value.id
    }

    @TypeConverter
    fun toAccessLevel(value: Int): UserEventType {
        // This enum is stored as its numeric id, not its name. An id that matches no constant
        // reads as DEFAULT instead of failing.
        return UserEventType.values().find { it.id == value } ?: UserEventType.DEFAULT
    }

    // Converter: RegistrationStep
    @TypeConverter
    fun fromReceipt(receipt: RegistrationStep?): String {
        return receipt.toString()
    }

    @TypeConverter
    fun toReceipt(value: String?): RegistrationStep? {
        return if (value.isNullOrEmpty() || value == "null") {
            null
        } else RegistrationStep.valueOf(value.uppercase(Locale.getDefault()))
    }

    // Converter: List<ProfileFlag>
    @TypeConverter
    fun fromChatFlagList(chatFlagList: List<ProfileFlag>?): String {
        return gson.toJson(chatFlagList)
    }

    @TypeConverter
    fun toChatFlagList(value: String?): List<ProfileFlag> {
        if (value.isNullOrEmpty() || value.equals("null", ignoreCase = true) || value.equals(
                "[]",
                ignoreCase = true
            )
        ) {
            return emptyList()
        }
        val listType = object : TypeToken<ArrayList<ProfileFlag>>() {}.type
        return gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromDeliveryStatus(deliveryStatus: MessageDeliveryStatus): String {
        return deliveryStatus.toString()
    }

    @TypeConverter
    fun toDeliveryStatus(value: String?): MessageDeliveryStatus {
        return if (value.isNullOrEmpty() || value == "null") {
            // Blank or "null" text becomes UNDEFINED, so this reader never returns null.
            MessageDeliveryStatus.UNDEFINED
        } else MessageDeliveryStatus.valueOf(value.uppercase(Locale.getDefault()))
    }

    @TypeConverter
    fun fromGiftTypeList(giftTypeList: List<GiftType>?): String {
        return gson.toJson(giftTypeList)
    }

    @TypeConverter
    fun toGiftTypeList(value: String?): List<GiftType>? {
        if (value.isNullOrEmpty() || value.equals("null", ignoreCase = true) || value.equals(
                "[]",
                ignoreCase = true
            )
        ) {
            // Returns an empty list, not null, for blank input, even though the declared return
            // type allows null.
            return emptyList<GiftType>()
        }
        val listType = object : TypeToken<ArrayList<GiftType>?>() {}.type
        return gson.fromJson(value, listType)
    }
}
