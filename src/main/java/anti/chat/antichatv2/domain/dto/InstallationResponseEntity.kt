/*
 * Gson target for an installation reply; every field is a nullable var defaulting to null, so
 * missing keys stay null, and objectId lands in id.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstallationResponseEntity(
    @Expose @SerializedName("objectId") var id: String? = null,
    @Expose @SerializedName("createdAt") var createdAt: String? = null,
    @Expose @SerializedName("updatedAt") var updatedAt: String? = null,
    @Expose @SerializedName("skipParsePm") private var skipParsePm: Boolean? = null
)
