/*
 * Wraps a ProfileEntity as a contact list element whose type is always CONTACT.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ContactListItemType

data class ContactProfileEntity(
    val profileEntity: ProfileEntity
) : ContactPageElement {
    override fun getItemType() = ContactListItemType.CONTACT
}
