/*
 * Contact list items report their kind through getItemType, and type calls it again on each read.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ContactListItemType

interface ContactPageElement {
    fun getItemType(): ContactListItemType

    val type: ContactListItemType
        get() = getItemType()


}
