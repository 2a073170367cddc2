/*
 * Publishes the current profile's visited profiles as LiveData, built lazily on first access. A
 * MediatorLiveData follows the visit repository's stream for this profile, and each emission
 * starts async work that loads the matching profiles on the IO dispatcher and sorts them into the
 * order of the visit list before publishing.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.VisitedProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VisitedProfilesViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    val visitedProfilesLiveData: LiveData<List<ProfileEntity>> by lazy {
        val result = MediatorLiveData<List<ProfileEntity>>()
        with(profileVisitRepository) {
            result.addSource(
                observeMembersOf(profile.objectId)
            ) { profiles: List<VisitedProfileEntity>? ->
                launchAsync {
                    profiles ?: return@launchAsync

                    val profileIds = profiles.map(VisitedProfileEntity::profileId)
                    // When the lookup returns null, nothing is published and the previous value
                    // stays.
                    val visitedProfiles = withContext(Dispatchers.IO) { chatRepositoryShared.findAllIn(profileIds) } ?: return@launchAsync

                    // Keep the profiles in the order in which they were visited
                    val ids = profileIds.withIndex()
                        .associate { (idx, id) ->
                            id to idx
                        }

                    // Example: visit ids [B, A] give {B:0, A:1}, so fetched [A, B] becomes [B, A].
                    with(visitedProfiles.sortedWith { p1, p2 ->
                        compareValues(ids[p1.objectId], ids[p2.objectId])
                    }) {
                        result.setValue(this)
                    }
                }
            }
        }

        return@lazy result
    }
}
