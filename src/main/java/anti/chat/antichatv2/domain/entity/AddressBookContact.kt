/*
 * Holds a contact name and a list of phone numbers, both empty by default.
 */
package anti.chat.antichatv2.domain.entity

data class AddressBookContact(var name: String = "", var numbers: List<String> = ArrayList()) {

    override fun toString(): String {
        return "Address book contact. Name [$name], Phones [$numbers]"
    }

}
