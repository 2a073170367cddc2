/*
 * Device details mapped by Gson under JSON keys of the same names. Every field has a default of an
 * empty string or false, so the class can be built without arguments.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceInfoEntity(

    @SerializedName("deviceId") @Expose val deviceId: String = "",
    @SerializedName("packageName") @Expose val packageName: String = "",
    @SerializedName("hasBluetooth") @Expose val hasBluetooth: Boolean = false,
    @SerializedName("deviceLanguage") @Expose val deviceLanguage: String = ""

)
