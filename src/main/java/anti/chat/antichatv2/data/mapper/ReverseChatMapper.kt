/*
 * Turns a domain AddressBookContact back into AddressBookContactData, the reverse of ChatMapper2.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AddressBookContactData
import anti.chat.antichatv2.domain.entity.AddressBookContact
import anti.chat.antichatv2.domain.job.convert.Converter

class ReverseChatMapper : Converter<AddressBookContact, AddressBookContactData>() {
    override fun convert(from: AddressBookContact): AddressBookContactData {
        // Just the name and phone numbers carry over; other data fields keep their defaults.
        return AddressBookContactData().apply {
            contactName = from.name
            contactPhones = from.numbers
        }
    }
}
