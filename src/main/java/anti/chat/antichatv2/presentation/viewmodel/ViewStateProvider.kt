/*
 * Singleton factory that builds a new ViewBackgroundTinter on every invoke or createViewState
 * call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter

object ViewStateProvider : () -> ViewBackgroundTinter {
    override operator fun invoke(): ViewBackgroundTinter { return createViewState() }

    fun createViewState(): ViewBackgroundTinter = ViewBackgroundTinter()
}
