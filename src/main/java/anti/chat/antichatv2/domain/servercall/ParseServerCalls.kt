/*
 * Declares the Retrofit endpoints of a Parse Server backend: nearly every method posts its
 * argument as the request body to a cloud function under ./functions/ and sends the caller's
 * session token in the X-Parse-Session-Token header. Each method only builds an unexecuted Call,
 * so no request leaves until the caller executes or enqueues it; SuspendServerCalls accepts such a
 * Call<T> and returns an ApiResponse<T>. Most replies decode into ParseResult<T>, but getConfig
 * uses ConfigResult, and uploadVideoFile, getVipSettings and saveInstallation decode their types
 * directly. Bodies that are a single raw value carry a ParamName annotation next to @Body.
 */
package anti.chat.antichatv2.domain.servercall

import anti.chat.antichatv2.data.annotation.ParamName
import anti.chat.antichatv2.data.model.PasswordResetEntity
import anti.chat.antichatv2.domain.dto.ArtifactGiftEntity
import anti.chat.antichatv2.domain.dto.BanRequestEntity
import anti.chat.antichatv2.domain.dto.BanResponseEntity
import anti.chat.antichatv2.domain.dto.BodyMessageRequest
import anti.chat.antichatv2.domain.dto.ConfigEntityResponse
import anti.chat.antichatv2.domain.dto.DeleteMessageRequest
import anti.chat.antichatv2.domain.dto.DialogEntityDto
import anti.chat.antichatv2.domain.dto.DialogGiftRequest
import anti.chat.antichatv2.domain.dto.DialogRenameEntity
import anti.chat.antichatv2.domain.dto.FavoriteDialogEntity
import anti.chat.antichatv2.domain.dto.GroupChatCreateEntity
import anti.chat.antichatv2.domain.dto.GroupChatFcmRequest
import anti.chat.antichatv2.domain.dto.InstallationRequest
import anti.chat.antichatv2.domain.dto.InstallationResponseEntity
import anti.chat.antichatv2.domain.dto.MessageHistoryRequestEntity
import anti.chat.antichatv2.domain.dto.MessageHistoryResponse
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.ParseFileUploadResponse
import anti.chat.antichatv2.domain.dto.PhotoRequestEntity
import anti.chat.antichatv2.domain.dto.PhotoResponseEntity
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.dto.PurchaseProcessEntity
import anti.chat.antichatv2.domain.dto.SecuritySettingsRequest
import anti.chat.antichatv2.domain.dto.SinceEntity
import anti.chat.antichatv2.domain.dto.StickerMessageRequest
import anti.chat.antichatv2.domain.dto.StickerSetPurchaseRequest
import anti.chat.antichatv2.domain.dto.TextMessageRequest
import anti.chat.antichatv2.domain.dto.TextMessageRequest2
import anti.chat.antichatv2.domain.dto.TopChatRequestEntity
import anti.chat.antichatv2.domain.dto.UserDataEntity
import anti.chat.antichatv2.domain.dto.VideoMessageEntity
import anti.chat.antichatv2.domain.entity.AddressBookEntity
import anti.chat.antichatv2.domain.entity.AvailableStickerResponse
import anti.chat.antichatv2.domain.entity.ConfigResult
import anti.chat.antichatv2.domain.entity.ContactRequest
import anti.chat.antichatv2.domain.entity.DeviceInfo
import anti.chat.antichatv2.domain.entity.EmailEntity
import anti.chat.antichatv2.domain.entity.GenderAgeEntity
import anti.chat.antichatv2.domain.entity.InterestAndLanguageEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.PhoneNumberEntity
import anti.chat.antichatv2.domain.entity.PrivateDialogEntity
import anti.chat.antichatv2.domain.entity.ProfileByIdEntity
import anti.chat.antichatv2.domain.entity.ReportUserEntity
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.entity.UserRegistrationInfoEntity
import anti.chat.antichatv2.domain.entity.VipSettingsEntity

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

import okhttp3.RequestBody

/**
 * Every path here is relative, so all endpoints resolve against the base URL of the Retrofit
 * instance that creates this service; changing that URL's path moves every call at once.
 */
interface ParseServerCalls {

    /**
     * Get a random suggested profile, skipping the given user ids
     *
     */
    @POST("./functions/v2:profile.random")
    fun getRandomChatSuggestedProfile(
        @Header("X-Parse-Session-Token") sessionToken: String, @ParamName("skipIds") @Body skippedUserIds: List<String>
    ): Call<ParseResult<ProfileResponse>>

    /**
     * Register and save the user
     *
     */
    @POST("./functions/v2:profile.register")
    fun register(@Body request: UserRegistrationInfoEntity): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Sent without a session header, like register; it shares its PersonalProfileResponse type
     * with register, getPersonalProfile, profileUpdate and the profile setters below.
     */
    @POST("./functions/v2:profile.login")
    fun login(@Body request: UserCredentialsEntity): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Hits the same profile.me function as getFavorites; the two differ only in the type the
     * converter decodes the reply into.
     */
    @POST("./functions/v2:profile.me")
    fun getPersonalProfile(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Answers with a PersonalProfileResponse rather than a flag, as do setSecuritySettings,
     * setUserData, setGenderAndAge, setInterestAndLanguage, setSPSettings, setAccessories,
     * updateAvatar and saveFavorites.
     */
    @POST("./functions/v2:profile.update")
    fun profileUpdate(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: ProfileUpdateEntity
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Takes a SinceEntity body and yields a list of DialogEntityDto, the same element type
     * getTopChats returns.
     */
    @POST("./functions/v2:chat.my")
    fun getMyChats(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: SinceEntity
    ): Call<ParseResult<List<DialogEntityDto>>>

    /**
     * Get chat info
     *
     * @param sessionToken Parse session token
     * @param chatId       Chat id
     * @return Server chat entity
     */
    @POST("./functions/v2:chat.byId")
    fun getDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body chatId: String
    ): Call<ParseResult<DialogEntityDto>>

    /**
     * Get messages from chat
     *
     */
    @POST("./functions/v2:chat.message.history")
    fun getMessages(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: MessageHistoryRequestEntity
    ): Call<ParseResult<MessageHistoryResponse>>

    /**
     * Get contacts list
     *
     */
    @POST("./functions/v2:friend.list")
    fun getContactList(@Header("X-Parse-Session-Token") sessionToken: String): Call<ParseResult<List<ProfileResponse>>>

    /**
     * addContact and deleteContact take the same ContactRequest body and return the same Boolean,
     * so only the function name in the annotation tells the two actions apart.
     */
    @POST("./functions/v2:friend.add")
    fun addContact(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: ContactRequest
    ): Call<ParseResult<Boolean>>

    @POST("./functions/v2:friend.delete")
    fun deleteContact(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: ContactRequest
    ): Call<ParseResult<Boolean>>

    /**
     * Config info
     *
     */
    @GET("./config")
    fun getConfig(): Call<ConfigResult<ConfigEntityResponse>>

    /**
     * Sent without a session header; its body type comes from data.model, unlike the domain dto
     * and entity types the other methods use.
     */
    @POST("./functions/v2:profile.resetPassword")
    fun resetPassword(@Body request: PasswordResetEntity): Call<ParseResult<Boolean>>

    /**
     * Each of the four send methods returns a MessageResponse, but each has its own body type:
     * BodyMessageRequest for photos, TextMessageRequest2 for text, VideoMessageEntity for video
     * and StickerMessageRequest for stickers.
     */
    @POST("./functions/v2:chat.message.sendPhoto")
    fun sendPhotoMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: BodyMessageRequest
    ): Call<ParseResult<MessageResponse>>

    /**
     * Uses TextMessageRequest2, while translateMessage takes TextMessageRequest; the two types are
     * distinct, so one cannot be passed where the other is expected.
     */
    @POST("./functions/v2:chat.message.sendText")
    fun sendTextMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: TextMessageRequest2
    ): Call<ParseResult<MessageResponse>>

    /**
     * The video bytes are not part of this body; uploadVideoFile is the only method here that
     * sends a raw RequestBody.
     */
    @POST("./functions/v2:chat.message.sendVideo")
    fun sendVideoMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: VideoMessageEntity
    ): Call<ParseResult<MessageResponse>>

    @POST("./functions/v2:chat.message.sendSticker")
    fun sendStickerMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: StickerMessageRequest
    ): Call<ParseResult<MessageResponse>>

    /**
     * The reply payload is a plain String rather than a message entity.
     */
    @POST("./functions/v2:chat.message.translate")
    fun translateMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: TextMessageRequest
    ): Call<ParseResult<String>>

    /**
     * No session header is sent here, nor in isUsernameAvailable or validateEmail.
     */
    @POST("./functions/v2:profile.getUsernameByPhone")
    fun getUsernameByPhone(
        @Body request: PhoneNumberEntity
    ): Call<ParseResult<String>>

    /**
     * Check whether a username is available
     *
     * @param request UserCredentialsEntity
     * @return result
     */
    @POST("./functions/v2:profile.isUsernameAvailable")
    fun isUsernameAvailable(@Body request: UserCredentialsEntity): Call<ParseResult<Boolean>>

    /**
     * getPrivateDialog and createPrivateDialog take the same PrivateDialogEntity body and both
     * return a DialogEntityDto, but they call different functions.
     */
    @POST("./functions/v2:chat.getPrivate")
    fun getPrivateDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: PrivateDialogEntity
    ): Call<ParseResult<DialogEntityDto>>

    /**
     * Wraps the id in a ProfileByIdEntity body instead of a ParamName-annotated String.
     */
    @POST("./functions/v2:profile.byId")
    fun getProfileByUserId(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: ProfileByIdEntity
    ): Call<ParseResult<ProfileResponse>>

    /**
     * Calls functions/createPrivateChat, which has no v2: prefix, as does getPhotos.
     */
    @POST("./functions/createPrivateChat")
    fun createPrivateDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: PrivateDialogEntity
    ): Call<ParseResult<DialogEntityDto>>

    /**
     * Returns the new dialog as a DialogEntityDto, the same type getDialog and getPrivateDialog
     * return.
     */
    @POST("./functions/v2:chat.newGroup")
    fun createGroupDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: GroupChatCreateEntity
    ): Call<ParseResult<DialogEntityDto>>

    /**
     * Returns only a Boolean; getAvaialbleStickers is the call here that lists stickers.
     */
    @POST("./functions/v2:purchase.stickerSet")
    fun purchaseStickerSet(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: StickerSetPurchaseRequest
    ): Call<ParseResult<Boolean>>

    /**
     * sendGiftNoDialog and sendGiftWithDialog post to the same purchase.gift function; the body
     * type chosen decides whether a Boolean or a MessageResponse is decoded.
     */
    @POST("./functions/v2:purchase.gift")
    fun sendGiftNoDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: ArtifactGiftEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Its DialogGiftRequest body is what makes the reply decode as a MessageResponse instead of
     * the Boolean sendGiftNoDialog expects.
     */
    @POST("./functions/v2:purchase.gift")
    fun sendGiftWithDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: DialogGiftRequest
    ): Call<ParseResult<MessageResponse>>

    /**
     * Group-chat push subscription takes a GroupChatFcmRequest body; subscribeFCMToken below is
     * its profile-level counterpart, with a bare token.
     */
    @POST("./functions/v2:chat.pushes.subscribeFCMToken")
    fun subscribeGroupChatFCMToken(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: GroupChatFcmRequest
    ): Call<ParseResult<Boolean>>

    /**
     * Same GroupChatFcmRequest body as subscribeGroupChatFCMToken; only the function name differs.
     */
    @POST("./functions/v2:chat.pushes.unsubscribeFCMToken")
    fun unsubscribeGroupChatFCMToken(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: GroupChatFcmRequest
    ): Call<ParseResult<Boolean>>

    /**
     * Lives under chat.mod with canIBan and renameDialog; the reply decodes to a BanResponseEntity
     * rather than a Boolean.
     */
    @POST("./functions/v2:chat.mod.ban")
    fun ban(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body banRequest: BanRequestEntity
    ): Call<ParseResult<BanResponseEntity>>

    /**
     * The complaint body is a ReportUserEntity; the reply is a Boolean.
     */
    @POST("./functions/v2:chat.mod.sendComplaint")
    fun sendComplaint(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body reportUserEntity: ReportUserEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Returns the whole PersonalProfileResponse after the settings call.
     */
    @POST("./functions/v2:profile.setSecuritySettings")
    fun setSecuritySettings(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: SecuritySettingsRequest
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * The message id goes as a single ParamName-annotated String; the reply payload is an Int.
     */
    @POST("./functions/v2:chat.message.love")
    fun loveMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("messageId") @Body messageId: String
    ): Call<ParseResult<Int>>

    /**
     * Deletion takes a DeleteMessageRequest body, unlike loveMessage and getMessageLovers, which
     * send a bare message id.
     */
    @POST("./functions/v2:chat.message.delete")
    fun deleteMessage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: DeleteMessageRequest
    ): Call<ParseResult<Boolean>>

    /**
     * Same bare messageId body as loveMessage, answered with a list of ProfileResponse.
     */
    @POST("./functions/v2:chat.message.getLovers")
    fun getMessageLovers(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("messageId") @Body messageId: String
    ): Call<ParseResult<List<ProfileResponse>>>

    /**
     * Under chat.mod like ban, and answered with a Boolean.
     */
    @POST("./functions/v2:chat.mod.setName")
    fun renameDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: DialogRenameEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Sends only the dialogue id; the Boolean reply is the whole answer.
     */
    @POST("./functions/v2:chat.mod.canIBan")
    fun canIBan(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body dialogueId: String
    ): Call<ParseResult<Boolean>>

    /**
     * Builds exactly the same request as leaveDialog: same function, same header and same
     * dialogueId body.
     */
    @POST("./functions/v2:chat.leave")
    fun exitGroupDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body dialogueId: String
    ): Call<ParseResult<Boolean>>

    /**
     * Takes the same ParamName-annotated dialogueId body as exitGroupDialog and leaveDialog.
     */
    @POST("./functions/v2:chat.joinGroup")
    fun joinGroup(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body dialogueId: String
    ): Call<ParseResult<Boolean>>

    /**
     * Identical in path, parameters and result to exitGroupDialog.
     */
    @POST("./functions/v2:chat.leave")
    fun leaveDialog(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body dialogueId: String
    ): Call<ParseResult<Boolean>>

    /**
     * Sends no body, only the session header.
     */
    @POST("./functions/v2:contact.listBlocked")
    fun getBlockedList(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<List<ProfileResponse>>>

    /**
     * blockPrivate and unblockPrivate send the same bare userId body; only the function name
     * separates them.
     */
    @POST("./functions/v2:contact.unblockPrivate")
    fun unblockPrivate(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("userId") @Body userId: String
    ): Call<ParseResult<Boolean>>

    /**
     * No body, only the session header.
     */
    @POST("./functions/v2:contact.unblockAllPrivates")
    fun unblockAllPrivates(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<Boolean>>

    /**
     * Mirror of unblockPrivate with the same userId body and Boolean reply.
     */
    @POST("./functions/v2:contact.blockPrivate")
    fun blockPrivate(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("userId") @Body userId: String
    ): Call<ParseResult<Boolean>>

    /**
     * Same bare dialogueId body as the leave and join calls, answered with a list of
     * ProfileResponse.
     */
    @POST("./functions/v2:chat.getActiveUsers")
    fun getActiveUsers(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("dialogueId") @Body dialogueId: String
    ): Call<ParseResult<List<ProfileResponse>>>

    /**
     * The method name differs from the function it calls, profile.registerDevice.
     */
    @POST("./functions/v2:profile.registerDevice")
    fun saveDeviceInfo(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: DeviceInfo
    ): Call<ParseResult<Boolean>>

    /**
     * Profile-level token subscription sends the bare token String, unlike the group variant's
     * GroupChatFcmRequest.
     */
    @POST("./functions/v2:profile.pushes.subscribeFCMToken")
    fun subscribeFCMToken(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("token") @Body token: String
    ): Call<ParseResult<Boolean>>

    /**
     * Same bare token body as subscribeFCMToken.
     */
    @POST("./functions/v2:profile.pushes.unsubscribeFCMToken")
    fun unsubscribeFCMToken(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("token") @Body token: String
    ): Call<ParseResult<Boolean>>

    /**
     * Like the other profile setters, it returns the full PersonalProfileResponse.
     */
    @POST("./functions/v2:profile.setUserData")
    fun setUserData(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body userDataEntity: UserDataEntity
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Returns a PersonalProfileResponse, like setUserData.
     */
    @POST("./functions/v2:profile.setGenderAndAge")
    fun setGenderAndAge(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: GenderAgeEntity
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Returns a PersonalProfileResponse, like setUserData.
     */
    @POST("./functions/v2:profile.setInterestAndLanguage")
    fun setInterestAndLanguage(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: InterestAndLanguageEntity
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Sent without a session header.
     */
    @POST("./functions/v2:profile.validateEmail")
    fun validateEmail(
        @Body emailEntity: EmailEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Calls profile.registerContacts even though the method is named saveAddressBook.
     */
    @POST("./functions/v2:profile.registerContacts")
    fun saveAddressBook(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body addressBook: AddressBookEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Calls profile.updatePrivateChannel with no body, only the session header.
     */
    @POST("./functions/v2:profile.updatePrivateChannel")
    fun upgradeProfile(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<PersonalProfileResponse>>

    @Headers("Content-Type: video/mp4")
    @POST("./functions/v2:file.video")
    fun uploadVideoFile(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body body: RequestBody
    ): Call<ParseFileUploadResponse>

    /**
     * Writes VIP settings through a cloud function, while getVipSettings reads them from users/me.
     */
    @POST("./functions/v2:profile.setSPSettings")
    fun setSPSettings(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: VipSettingsEntity
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Uses Parse's users/me endpoint rather than a cloud function and decodes the whole response
     * body as a VipSettingsEntity.
     */
    @GET("users/me")
    fun getVipSettings(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<VipSettingsEntity>

    /**
     * The accessories list goes as a single ParamName-annotated body, like setAvatar's Int and
     * backup's favorites list.
     */
    @POST("./functions/v2:profile.setAccessories")
    fun setAccessories(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("accessories") @Body accessories: List<String>
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Sends the avatar as a bare Int, not an object.
     */
    @POST("./functions/v2:profile.setAvatar")
    fun updateAvatar(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("avatar") @Body avatar: Int
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Calls profile.backup; getFavorites reads the list back through profile.me.
     */
    @POST("./functions/v2:profile.backup")
    fun saveFavorites(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @ParamName("favorites") @Body favorites: List<String>
    ): Call<ParseResult<PersonalProfileResponse>>

    /**
     * Same profile.me function as getPersonalProfile, decoded as FavoriteDialogEntity instead.
     */
    @POST("./functions/v2:profile.me")
    fun getFavorites(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<FavoriteDialogEntity>>

    /**
     * Get photo album contents
     *
     * @param sessionToken Parse session token
     * @param photoRequest Photo request
     * @return List of photo responses
     */
    @POST("./functions/getPhotos")
    fun getPhotos(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body photoRequest: PhotoRequestEntity
    ): Call<ParseResult<List<PhotoResponseEntity>>>

    /**
     * No body, only the session header; the reply is a Boolean.
     */
    @POST("./functions/v2:purchase.spTrial")
    fun requestTrialSP(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<Boolean>>

    /**
     * processPurchase, processSubscription and restoreSubscription all take a
     * PurchaseProcessEntity; the first two decode a Unit payload, the restore a Boolean.
     */
    @POST("./functions/v2:purchase.process")
    fun processPurchase(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: PurchaseProcessEntity
    ): Call<ParseResult<Unit>>

    /**
     * Same body and Unit payload as processPurchase; only the function differs.
     */
    @POST("./functions/v2:purchase.androidSubscription")
    fun processSubscription(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: PurchaseProcessEntity
    ): Call<ParseResult<Unit>>

    /**
     * Unlike the two calls above, this one decodes a Boolean payload.
     */
    @POST("./functions/v2:purchase.androidSubscriptionRestore")
    fun restoreSubscription(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: PurchaseProcessEntity
    ): Call<ParseResult<Boolean>>

    /**
     * Writes to Parse's _Installation class without a session header and decodes
     * InstallationResponseEntity directly.
     */
    @POST("classes/_Installation")
    fun saveInstallation(
        @Body request: InstallationRequest
    ): Call<InstallationResponseEntity>

    /**
     * No body, only the session header; the reply is a list of AvailableStickerResponse.
     */
    @POST("./functions/v2:profile.me.stickers")
    fun getAvaialbleStickers(
        @Header("X-Parse-Session-Token") sessionToken: String
    ): Call<ParseResult<List<AvailableStickerResponse>>>

    /**
     * Returns the same DialogEntityDto list type as getMyChats, selected by a TopChatRequestEntity
     * body.
     */
    @POST("./functions/v2:chat.top")
    fun getTopChats(
        @Header("X-Parse-Session-Token") sessionToken: String,
        @Body request: TopChatRequestEntity
    ): Call<ParseResult<List<DialogEntityDto>>>
}
