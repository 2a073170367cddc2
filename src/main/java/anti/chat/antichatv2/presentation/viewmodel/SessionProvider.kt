/*
 * Singleton factory that returns a new ReverseCrMapper on every invoke or createSession call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ReverseCrMapper

object SessionProvider : () -> ReverseCrMapper {
    override operator fun invoke(): ReverseCrMapper { return createSession() }

    fun createSession(): ReverseCrMapper = ReverseCrMapper()
}
