package anti.chat.antichatv2.presentation.factory

import anti.chat.antichatv2.domain.accessor.ValueGetter
import anti.chat.antichatv2.domain.accessor.ValueSetter
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.conversation.LoginViewModel
import anti.chat.antichatv2.presentation.viewmodel.EmailViewModel
import anti.chat.antichatv2.presentation.viewmodel.GenderAgeRegistrationViewModel
import anti.chat.antichatv2.presentation.viewmodel.IntroViewModel
import anti.chat.antichatv2.presentation.viewmodel.PasswordRecoveryViewModel
import anti.chat.antichatv2.presentation.viewmodel.PhoneRegistrationViewModel
import anti.chat.antichatv2.presentation.viewmodel.RegFiveViewModel
import anti.chat.antichatv2.presentation.viewmodel.RegFourViewModel
import anti.chat.antichatv2.presentation.viewmodel.RegOneViewModel
import anti.chat.antichatv2.presentation.viewmodel.RegTwoViewModel
import anti.chat.antichatv2.presentation.viewmodel.RegistrationHolderFragmentViewModel
import anti.chat.antichatv2.presentation.viewmodel.UsernameViewModel

// ViewModel factories of the login and registration screens, one per fragment that names it.

/** LoginFragment: a missing navigation action is the default, UNDEFINED. */
class ConversationViewModelFactory(app: MainApplication, intentActionType: ClickAction?, payload: String?) :
    ViewModelFactory({ LoginViewModel(intentActionType ?: ClickAction.UNDEFINED, payload, app) })

/** RegistrationHolderFragment. */
class ChatListViewModelFactory(app: MainApplication) : ViewModelFactory({ RegistrationHolderFragmentViewModel(app) })

/** UsernameFragment (registration step 1). */
class DataBusViewModelFactory(dataBus: ValueSetter<String>?, app: MainApplication) :
    ViewModelFactory({ RegOneViewModel(dataBus, app) })

/** PasswordFragment (registration step 2). */
class UsernameViewModelFactory(usernameDataBus: ValueGetter<String>, app: MainApplication) :
    ViewModelFactory({ RegTwoViewModel(usernameDataBus, app) })

/** AgeGenderFragment (registration step 3). */
class GalleryViewModelFactory(app: MainApplication) : ViewModelFactory({ GenderAgeRegistrationViewModel(app) })

/** RegFourFragment (registration step 4). */
class SearchViewModelFactory(app: MainApplication) : ViewModelFactory({ RegFourViewModel(app) })

/** EmailRegistrationFragment (registration step 5). */
class ContactsViewModelFactory(app: MainApplication) : ViewModelFactory({ RegFiveViewModel(app) })

/** PhoneEntryFragment (registration step 6). */
class LoginViewModelFactory(app: MainApplication) : ViewModelFactory({ PhoneRegistrationViewModel(app) })

/** IntroViewPagerFragment. */
class AuthViewModelFactory(response: ResultCode, app: MainApplication) :
    ViewModelFactory({ IntroViewModel(response, app) })

/** ForgotPasswordFragment. */
class StringIdViewModelFactory(emailOrLogin: String?, app: MainApplication) :
    ViewModelFactory({ PasswordRecoveryViewModel(emailOrLogin, app) })

/** EmailTakenFragment. */
class UsernameViewModelFactory2(email: String, app: MainApplication) : ViewModelFactory({ EmailViewModel(email, app) })

/** LastAuthenticatedUsernameFragment. */
class UsernameViewModelFactory3(username: String, app: MainApplication) :
    ViewModelFactory({ UsernameViewModel(username, app) })
