/*
 * Row kinds in a contact list, each with a distinct integer id from 0 to 5.
 */
package anti.chat.antichatv2.domain.model

enum class ContactListItemType(val id: Int) {
    START_RANDOM_CHAT(0),
    CREATE_GROUP_CHAT(1),
    CONTACTS_HEADER(2),
    CONTACTS_LOADING(3),
    NO_CONTACTS_MESSAGE(4),
    CONTACT(5)
}
