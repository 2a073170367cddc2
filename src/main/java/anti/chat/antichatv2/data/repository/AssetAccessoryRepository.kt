/*
 * Lists the accessories of one type that ship in the app's assets by reading file names, not file
 * contents. The folder comes from the privacyUrl setting plus a quality subfolder, and the names
 * must start with acc_ and the type word. The numeric index is taken from each name and becomes an
 * AccessoryInfo id made of the type letter plus that index. Nothing is cached, so each call lists
 * the folder again.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.ItemSource
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AccessoryInfo.AccessoryType
import anti.chat.antichatv2.domain.model.QualityLevel
import timber.log.Timber

class AssetAccessoryRepository(
    private val imageResolutionType: QualityLevel,
    private val resources: Resources,
    private val buildConfigReader: AppSettings
) : ItemSource {

    override fun listByType(accessoryType: AccessoryType): List<AccessoryInfo> {

        val assetManager = resources.assets

        var assetsPath: String = buildConfigReader.privacyUrl

        // SMALL reads the base folder itself, while MEDIUM and HIGH read its hd and xhd
        // subfolders.
        when (imageResolutionType) {
            QualityLevel.SMALL -> {
            }
            QualityLevel.MEDIUM -> assetsPath += "/hd"
            QualityLevel.HIGH -> assetsPath += "/xhd"
        }

        // the accessory id is this letter followed by the numeric index from the file name
        val accTypeInt: Int = when (accessoryType) {
            AccessoryType.HAT -> 'h'.toInt()
            AccessoryType.EYES -> 'e'.toInt()
            AccessoryType.MOUTH -> 'c'.toInt()
            AccessoryType.UNDEFINED -> 'u'.toInt()
        }

        val accType: String = when (accessoryType) {
            AccessoryType.HAT -> "hat"
            AccessoryType.EYES -> "eyes"
            AccessoryType.MOUTH -> "mouth"
            AccessoryType.UNDEFINED -> ""
        }

        // A null asset manager or a null listing makes the whole chain fall through to an empty
        // list.
        val files: Array<out String>? = assetManager?.list(assetsPath)

        // The prefix match ignores case. For UNDEFINED the type word is empty, so every file
        // starting with acc_ passes.
        return files?.asList()?.asSequence()
            ?.filter { fileName -> fileName.startsWith("acc_$accType", true) }
            ?.mapNotNull { fileName ->

                val numIdx: MatchResult? = "(?<=_)[0-9]+".toRegex().find(fileName)

                // The regex takes the first digit run after an underscore, so acc_hat_12.png gives
                // 12. A name like acc_hat.png has none and is logged here, then dropped by
                // mapNotNull.
                if (numIdx == null) {
                    Timber.e("Accessory numeric index cannot be extracted from file name [$fileName]")
                }

                numIdx?.let {
                    Pair(fileName, it.value)
                }
            }
            ?.map {
                // Only the index reaches the id, so acc_hat_12.png becomes h12 for HAT; the file
                // name in first is unused.
                AccessoryInfo(
                    accessoryType,
                    accTypeInt.toChar().toString() + it.second,
                    imageResolutionType)
            }?.toList() ?: listOf()

    }

}
