/*
 * Singleton supplier that builds a new ContactDataMapper on every call to invoke or create.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ContactDataMapper

object ContactDataMapperFactory : () -> ContactDataMapper {

    override fun invoke(): ContactDataMapper = create()

    fun create(): ContactDataMapper = ContactDataMapper()
}
