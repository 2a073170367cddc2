/*
 * Gson model of a user profile. Each of its 25 read-only properties maps one JSON key and stays
 * null when that key is missing, because the class has no constructor parameters and relies on
 * reflective filling. Several members are nested response models, including the authentication
 * block and ParseDate timestamps, so equality and hashing here cascade into theirs. equals
 * compares all 25 properties, and hashCode folds them in the same order, which keeps the two
 * consistent.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.dto.ArtifactsResponse
import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.model.Gender
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonalProfileResponse {

    @SerializedName(value = "age")
    @Expose
    val age: Int? = null

    @SerializedName(value = "karma")
    @Expose
    val karma: Long? = null

    @SerializedName(value = "isVIP")
    @Expose
    val vip: Boolean? = null

    @SerializedName(value = "isAdmin")
    @Expose
    val admin: Boolean? = null

    /**
     * Read into the Gender enum by constant name; with Gson's default enum handling, an
     * unrecognised string yields null rather than an error.
     */
    @SerializedName(value = "gender")
    @Expose
    val gender: Gender? = null

    /**
     * The JSON key is "id"; the annotation, not the property name objectId, decides what is read.
     */
    @SerializedName(value = "id")
    @Expose
    val objectId: String? = null


    @SerializedName(value = "profileName")
    @Expose
    val profileName: String? = null

    @SerializedName(value = "avatar")
    @Expose
    val avatar: AvatarResponse? = null


    /**
     * Nested PersonalAuthenticationResponse, parsed by that class's own Expose rules, so its
     * sessionToken, channelId and profileVersion follow those rules rather than anything set here.
     */
    @SerializedName(value = "auth")
    @Expose
    val authentication: PersonalAuthenticationResponse? = null

    @SerializedName(value = "avatars")
    @Expose
    val avatars: AvatarsResponse? = null

    @SerializedName(value = "security")
    @Expose
    val security: SecurityResponse? = null

    @SerializedName(value = "interests")
    @Expose
    val interests: InterestsResponse? = null

    /**
     * lang holds a single language string while langs, below, holds a list; the two are mapped
     * independently and nothing here keeps them in agreement.
     */
    @SerializedName(value = "lang")
    @Expose
    val language: String? = null

    @SerializedName(value = "langs")
    @Expose
    val userLanguages: List<String>? = null

    @SerializedName(value = "artifacts")
    @Expose
    val artifacts: ArtifactsResponse? = null

    @SerializedName(value = "antiTokens")
    @Expose
    val antiTokens: Long? = null

    /**
     * Kept as the raw string with no parsing, unlike color below, which arrives as an Int.
     */
    @SerializedName(value = "badgeColor")
    @Expose
    val badgeColor: String? = null

    /**
     * ParseDate values compare by instant, so two profiles whose birthDate strings differ only in
     * offset notation still count as equal.
     */
    @SerializedName(value = "birthDate")
    @Expose
    val birthDate: ParseDate? = null

    /**
     * Lists compare element by element in order, so the same ids in a different order make two
     * profiles unequal.
     */
    @SerializedName(value = "blockedBy")
    @Expose
    val blockedBy: List<String>? = null

    @SerializedName(value = "stickerSets")
    @Expose
    val stickerSets: List<String>? = null

    @SerializedName(value = "color")
    @Expose
    val color: Int? = null

    @SerializedName(value = "favorites")
    @Expose
    val favorites: List<String>? = null

    @SerializedName(value = "msgCount")
    @Expose
    val messageCount: Int? = null

    /**
     * Same instant-based ParseDate equality as birthDate.
     */
    @SerializedName(value = "vipExpDate")
    @Expose
    val vipExpDate: ParseDate? = null


    /**
     * The short JSON key "sp" maps to superPowers.
     */
    @SerializedName(value = "sp")
    @Expose
    val superPowers: SuperPowersResponse? = null


    /**
     * Each property is checked with ==, which is null-safe in Kotlin: two nulls match, and nested
     * models use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is PersonalProfileResponse) false else age == other.age && karma == other.karma && vip == other.vip && admin == other.admin && gender == other.gender && objectId == other.objectId && profileName == other.profileName && avatar == other.avatar && authentication == other.authentication && avatars == other.avatars && security == other.security && interests == other.interests && language == other.language && userLanguages == other.userLanguages && artifacts == other.artifacts && antiTokens == other.antiTokens && badgeColor == other.badgeColor && birthDate == other.birthDate && blockedBy == other.blockedBy && stickerSets == other.stickerSets && color == other.color && favorites == other.favorites && messageCount == other.messageCount && vipExpDate == other.vipExpDate && superPowers == other.superPowers
    }

    /**
     * Standard 31-multiplier fold starting from age, with null properties adding 0; a profile with
     * only age = 30 set gives 30 multiplied by 31 twenty-four times, in overflowing Int
     * arithmetic.
     */
    override fun hashCode(): Int {
        var result = if (age != null) age.hashCode() else 0
        result = (31 * result
                + if (karma != null) karma.hashCode() else 0)
        result = (31 * result
                + if (vip != null) vip.hashCode() else 0)
        result = (31 * result
                + if (admin != null) admin.hashCode() else 0)
        result = (31 * result
                + if (gender != null) gender.hashCode() else 0)
        result = (31 * result
                + if (objectId != null) objectId.hashCode() else 0)
        result = (31 * result
                + if (profileName != null) profileName.hashCode() else 0)
        result = (31 * result
                + if (avatar != null) avatar.hashCode() else 0)
        result = (31 * result
                + if (authentication != null) authentication.hashCode() else 0)
        result = (31 * result
                + if (avatars != null) avatars.hashCode() else 0)
        result = (31 * result
                + if (security != null) security.hashCode() else 0)
        result = (31 * result
                + if (interests != null) interests.hashCode() else 0)
        result = (31 * result
                + if (language != null) language.hashCode() else 0)
        result = (31 * result
                + if (userLanguages != null) userLanguages.hashCode() else 0)
        result = (31 * result
                + if (artifacts != null) artifacts.hashCode() else 0)
        result = (31 * result
                + if (antiTokens != null) antiTokens.hashCode() else 0)
        result = (31 * result
                + if (badgeColor != null) badgeColor.hashCode() else 0)
        result = (31 * result
                + if (birthDate != null) birthDate.hashCode() else 0)
        result = (31 * result
                + if (blockedBy != null) blockedBy.hashCode() else 0)
        result = (31 * result
                + if (stickerSets != null) stickerSets.hashCode() else 0)
        result = (31 * result
                + if (color != null) color.hashCode() else 0)
        result = (31 * result
                + if (favorites != null) favorites.hashCode() else 0)
        result = (31 * result
                + if (messageCount != null) messageCount.hashCode() else 0)
        result = (31 * result
                + if (vipExpDate != null) vipExpDate.hashCode() else 0)
        result = (31 * result
                + if (superPowers != null) superPowers.hashCode() else 0)
        return result
    }

    /**
     * Several labels differ from property names (isVip, avatarsResponse, stickerSetList and
     * favoriteChatList among them), so searches through log output must use these labels.
     */
    override fun toString(): String {
        return "PersonalProfileResponse(" +
                "age=$age, " +
                "karma=$karma, " +
                "isVip=$vip, " +
                "isAdmin=$admin, " +
                "gender=$gender, " +
                "objectId=$objectId, " +
                "profileName=$profileName, " +
                "avatar=$avatar, " +
                "authentication=$authentication, " +
                "avatarsResponse=$avatars, " +
                "securityResponse=$security, " +
                "interestsResponse=$interests, " +
                "language=$language, " +
                "userLanguages=$userLanguages, " +
                "artifactsResponse=$artifacts, " +
                "antiTokens=$antiTokens, " +
                "badgeColor=$badgeColor, " +
                "birthDate=$birthDate, " +
                "blockedBy=$blockedBy, " +
                "stickerSetList=$stickerSets, " +
                "color=$color, " +
                "favoriteChatList=$favorites, " +
                "messageCount=$messageCount, " +
                "vipExpDate=$vipExpDate, " +
                "superPowersResponse=$superPowers)"
    }

}
