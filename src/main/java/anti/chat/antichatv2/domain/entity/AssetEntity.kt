package anti.chat.antichatv2.domain.entity

/** A file shipped in the app's assets, by its path there. */
data class AssetEntity(val path: String)
