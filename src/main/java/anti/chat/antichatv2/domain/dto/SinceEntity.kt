/*
 * Body carrying one nullable ParseDate under the since key.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.entity.ParseDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SinceEntity(
    @Expose
    @SerializedName("since")
    private val since: ParseDate?
)
