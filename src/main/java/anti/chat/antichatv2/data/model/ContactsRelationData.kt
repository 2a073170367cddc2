/*
 * Holds an immutable link between one user id and one contact id.
 */
package anti.chat.antichatv2.data.model

data class ContactsRelationData(
    val userId: String,
    val contactId: String
)
