package anti.chat.antichatv2.presentation.viewmodel.factory

import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.ViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.CreateGroupChatViewModel

/** Factory of the create-group-chat screen's ViewModel. */
class CreateGroupChatViewModelFactory(app: MainApplication) : ViewModelFactory({ CreateGroupChatViewModel(app) })
