/*
 * Carries nullable, mutable likesMale and likesFemale flags, so a key missing from the JSON stays
 * null.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InterestsResponse(
	@Expose
	@SerializedName("likesMale")
	var likesMale: Boolean? = null,
	@Expose
	@SerializedName("likesFemale")
	var likesFemale: Boolean? = null
)
