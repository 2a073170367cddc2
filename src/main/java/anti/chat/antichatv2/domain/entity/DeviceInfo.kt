package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The device a user registers from, as sent to the server.
 */
data class DeviceInfo(
    @SerializedName("model") @Expose val model: String,
    @SerializedName("environment") @Expose val environment: String,
    @SerializedName("osVersion") @Expose val osVersion: String,
    @SerializedName("deviceId") @Expose val deviceId: String
)
