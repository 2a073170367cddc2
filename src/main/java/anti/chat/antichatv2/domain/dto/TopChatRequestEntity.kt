/*
 * Query body holding an optional since date, the noRiskFilter flag under the short key nr, and an
 * optional search string.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.entity.ParseDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TopChatRequestEntity(
    @Expose
    @SerializedName("since")
    private val sinceEntity: ParseDate?,

    @Expose
    @SerializedName("nr")
    private val noRiskFilter: Boolean,

    @Expose
    @SerializedName("search")
    private val searchFilter: String?
)
