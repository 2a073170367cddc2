/*
 * Holds the "favorites" array of dialog ids, null when the key is missing.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FavoriteDialogEntity(
    @SerializedName("favorites")
    @Expose
    var favoriteDialogIdList: List<String>? = null
)
