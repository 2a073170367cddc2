/*
 * Holds only the URL it is constructed with, on top of the base view model.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.presentation.application.MainApplication

class UrlTargetViewModel(val url: String, application: MainApplication) : BaseViewModel(application) {
}
