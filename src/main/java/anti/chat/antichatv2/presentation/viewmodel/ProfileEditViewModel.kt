/*
 * Backs profile editing with an in-memory ProfileUpdateEntity that the screen replaces wholesale
 * and that saveProfileChanges sends to ProfileUpdateUseCase. The use case gets the repositories,
 * providers and mappers inherited from the base class, and its ResultCode is posted as a
 * ConsumableEvent. Helpers such as the language list, gender converters and avatar stream are
 * built lazily on first access. The avatar stream re-renders the avatar at high quality for each
 * non-null profile that profileLiveData emits.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.mapper.GenderFilterMapper
import anti.chat.antichatv2.data.mapper.GenderMapper
import anti.chat.antichatv2.data.mapper.SeparatedPairMapper
import anti.chat.antichatv2.data.provider.LanguageListProvider
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.LanguageEntity
import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.usecase.ProfileUpdateUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.flow.filterNotNull

class ProfileEditViewModel(
    private val editing: Boolean,
    application: MainApplication,
) : BaseAuthenticatedViewModel(application) {

    /**
     * Starts as a default entity and is only ever replaced whole, never merged field by field.
     */
    private var editableProfile: ProfileUpdateEntity = ProfileUpdateEntity()

    /**
     * Turns a String into a nullable LanguageEntity with "|" as separator, and is passed to the
     * language list provider.
     */
    private val profileCache: Converter<String, LanguageEntity?> by lazy {
        SeparatedPairMapper("|")
    }

    private val profileListSource: Supplier<List<LanguageEntity>> by lazy {
        LanguageListProvider(application.resources, profileCache)
    }

    /**
     * The JvmName renames the generated getter so it does not clash with the public
     * getProfileList() on the JVM; the same applies to the other renamed properties below.
     */
    @get:JvmName("profileListLazy")
    private val profileList: List<LanguageEntity> by lazy {
        // The list is read from the provider once and then cached for the ViewModel's lifetime.
        profileListSource.get()
    }

    @get:JvmName("currentProfileLiveDataLazy")
    private val currentProfileLiveData: LiveData<AuthenticationEntity> by lazy {
        // filterNotNull drops null emissions, so observers only ever receive a stored profile;
        // asLiveData collects the flow only while it has active observers.
        localPreferences.observeProfile().filterNotNull().asLiveData()
    }

    @get:JvmName("profileDecoderLazy")
    private val profileDecoder: Converter<GenderPreference, ProfileUpdateEntity> by lazy {
        GenderFilterMapper()
    }

    @get:JvmName("profileEncoderLazy")
    private val profileEncoder: Converter<ProfileUpdateEntity, GenderPreference?> by lazy {
        GenderMapper()
    }

    private val avatarLiveData: MediatorLiveData<Bitmap> by lazy {
        MediatorLiveData<Bitmap>().apply {
            // The source is registered only when getLoadingLiveData is first called, and
            // MediatorLiveData forwards source changes only while it is itself observed.
            addSource(profileLiveData) { profile ->
                profile?.let {
                    // Each emission starts its own render, and the bitmap is assigned only when
                    // that render completes.
                    launchAsync {
                        value = chatStream.render(
                            AvatarImage(
                                it.avatar,
                                QualityLevel.HIGH,
                            )
                        )
                    }
                }
            }
        }
    }

    private val useCase: ProfileUpdateUseCase by lazy {
        ProfileUpdateUseCase()
    }

    private val saveResultLiveData: MutableLiveData<ConsumableEvent<ResultCode>> by lazy {
        MutableLiveData()
    }

    fun setEditableProfile(value: ProfileUpdateEntity) {
        editableProfile = value
    }

    fun getThumbnailLiveData(): ProfileUpdateEntity {
        return editableProfile
    }

    fun isEditing() = editing

    fun saveProfileChanges() {
        launchAsync(true) {
            // editableProfile is read when the coroutine runs, so a replacement made before then
            // is what gets saved.
            val result = useCase.updateProfile(
                editableProfile,
                parseServerCalls,
                chatRepositoryShared,
                serverCallProvider,
                localPreferences,
                inboundMapper,
                jsonMapper
            )
            // Each save posts a new ConsumableEvent, even if it carries the same ResultCode as
            // before.
            saveResultLiveData.value = ConsumableEvent(result)
        }
    }

    fun getSaveResult(): LiveData<ConsumableEvent<ResultCode>> {
        return saveResultLiveData
    }

    fun getProfileList(): List<LanguageEntity> {
        return profileList
    }

    fun getCurrentProfileLiveData(): LiveData<AuthenticationEntity> {
        return currentProfileLiveData
    }

    fun getProfileDecoder(): Converter<GenderPreference, ProfileUpdateEntity> {
        return profileDecoder
    }

    fun getProfileEncoder(): Converter<ProfileUpdateEntity, GenderPreference?> {
        return profileEncoder
    }

    fun getLoadingLiveData(): LiveData<Bitmap> {
        return avatarLiveData
    }

    // used by ProfileEditFragment under these names
    fun profileUpdate(): ProfileUpdateEntity = editableProfile

    fun update(value: ProfileUpdateEntity) = setEditableProfile(value)

    fun languages(): List<LanguageEntity> = getProfileList()

    /**
     * Returns a bound reference to profileDecoder.convert, which creates the lazy decoder if it
     * does not exist yet.
     */
    fun interests(): (GenderPreference) -> ProfileUpdateEntity = profileDecoder::convert
}
