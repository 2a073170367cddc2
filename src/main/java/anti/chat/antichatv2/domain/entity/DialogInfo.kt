/*
 * Declares the single call that reports which chat view type an info item belongs to.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatViewType

interface DialogInfo {
    fun getInfoType(): ChatViewType
}
