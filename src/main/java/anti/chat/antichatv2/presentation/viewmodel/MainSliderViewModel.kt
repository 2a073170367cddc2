/*
 * Holds the main slider's fragment pages and the page to show first. Both are lazy, so the list is
 * built once, on first access, from the top-chats setting. A later change to that setting does not
 * reorder the pages. The start index comes from that same list. topChatsLiveData carries one-time
 * Boolean events.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.fragments.BaseChatsFragment
import anti.chat.antichatv2.presentation.views.fragments.ContactsFragment
import anti.chat.antichatv2.presentation.views.fragments.MainChatsFragment
import anti.chat.antichatv2.presentation.views.fragments.TopChatsFragment
import timber.log.Timber

class MainSliderViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    val sliderFragments: List<BaseChatsFragment> by lazy {
        buildFragments()
    }
    val topChatsLiveData: MutableLiveData<ConsumableEvent<Boolean>> by lazy {
        MutableLiveData<ConsumableEvent<Boolean>>()
    }
    val initialSliderIndex: Int? by lazy {
        findSliderIndex()
    }

    /**
     * With top chats enabled the list is TopChats, MainChats, Contacts, so the index is 1. With it
     * disabled the index is 0. A missing MainChatsFragment gives -1, which becomes null.
     */
    private fun findSliderIndex(): Int? {
        return sliderFragments
            .indexOfFirst { it is MainChatsFragment }
            .takeUnless {
                it == -1 || sliderFragments.isEmpty()
            }
    }

    private fun buildFragments(): List<BaseChatsFragment> {
        val topChatsEnabled = appSettings.isTopChatsEnabled
        Timber.d("Initializing main slider fragment list. Top chats enabled: [$topChatsEnabled]")

        val base = listOf<BaseChatsFragment>(
            MainChatsFragment.newInstance(),
            ContactsFragment.newInstance()
        )

        // The top chats page is put ahead of main chats and contacts, which shifts the start index
        // by one.
        return if (topChatsEnabled) {
            listOf(TopChatsFragment.create()) + base
        } else {
            base
        }
    }
}
