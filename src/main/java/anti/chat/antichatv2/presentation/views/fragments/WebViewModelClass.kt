/*
 * Holds the UrlTargetViewModel class object used as the ViewModelProviders lookup key.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.UrlTargetViewModel

object WebViewModelClass {
    val webViewModelClass = UrlTargetViewModel::class.java
}
