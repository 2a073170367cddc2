package anti.chat.antichatv2.presentation.factory

import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.AccessorySelectViewModel
import anti.chat.antichatv2.presentation.viewmodel.AntitokenPurchaseViewModel
import anti.chat.antichatv2.presentation.viewmodel.AvatarSelectViewModel
import anti.chat.antichatv2.presentation.viewmodel.ContactsViewModel
import anti.chat.antichatv2.presentation.viewmodel.EntityViewModel
import anti.chat.antichatv2.presentation.viewmodel.GiftPurchaseViewModel
import anti.chat.antichatv2.presentation.viewmodel.GiftViewModel
import anti.chat.antichatv2.presentation.viewmodel.KarmaWallPreferencesViewModel
import anti.chat.antichatv2.presentation.viewmodel.NotificationSettingsViewModel
import anti.chat.antichatv2.presentation.viewmodel.PrivacySecuritySettingsViewModel
import anti.chat.antichatv2.presentation.viewmodel.ProfileDataViewModel
import anti.chat.antichatv2.presentation.viewmodel.ProfileEditViewModel
import anti.chat.antichatv2.presentation.viewmodel.ProfileViewModel
import anti.chat.antichatv2.presentation.viewmodel.StorageViewModel
import anti.chat.antichatv2.presentation.viewmodel.UrlTargetViewModel
import anti.chat.antichatv2.presentation.viewmodel.UserSettingViewModel
import anti.chat.antichatv2.presentation.viewmodel.VisitedProfilesViewModel

// ViewModel factories of the profile, settings and purchases screens (one per fragment that names it).

/** ProfileEditViewModel for ProfileEditFragment and SettingsFragment. */
class BooleanFlagViewModelFactory(editing: Boolean, app: MainApplication) : ViewModelFactory({ ProfileEditViewModel(editing, app) })

/** ProfileDataViewModel for ProfileFragment. */
class ProfileViewModelFactory(profileId: String, sourceId: String?, messageId: String?, isFromChat: Boolean, app: MainApplication) :
    ViewModelFactory({ ProfileDataViewModel(profileId, sourceId, messageId, isFromChat, app) })

/** ProfileViewModel for KarmaWallFragment. */
class ProfileViewModelFactory2(profileId: String, app: MainApplication) : ViewModelFactory({ ProfileViewModel(profileId, app) })

/** GiftViewModel for GiftFragment. */
class ProfileListViewModelFactory(profileId: String, recipientId: String?, app: MainApplication, giftTypes: List<GiftType>?) :
    ViewModelFactory({ GiftViewModel(profileId, recipientId, giftTypes, app) })

/** GiftPurchaseViewModel for GiftPurchaseProcessFragment. */
class GiftViewModelFactory(app: MainApplication, receiverUserId: String, message: String?, giftEntity: GiftEntity, currency: CurrencyType) :
    ViewModelFactory({ GiftPurchaseViewModel(app, receiverUserId, message, giftEntity, currency) })

/** AntitokenPurchaseViewModel for PurchaseAntitokenFragment. */
class ChatViewModelFactory(productType: GiftType?, app: MainApplication) : ViewModelFactory({ AntitokenPurchaseViewModel(productType, app) })

/** EntityViewModel for SuperPowersEditFragment. */
class FirstViewModelFactory(app: MainApplication) : ViewModelFactory({ EntityViewModel(app) })

/** UserSettingViewModel for UserSettingsEditFragment. */
class FourthViewModelFactory(app: MainApplication) : ViewModelFactory({ UserSettingViewModel(app) })

/** VisitedProfilesViewModel for VisitedProfilesFragment. */
class FifthViewModelFactory(app: MainApplication) : ViewModelFactory({ VisitedProfilesViewModel(app) })

/** AvatarSelectViewModel for AvatarSelectFragment. */
class SeventhViewModelFactory(app: MainApplication) : ViewModelFactory({ AvatarSelectViewModel(app) })

/** AccessorySelectViewModel for AccessorySelectFragment. */
class AppViewModelFactory(app: MainApplication) : ViewModelFactory({ AccessorySelectViewModel(app) })

/** NotificationSettingsViewModel for NotificationSettingsFragment. */
class HomeViewModelFactory(app: MainApplication) : ViewModelFactory({ NotificationSettingsViewModel(app) })

/** KarmaWallPreferencesViewModel for KarmaWallSettingsFragment. */
class MainViewModelFactory(app: MainApplication) : ViewModelFactory({ KarmaWallPreferencesViewModel(app) })

/** StorageViewModel for StorageFragment. */
class ProfileSettingsViewModelFactory(application: MainApplication) : ViewModelFactory({ StorageViewModel(application) })

/** PrivacySecuritySettingsViewModel for PrivacySecuritySettingsFragment. */
class SettingsViewModelFactory(app: MainApplication) : ViewModelFactory({ PrivacySecuritySettingsViewModel(app) })

/** ContactsViewModel for ContactsFragment. */
class TwelfthViewModelFactory(app: MainApplication) : ViewModelFactory({ ContactsViewModel(app) })

/** UrlTargetViewModel for WebViewFragment. */
class UrlViewModelFactory(url: String, app: MainApplication) : ViewModelFactory({ UrlTargetViewModel(url, app) })
