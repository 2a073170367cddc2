package anti.chat.antichatv2.presentation.viewmodel.factory

import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.ViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.BlockedUsersViewModel
import anti.chat.antichatv2.presentation.viewmodel.SuperPowersViewModel

// ViewModel factories of the blocked-users and super-powers screens.

/** BlockedUsersViewModel for BlockedUsersFragment. */
class BlockedUsersViewModelFactory(app: MainApplication) : ViewModelFactory({ BlockedUsersViewModel(app) })

/** SuperPowersViewModel for SuperPowersFragment. */
class SuperPowersViewModelFactory(app: MainApplication) : ViewModelFactory({ SuperPowersViewModel(app) })
