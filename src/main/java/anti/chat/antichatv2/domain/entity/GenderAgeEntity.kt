/*
 * Gson body pairing a gender with a birth date; both fields carry @Expose, so a Gson built to
 * serialize only exposed fields still includes them.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.Gender
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GenderAgeEntity(
    @Expose
    @SerializedName("gender")
    val gender: Gender,
    @Expose
    @SerializedName("birthDate")
    val dateOfBirth: ParseDate
)
