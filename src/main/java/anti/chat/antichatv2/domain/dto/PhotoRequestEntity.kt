/*
 * Sends a list of ID strings as JSON under the key ids.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhotoRequestEntity(@SerializedName("ids") @Expose val idList: List<String>)
