/*
 * Gson model of a config reply made of nullable integer, flag and string settings, several read
 * from short JSON keys that differ from the Kotlin names. Every field is a var defaulting to null,
 * so keys missing from the reply stay null and values can still be changed after parsing.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConfigEntityResponse(
    @SerializedName("minViOS")
    @Expose
    var minViOS: Int? = null,

    @SerializedName("warningURL")
    @Expose
    var warningURL: String? = null,

    @SerializedName("androidDiscounts")
    @Expose
    var androidDiscounts: Boolean? = null,

    @SerializedName("minVAndroid")
    @Expose
    var antilandMinVersion: Int? = null,

    @SerializedName("paramX")
    @Expose
    var antichatNewUserMessageThreshold: Int? = null,

    @SerializedName("paramT")
    @Expose
    var paramT: Int? = null,

    @SerializedName("configS")
    @Expose
    var antilandNewUserMessageThreshold: Int? = null,

    @SerializedName("introMsg")
    @Expose
    var antilandPrivateChatIntroMessage: Int? = null,

    @SerializedName("package")
    @Expose
    var antilandPackageName: String? = null,

    @SerializedName("package1")
    @Expose
    var antichatPackageName: String? = null,

    @SerializedName("introM")
    @Expose
    var antichatIntroMessage: Int? = null,

    @SerializedName("minVYellow")
    @Expose
    var antichatMinVersion: Int? = null,

    @SerializedName("d")
    @Expose
    var d: Boolean? = null,

    @SerializedName("config6600")
    @Expose
    var config6600: Boolean? = null,

    @SerializedName("resourcesVersion")
    @Expose
    var resourcesVersion: Int? = null,

    @SerializedName("chattyNewUserMessageThreshold")
    @Expose
    var chattyNewUserMessageThreshold: Int? = null,

    @SerializedName("chattyPrivateChatIntroMessage")
    @Expose
    var chattyPrivateChatIntroMessage: Int? = null,

    @SerializedName("chattyPackageName")
    @Expose
    var chattyPackageName: String? = null,

    @SerializedName("chattyMinVersion")
    @Expose
    var chattyMinVersion: Int? = null,

    @SerializedName("chattyDeepLinkReferrer")
    @Expose
    var chattyDeepLinkReferrer: String? = null,

    @SerializedName("antilandDeepLinkReferrer")
    @Expose
    var antilandDeepLinkReferrer: String? = null
)
