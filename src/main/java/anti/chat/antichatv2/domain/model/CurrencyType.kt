/*
 * Currencies that Gson reads and writes as "tokens" and "karma" rather than the constant names.
 */
package anti.chat.antichatv2.domain.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class CurrencyType {
    @Expose
    @SerializedName("tokens")
    ANTITOKEN,
    @Expose
    @SerializedName("karma")
    KARMA
}
