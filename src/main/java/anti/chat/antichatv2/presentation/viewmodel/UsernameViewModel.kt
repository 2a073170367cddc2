/*
 * Keeps the given username and returns it unchanged as a plain string, not as LiveData.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.presentation.application.MainApplication

class UsernameViewModel(
    private val username: String,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {
    fun createThumbnailLiveData(): String {
        return username
    }
}
