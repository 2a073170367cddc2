package anti.chat.antichatv2.presentation.factory

import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.ForceUpdateViewModel
import anti.chat.antichatv2.presentation.viewmodel.MainActivityViewModel
import anti.chat.antichatv2.presentation.viewmodel.WelcomeViewModel

/** MainActivity's view model. */
class SettingsViewModelFactory2(app: MainApplication) : ViewModelFactory({ MainActivityViewModel(app) })

/** The welcome (splash) screen's view model; a screen opened without a click action has UNDEFINED. */
class TypedViewModelFactory(app: MainApplication, action: ClickAction?, payload: String?) :
    ViewModelFactory({ WelcomeViewModel(action ?: ClickAction.UNDEFINED, payload, app) })

/** The forced update screen's view model, for the given package name. */
class PackageViewModelFactory(packageName: String, app: MainApplication) : ViewModelFactory({ ForceUpdateViewModel(packageName, app) })

/** The plain authenticated view model (AuthFragment). */
class SixthViewModelFactory(app: MainApplication) : ViewModelFactory({ BaseAuthenticatedViewModel(app) })

/** The plain authenticated view model (PersonalLinkFragment, PreferenceBaseFragment). */
class EighthViewModelFactory(app: MainApplication) : ViewModelFactory({ BaseAuthenticatedViewModel(app) })
