package anti.chat.antichatv2.data.repository

import android.content.res.AssetManager
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AssetEntity
import anti.chat.antichatv2.domain.repository.DataSource

/** The chat screen's bundled assets: the asset store and the settings naming their folders. */
class AssetDataSource(
    val assets: AssetManager,
    val appSettings: AppSettings
) : DataSource<List<AssetEntity>>
