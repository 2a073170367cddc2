/*
 * Authenticated view model that only holds the given email and hands it back unchanged.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.presentation.application.MainApplication

class EmailViewModel(

    private val email: String,

    application: MainApplication

) : BaseAuthenticatedViewModel(application) {

    fun createThumbnailLiveData(): String = email
}
