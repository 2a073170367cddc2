/*
 * Adds no queries; only BaseDao's write operations apply to its entity.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao

import anti.chat.antichatv2.data.model.StickerSetUserData

@Dao
abstract class ReportDao : BaseDao<StickerSetUserData>()
