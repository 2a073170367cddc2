/*
 * Gift kinds that Gson maps to lowercase names, so that "rose" stands for ROSE.
 */
package anti.chat.antichatv2.domain.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class GiftType {
    @Expose
    @SerializedName("rose")
    ROSE,
    @Expose
    @SerializedName("teddy")
    TEDDY,
    @Expose
    @SerializedName("heart")
    HEART,
    @Expose
    @SerializedName("diamond")
    DIAMOND,
    /**
     * DIAMOND_10 serializes as "diamond10", with no underscore.
     */
    @Expose
    @SerializedName("diamond10")
    DIAMOND_10
}
