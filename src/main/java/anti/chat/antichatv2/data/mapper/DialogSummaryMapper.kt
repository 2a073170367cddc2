/*
 * Builds a dialog meta entity from a dialog plus the user's personal settings for it. The dialog
 * part is converted by the injected data-to-entity mapper. The favorite and notification flags are
 * copied from the personal data.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.DialogPersonalMetaData
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogSummaryMapper constructor(private val dialogDataEntityMapper: Converter<in DialogData, DialogEntity>) : Converter<DialogPersonalMetaData, DialogMetaEntity>() {

    override fun convert(from: DialogPersonalMetaData): DialogMetaEntity {

        // The dialog is converted before the null check, so both branches share the same converted
        // entity.
        val convertedDialogEntity   = dialogDataEntityMapper.convert(from.dialogData)
        val dialogPersonalData      = from.dialogPersonalData

        // When lastSeenMessageDate is null the argument is left out, so DialogMetaEntity's default for
        // it applies.
        if (dialogPersonalData.lastSeenMessageDate == null) {
            return DialogMetaEntity(
                    dialogEntity            = convertedDialogEntity,
                    isFavorite              = dialogPersonalData.isFavorite,
                    isNotificationsEnabled  = dialogPersonalData.isNotificationsEnabled
            )
        } else {
            // A non-null last seen date is passed on as lastSeenMessage.
            return DialogMetaEntity(
                    dialogEntity            = convertedDialogEntity,
                    lastSeenMessage         = dialogPersonalData.lastSeenMessageDate,
                    isFavorite              = dialogPersonalData.isFavorite,
                    isNotificationsEnabled  = dialogPersonalData.isNotificationsEnabled
            )
        }
    }
}
