/*
 * Singleton factory that returns a new CrMapper on every call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.CrMapper

object ConfigProvider : () -> CrMapper {
    override operator fun invoke(): CrMapper { return createConfig() }

    fun createConfig(): CrMapper = CrMapper()
}
