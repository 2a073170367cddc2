/*
 * Singleton supplier that builds a new ContactEntityMapper on every call to invoke or create,
 * which do the same thing.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ContactEntityMapper

object ContactEntityMapperFactory : () -> ContactEntityMapper {

    override fun invoke(): ContactEntityMapper = create()

    fun create(): ContactEntityMapper = ContactEntityMapper()
}
