package anti.chat.antichatv2.domain.usecase.registration

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AddressBookEntity
import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.DeviceInfo
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

/**
 * Second half of the password step: sends the new user's device and address book to the server
 * and stores the user's own profile locally.
 */
class RegisterFinishInitialUseCase {

    suspend fun finishInitialRegistration(
        parseServerCalls: SuspendFetcher<ParseServerCalls>,
        serverCallProvider: SuspendServerCalls,
        sessionStore: Supplier<out AddressBookEntity?>,
        userStore: Supplier<DeviceInfo>,
        localPreferences: SessionRepository,
        profileRepository: ItemDao,
        appSettings: AppSettings
    ): ResultCode {
        val current = localPreferences.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        val serverCalls = parseServerCalls.fetch()

        val deviceResponse = serverCallProvider.execute(serverCalls.saveDeviceInfo(current.sessionToken, userStore.get()))
        if (!deviceResponse.success) return failure("device", deviceResponse)

        // No readable address book means there is nothing to send.
        sessionStore.get()?.let { addressBook ->
            val contactsResponse = serverCallProvider.execute(serverCalls.saveAddressBook(current.sessionToken, addressBook))
            if (!contactsResponse.success) return failure("address book", contactsResponse)
        }

        profileRepository.findByKey(current.objectId)
        return ResultCode.OK
    }

    private fun failure(what: String, response: ApiResponse<*>): ResultCode {
        Timber.e("Unable to register $what: [$response], extras: [${response.extras}]")
        return if (response.error != null) ResultCode.ERROR_NETWORK else ResultCode.ERROR_GENERAL_EXCEPTION
    }
}
