/*
 * Pairs each repository profile with a block flag derived from a local toggle list and narrows the
 * result by a name filter. toggleBlock and setUsernameFilter update two LiveData sources that
 * items recombines on each change; onCleared passes the toggled ids to reject.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.ProfileEntityWithBlockState
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BlockedUsersViewModel constructor(application: MainApplication)
    : BaseAuthenticatedViewModel(application) {
    private val blockedUsersUseCase: ItemRepository by lazy {
        app.profileRepository
    }
    private val usernameFilter: MutableLiveData<String> by lazy(EmptyUsernameSupplier)
    private val blockedUsers: MutableLiveData<List<ProfileEntity>> by lazy(EmptyUserListSupplier)

    init {
        // Requests a refresh at creation; fresh data then reaches items through observeAll.
        launchAsync(false) { blockedUsersUseCase.refreshAll() }
    }

    val items: LiveData<List<ProfileEntityWithBlockState>> by lazy {
        Transformations.switchMap(blockedUsersUseCase.observeAll()) { b ->
            if (b == null)
                // A LiveData with no value, so observers get nothing until a non-null list
                // arrives.
                MutableLiveData<List<ProfileEntityWithBlockState>>()
            else
                Transformations.switchMap(blockedUsers) { list ->
                    b.map {
                        // Blocked unless its objectId is in blockedUsers: profiles A and B with B
                        // toggled give A true, B false.
                        val isBlocked = if (list != null)
                            !list.map { it.objectId }.contains(it.objectId)
                        else
                            false
                        ProfileEntityWithBlockState(it, isBlocked)
                    }.let {
                        // Re-applied on each filter change.
                        Transformations.map(usernameFilter, UsernameFilter(it))
                    }
                }
        }
    }

    override fun onCleared() {
        // Read before launching; the GlobalScope coroutine is not tied to this view model and runs
        // after clearing.
        val i = blockedUsers.value
        GlobalScope.launch {
            i?.map { it.objectId }?.forEach {
                blockedUsersUseCase.reject(it)
            }
        }
        super.onCleared()
    }

    fun toggleBlock(toggleItem: ProfileEntityWithBlockState) {
        val list = blockedUsers.value ?: listOf()
        if (list.map { it.objectId }.contains(toggleItem.profileEntity.objectId))
            blockedUsers.value = list - toggleItem.profileEntity
        else
            blockedUsers.value = list + toggleItem.profileEntity
    }

    fun setUsernameFilter(usernameFilter: String) {
        this.usernameFilter.value = usernameFilter
    }
}
