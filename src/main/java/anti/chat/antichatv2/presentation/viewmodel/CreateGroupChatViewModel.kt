/*
 * Backs a group-chat creation form. Assigning groupName or agreeWithRules runs validateData
 * through observable delegates, which republishes whether the form is valid. createGroupChat calls
 * chatRepository.joinChat, stores the returned dialog in createdGroup and then reports a
 * ResultCode in resultStatus. Views observe only the read-only LiveData getters.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.error.ApiException
import anti.chat.antichatv2.domain.error.ResponseException
import anti.chat.antichatv2.domain.error.UnauthenticatedException
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CreateGroupChatViewModel(application: MainApplication) :
    BaseAuthenticatedViewModel(application) {

    var groupName: String by GroupNameDelegate(viewModel = this)

    /**
     * Plain field with no delegate, so setting it triggers no validation; it is the flag that
     * createGroupChat sends.
     */
    var rulesAgreed = false
    var agreeWithRules: Boolean by AgreeWithRulesDelegate(viewModel = this)

    /**
     * Created on first access and starts at false, so the form reads as invalid until validation
     * runs.
     */
    private val validityLiveData by lazy { BooleanLiveDataFactory.createBooleanLiveData() }

    private val createdGroupLiveData by lazy { GroupLiveDataFactory.createThumbnailLiveData() }
    private val resultStatusLiveData by lazy { ResultLiveDataFactory.createResultLiveData() }

    val validity: LiveData<Boolean>
        get() = validityLiveData

    val createdGroup: LiveData<DialogEntity>
        get() = createdGroupLiveData
    val resultStatus: LiveData<ResultCode>
        get() = resultStatusLiveData

    fun createGroupChat() {
        launchAsync(true) {
            // Each caught exception type maps to its own code; any other exception escapes the try
            // and leaves resultStatus unchanged.
            val status: ResultCode = try {
                val dialog = chatRepository.joinChat(groupName, rulesAgreed)
                // Set before the status, so an observer that sees OK in resultStatus can already
                // read the dialog.
                createdGroupLiveData.value = dialog
                ResultCode.OK
            } catch (exception: ResponseException) {
                ResultCode.ERROR_NETWORK
            } catch (exception: ApiException) {
                ResultCode.ERROR_PARSE_EXCEPTION
            } catch (exception: UnauthenticatedException) {
                ResultCode.ERROR_NOT_AUTHENTICATED
            }
            resultStatusLiveData.value = status
        }
    }

    private fun validateData() {
        // Valid only when both checks hold: an empty name with agreement true gives false, while
        // "Team" with true gives true.
        launchAsync(false) { validityLiveData.value = groupName.isNotEmpty() && agreeWithRules }
    }

    private class BooleanLiveDataFactory {
        companion object {
            fun createBooleanLiveData(): MutableLiveData<Boolean> {
                return MutableLiveData<Boolean>().apply {
                    value = false
                }
            }
        }
    }

    private class GroupNameDelegate(initialValue: String = "", private val viewModel: CreateGroupChatViewModel) :
        ObservableProperty<String>(initialValue) {
        /**
         * Runs after the new value is stored, on every assignment even if the value is unchanged,
         * so validateData reads the new name.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            viewModel.validateData()
        }
    }

    private class GroupLiveDataFactory {
        companion object {
            fun createThumbnailLiveData(): MutableLiveData<DialogEntity> {
                return MutableLiveData()
            }
        }
    }

    private class ResultLiveDataFactory {
        companion object {
            fun createResultLiveData(): MutableLiveData<ResultCode> {
                return MutableLiveData()
            }
        }
    }

    private class AgreeWithRulesDelegate(
        initialValue: Boolean = false,
        private val viewModel: CreateGroupChatViewModel
    ) :
        ObservableProperty<Boolean>(initialValue) {
        /**
         * Works like the name delegate, so a change to either input revalidates the whole form.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            viewModel.validateData()
        }
    }
}
