package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AddressBookContactData
import anti.chat.antichatv2.domain.entity.AddressBookContact
import anti.chat.antichatv2.domain.job.convert.Converter

class ChatMapper2 : Converter<AddressBookContactData, AddressBookContact>() {
    override fun convert(from: AddressBookContactData): AddressBookContact {
        // Only name and numbers are set. Every other property keeps the AddressBookContact default.
        return AddressBookContact().apply {
            name = from.contactName
            numbers = from.contactPhones
        }
    }
}
