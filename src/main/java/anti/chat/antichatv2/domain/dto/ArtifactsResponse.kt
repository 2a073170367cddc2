/*
 * Holds four optional gift counts that Gson fills from a JSON object; any key missing from the
 * payload leaves its count null.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ArtifactsResponse(
    @SerializedName("roses") @Expose
    var roses: Int? = null,
    @SerializedName("teddies") @Expose
    var teddies: Int? = null,
    @SerializedName("hearts") @Expose
    var hearts: Int? = null,
    @SerializedName("diamonds") @Expose
    var diamonds: Int? = null
)
