/*
 * Copies a dialog message draft data model field by field into its domain entity, the reverse of
 * ContactDataMapper. The dialog id, user id, draft type and payload pass through unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.DialogMessageDraftData
import anti.chat.antichatv2.domain.entity.DialogMessageDraftEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ContactEntityMapper : Converter<DialogMessageDraftData, DialogMessageDraftEntity>() {

    override fun convert(from: DialogMessageDraftData): DialogMessageDraftEntity {
        return DialogMessageDraftEntity(
                dialogId        = from.dialogId,
                userId          = from.userId,
                draftType       = from.draftType,
                draftPayload    = from.draftPayload
        )
    }
}
