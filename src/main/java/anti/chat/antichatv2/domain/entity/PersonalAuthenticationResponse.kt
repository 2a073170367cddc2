/*
 * Gson-mapped authentication details of a user, read from JSON keys named like the properties. The
 * fields are read-only vals initialised to null, so only reflective deserialization gives them
 * values. equals and hashCode cover all seven fields, with null counting as 0 in the hash.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonalAuthenticationResponse {

    @SerializedName(value = "username")
    @Expose
    val username: String? = null

    @SerializedName(value = "email")
    @Expose
    val email: String? = null

    @SerializedName(value = "emailIsVerified")
    @Expose
    val emailVerified: Boolean? = null

    @SerializedName(value = "phone")
    @Expose
    val phone: String? = null

    @SerializedName(value = "sessionToken")
    val sessionToken: String? = null

    /**
     * serialize = false means it is read from incoming JSON but left out when this object is
     * written back; profileVersion below works the same way.
     */
    @SerializedName(value = "channelId")
    @Expose(serialize = false)
    val channelId: String? = null

    @SerializedName(value = "profileVersion")
    @Expose(serialize = false)
    val profileVersion: Int? = null

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is PersonalAuthenticationResponse) false else username == other.username && email == other.email && emailVerified == other.emailVerified && phone == other.phone && sessionToken == other.sessionToken && channelId == other.channelId && profileVersion == other.profileVersion
    }

    override fun hashCode(): Int {
        var result = if (username != null) username.hashCode() else 0
        result = (31 * result
                + if (email != null) email.hashCode() else 0)
        result = (31 * result
                + if (emailVerified != null) emailVerified.hashCode() else 0)
        result = (31 * result
                + if (phone != null) phone.hashCode() else 0)
        result = (31 * result
                + if (sessionToken != null) sessionToken.hashCode() else 0)
        result = (31 * result
                + if (channelId != null) channelId.hashCode() else 0)
        result = (31 * result
                + if (profileVersion != null) profileVersion.hashCode() else 0)
        return result
    }

    /**
     * Labels differ from property names for emailVerified and channelId, and the session token
     * value is included as is.
     */
    override fun toString(): String {
        return "PersonalAuthenticationResponse(" +
                "username=$username, " +
                "email=$email, " +
                "isEmailVerified=$emailVerified, " +
                "phone=$phone, " +
                "sessionToken=$sessionToken, " +
                "pubNubChannelId=$channelId, " +
                "profileVersion=$profileVersion)"
    }

}
