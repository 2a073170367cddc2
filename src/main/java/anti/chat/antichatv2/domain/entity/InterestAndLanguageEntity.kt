/*
 * Holds the user's language list and which genders they like; Gson writes and reads only these
 * @Expose fields, under the JSON keys shown.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InterestAndLanguageEntity(
    @Expose @SerializedName("userLangs") val userLangs: List<String> = emptyList(),
    @Expose @SerializedName("likesFemale") val likesFemale: Boolean = false,
    @Expose @SerializedName("likesMale") val likesMale: Boolean = false
)
