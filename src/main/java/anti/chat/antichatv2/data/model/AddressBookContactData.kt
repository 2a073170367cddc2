/*
 * One address-book contact; defaults let it be built with no arguments.
 */
package anti.chat.antichatv2.data.model

data class AddressBookContactData(
    val id: Long = 0,
    val userId: String = "",
    var contactName: String = "",
    var contactPhones: List<String> = ArrayList()
)
