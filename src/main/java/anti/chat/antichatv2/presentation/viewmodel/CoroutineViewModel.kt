package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base of ViewModels that run their lookups as coroutines: runAsync starts a block in
 * viewModelScope on the main thread, and the repositories are found on the application.
 */
open class CoroutineViewModel(application: MainApplication) : BaseViewModel(application) {

    fun runAsync(block: suspend CoroutineScope.() -> Unit): Job = launchAsync(false, block)

    fun findDialogRepository(): ChatRepository = chatRepository
}
