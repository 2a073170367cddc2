/*
 * Contract for a chats pager screen: toggling loading, wiring a registration step fragment, and
 * fetching a per-page callback.
 */
package anti.chat.antichatv2.presentation.views.activity

import anti.chat.antichatv2.domain.job.callback.Callback
import anti.chat.antichatv2.presentation.views.fragments.RegistrationStepFragment

interface ChatsPagerView {
    fun setLoading(loading: Boolean)

    fun setCallback(fragment: RegistrationStepFragment)
    fun getPage(page: Int): Callback<Unit>
}
