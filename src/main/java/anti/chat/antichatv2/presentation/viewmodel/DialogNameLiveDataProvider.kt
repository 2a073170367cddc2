/*
 * Builds a dialog title as LiveData that follows the view model's dialogStateLiveData. Each time
 * the dialog state changes, a coroutine works out a name. A private chat uses the partner's
 * profile name plus a gender sign, while public and group chats use the dialog's own name. Any
 * case that leaves no name falls back to the app name string resource. The two private extensions
 * named a wrap addSource and postValue, so the coroutine can publish its result.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData as v
import androidx.lifecycle.LiveData
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MemberEntity as EntryEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity as Profile
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R

class DialogNameLiveDataProvider(
    private val viewModel: DialogFragmentViewModel,
    private val application: MainApplication
) : () -> v<String> {
    override operator fun invoke(): v<String> { return createDialogNameLiveData() }

    /**
     * Each call builds a separate mediator with its own subscription to dialogStateLiveData.
     * MediatorLiveData listens to its sources only while it has active observers.
     */
    fun createDialogNameLiveData(): v<String> {
        val dialogNameLiveData = v<String>()

        // A null dialog still launches the coroutine, and that run ends in the app-name fallback.
        dialogNameLiveData.a<DialogEntity?>(viewModel.dialogStateLiveData) { dialog ->

            viewModel.launchAsync(false) {
                // Stays null unless a branch below finds a name; if it is still null at the end,
                // the app name is shown.
                var dialogNameString: String? = null

                val dialogType: DialogType? = dialog?.type

                // A dialog whose type is null is treated the same as a missing dialog.
                if (dialog != null && dialogType != null) {

                    when (dialogType) {
                        DialogType.PRIVATE -> {
                            val chatPartnerEntryEntity: EntryEntity? =
                                ChatHelper().findPrivateChatPartner(dialog, viewModel.profileRepository)

                            val chatPartnerMemberId: String? = chatPartnerEntryEntity?.id

                            // Falls back to dialog.name when no partner is found, when the partner
                            // has no id, or when itemDao has no profile for that id.
                            dialogNameString = when {
                                chatPartnerEntryEntity == null || chatPartnerMemberId == null -> dialog.name
                                else -> {
                                    val partnerMemberEntity: Profile? =
                                        viewModel.itemDao.findByName(chatPartnerMemberId)

                                    when (partnerMemberEntity) {
                                        null -> dialog.name
                                        else -> {
                                            val chatPartnerEntryEntityGender: Gender
                                                    = partnerMemberEntity.gender

                                            // Any gender other than MALE gets the female sign. For
                                            // example, profile name Sam with MALE gives "Sam"
                                            // followed by a space and the male sign.
                                            val partnerGenderIndicator: String
                                                    = if (chatPartnerEntryEntityGender == Gender.MALE) "\u2642" else "\u2640"

                                            "${partnerMemberEntity.profileName} ${partnerGenderIndicator}"
                                        }
                                    }
                                }
                            }
                        }
                        // Public and group dialogs use dialog.name directly. Dialog types not
                        // listed here leave the name null, so the app name is shown.
                        DialogType.PUBLIC, DialogType.GROUP -> dialogNameString = dialog.name
                        else -> {}
                    }

                }

                // The value is published with postValue, through the extension a, so the coroutine
                // can set it from any thread. If several posts land before the main thread runs,
                // only the last one is delivered.
                when (dialogNameString) {
                    null -> dialogNameLiveData.a(application.getString(R.string.APP_NAME))
                    else -> dialogNameLiveData.a(dialogNameString)
                }
            }

        }

        return dialogNameLiveData
    }
}

/** MediatorLiveData.addSource under the name the provider uses. */
private fun <S> v<String>.a(source: LiveData<S>, onChanged: (S?) -> Unit) = addSource(source) { onChanged(it) }

/** Publishes the resolved name; the provider resolves it in a coroutine. */
private fun v<String>.a(name: String) = postValue(name)

