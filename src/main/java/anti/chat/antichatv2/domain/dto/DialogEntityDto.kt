/*
 * Gson model of one dialog: ids, ParseDate timestamps, a DialogType, name, message count, last
 * message, founder and friend members, admins, badge colour and flags, all nullable.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.model.DialogType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DialogEntityDto(
    @SerializedName("id")
    @Expose
    val id: String? = null,

    @SerializedName("channelId")
    @Expose
    val firebaseChannelId: String? = null,

    @SerializedName("createdAt")
    @Expose
    val createdAt: ParseDate? = null,

    @SerializedName("updatedAt")
    @Expose
    val updatedAt: ParseDate? = null,

    @SerializedName("type")
    @Expose
    val type: DialogType? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null,

    @SerializedName("msgCount")
    @Expose
    val msgCount: Int? = null,

    @SerializedName("lastMessage")
    @Expose
    val lastMessage: LastMessageResponse? = null,

    @SerializedName("founder")
    @Expose
    val founder: MemberResponse? = null,

    @SerializedName("friend")
    @Expose
    val friend: MemberResponse? = null,

    @Expose
    val admins: List<String>? = emptyList(),

    @SerializedName("badgeColor")
    @Expose
    val badgeColor: String? = null,

    @SerializedName("flags")
    @Expose
    val flags: Int? = null,
)
