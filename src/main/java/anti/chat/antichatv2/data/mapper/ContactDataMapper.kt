/*
 * Copies a dialog message draft entity field by field into its data-layer model. The dialog id,
 * user id, draft type and payload pass through unchanged, and ContactEntityMapper performs the
 * reverse copy.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.DialogMessageDraftData
import anti.chat.antichatv2.domain.entity.DialogMessageDraftEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ContactDataMapper : Converter<DialogMessageDraftEntity, DialogMessageDraftData>() {

    override fun convert(from: DialogMessageDraftEntity): DialogMessageDraftData {
        return DialogMessageDraftData(
                dialogId        = from.dialogId,
                userId          = from.userId,
                draftType       = from.draftType,
                draftPayload    = from.draftPayload
        )
    }
}
