package anti.chat.antichatv2.domain.entity

/**
 * Body of the friend add and delete calls: the profile to add to or remove from the contacts.
 */
data class ContactRequest(val contactId: String)
