/*
 * Returns the chat type whose EULA the user still has to confirm for a dialog, based on the user
 * events given at construction. A null event list makes both checks false, and a null dialog
 * matches neither type, so either case yields NONE.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.arch.core.util.Function
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.model.ChatType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.UserEventEntity
import anti.chat.antichatv2.domain.model.UserEventType

// Tells which EULA still has to be confirmed for the dialog's type.
class ChatTypeMapper(

    private val userEvents: List<UserEventEntity>?

) : Function<DialogEntity?, ChatType> {

    override fun apply(input: anti.chat.antichatv2.domain.entity.DialogEntity?): ChatType {

        // True only if an event list exists and holds no CONFIRMED_GROUP_EULA entry, so an empty
        // list counts as still pending; stateB does the same for the private EULA.
        val stateA = this.userEvents?.let { list ->
            !list.any { (it.event == UserEventType.CONFIRMED_GROUP_EULA) }
        } ?: false
        val stateB = this.userEvents?.let { list ->
            !list.any { (it.event == UserEventType.CONFIRMED_PRIVATE_EULA) }
        } ?: false

        // PUBLIC dialogs fall under the group EULA along with GROUP.
        val typeA = (input?.type == DialogType.GROUP || input?.type == DialogType.PUBLIC)
        val typeB = (input?.type == DialogType.PRIVATE)

        return when {
            stateA && typeA -> ChatType.GROUP
            stateB && typeB -> ChatType.PRIVATE
            else -> ChatType.NONE
        }
    }
}
