/*
 * Security settings body with a minimum karma value, three boolean flags and a list of gift types
 * for the karma wall; every field is required.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.GiftType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names: allowRandomChats maps to getRandoms, acceptAllRequests
 * maps to acceptRandoms and isDeletedAfterInactivity maps to deleted.
 */
data class SecuritySettingsRequest(
    @Expose
    @SerializedName("minKarma")
    private val minKarma: Long,


    @Expose
    @SerializedName("getRandoms")
    private val allowRandomChats: Boolean,


    @Expose
    @SerializedName("acceptRandoms")
    private val acceptAllRequests: Boolean,


    @Expose
    @SerializedName("deleted")
    private val isDeletedAfterInactivity: Boolean,


    @Expose
    @SerializedName("karmaWallArtifacts")
    private val karmaWallArtifactList : List<GiftType>

)
