/*
 * Partial profile update body in which every field defaults to null. Under Gson's default settings
 * null fields are left out of the JSON, so only the values a caller sets are sent.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.model.Gender
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Kotlin names differ from several JSON keys, for example birthDay maps to birthDate and
 * userLanguages maps to langs.
 */
data class ProfileUpdateEntity(
    @Expose
    @SerializedName("profileName")
    val profileName : String? = null,


    @Expose
    @SerializedName("gender")
    val gender: Gender? = null,


    @Expose
    @SerializedName("birthDate")
    private val birthDay: ParseDate? = null,


    @Expose
    @SerializedName("messageColor")
    private val messageColor: Int? = null,


    @Expose
    @SerializedName("likesMale")
    val likesMale : Boolean? = null,


    @Expose
    @SerializedName("likesFemale")
    val likesFemale : Boolean? = null,


    @Expose
    @SerializedName("langs")
    val userLanguages: List<String>? = null
)
