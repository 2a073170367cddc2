package anti.chat.antichatv2.domain.config

import anti.chat.antichatv2.domain.entity.AddressBookEntity

interface RootProvider {
    /**
     * Non-null, so callers always get an AddressBookEntity.
     */
    val root: AddressBookEntity
}
