package anti.chat.antichatv2.domain.config

import anti.chat.antichatv2.domain.entity.AddressBookEntity

interface RootProvider {
    /**
     * Null when the address book cannot be read.
     */
    fun getRoot(): AddressBookEntity?
}
