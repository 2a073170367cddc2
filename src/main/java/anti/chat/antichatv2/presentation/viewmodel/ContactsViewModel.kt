/*
 * Backs the contacts page by loading profiles from itemQuery into contactsLiveData and reloading
 * them whenever searchFilter is assigned. A lazily built mediator turns each profile list into the
 * rows the page shows: fixed action rows, contact rows, and a loading or empty placeholder.
 * Because these properties are lazy, the first full load starts only when contactsLiveData is
 * first read, for instance while dialogsLiveData is being built. Separately, findPrivateDialog
 * runs a lookup and posts the resulting ProfileDialogTuple as a ConsumableEvent.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.ContactPageElement
import anti.chat.antichatv2.domain.entity.ContactProfileEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.ProfileDialogTuple
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.ContactListItemType
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.usecase.FindPrivateDialogUseCase
import anti.chat.antichatv2.presentation.application.MainApplication

internal class ContactsViewModel(application: MainApplication) :
    BaseAuthenticatedViewModel(application), DialogListProvider {
    private val searchResultLiveData by lazy { MutableLiveData<ConsumableEvent<DialogEntity>>() }
    private val privateDialogLiveData by lazy { MutableLiveData<ConsumableEvent<ProfileDialogTuple>>() }

    private val repository by lazy { FindPrivateDialogUseCase() }
    /**
     * The initial listAll load is launched once, when this property is first accessed; after that,
     * only the searchFilter setter replaces its value.
     */
    private val contactsLiveData: MutableLiveData<List<ProfileEntity>> by lazy {
        MutableLiveData<List<ProfileEntity>>().also {
            launchAsync(false) {
                it.value = itemQuery.listAll()
            }
        }
    }

    /**
     * Asks the use case for the private dialog with this contact's profile, passing syncScheduler,
     * and wraps the tuple in a ConsumableEvent before posting it.
     */
    fun findPrivateDialog(contactProfileEntity: ContactProfileEntity) {
        launchAsync {
            val profileDialogTuple =
                repository.findPrivateDialogWithProfile(contactProfileEntity.profileEntity, syncScheduler)
            privateDialogLiveData.value = ConsumableEvent(profileDialogTuple)
        }
    }

    fun getEntityToDataMapper() = searchResultLiveData as LiveData<ConsumableEvent<DialogEntity>>
    /**
     * Exposes the private-dialog events as read-only LiveData.
     */
    fun getCqToAuMapper() = privateDialogLiveData as LiveData<ConsumableEvent<ProfileDialogTuple>>
    /**
     * Each assignment launches a new load: null or empty reloads every contact, while any other
     * text uses listByKey with that text.
     */
    override var searchFilter: String? = null
    set(value) {
        field = value
        launchAsync(false) {
            contactsLiveData.value =
                if (value.isNullOrEmpty()) itemQuery.listAll()
                else itemQuery.listByKey(value)
        }
    }

    fun createThumbnailLiveData() = dialogsLiveData as LiveData<List<ContactPageElement>>

    private val dialogsLiveData: MediatorLiveData<List<ContactPageElement>> by lazy {
        val resultLiveData = MediatorLiveData<List<ContactPageElement>>()
        val initialList = mutableListOf<ContactPageElement>()
        // The flavor is lowercased, so the "chatty" check ignores case.
        val searchQuery = appSettings.flavor.lowercase()
        val isChatty = searchQuery.contains("chatty")
        val randomChatItem = object : ContactPageElement {
            override fun getItemType() = ContactListItemType.START_RANDOM_CHAT
        }
        val staticItems = mutableListOf<ContactPageElement>(randomChatItem, object : ContactPageElement {
            override fun getItemType() = ContactListItemType.CREATE_GROUP_CHAT
        }, object : ContactPageElement {
            override fun getItemType() = ContactListItemType.CONTACTS_HEADER
        })
        // Random chat is not offered in the "chatty" flavour
        if (isChatty)
            staticItems.remove(randomChatItem)
        initialList.addAll(staticItems)
        // Until contactsLiveData first emits, the page shows the static rows followed by a loading
        // row.
        initialList.add( object: ContactPageElement {
            override fun getItemType() = ContactListItemType.CONTACTS_LOADING
        })

        // Each emission clears and refills the same initialList. Static rows appear only when
        // there is no filter, and a null or empty result adds a single no-contacts row. For
        // example, with filter "an" and no matches, the page holds only NO_CONTACTS_MESSAGE. In
        // the chatty flavor with no filter and 2 contacts, it shows the create-group row, the
        // header and two contact rows.
        resultLiveData.addSource(contactsLiveData) {
            initialList.clear()
            if (searchFilter.isNullOrEmpty())
                initialList.addAll(staticItems)
            if (!it.isNullOrEmpty())
                initialList.addAll(
                    it.map { profileEntity -> ContactProfileEntity(profileEntity) })
            else
                initialList.add( object: ContactPageElement {
                    override fun getItemType() = ContactListItemType.NO_CONTACTS_MESSAGE
                })
            resultLiveData.value = initialList
        }

        resultLiveData.value = initialList
        resultLiveData
    }
}
