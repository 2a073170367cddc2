package anti.chat.antichatv2.presentation.viewmodel.factory

import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.ViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.CreateGroupChatViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogSelectionViewModel
import anti.chat.antichatv2.presentation.viewmodel.TopChatsViewModel

/** Factory of CreateGroupChatFragment's [CreateGroupChatViewModel]. */
class CreateGroupChatViewModelFactory(app: MainApplication) : ViewModelFactory({ CreateGroupChatViewModel(app) })

/** Factory of the chat lists' shared [DialogSelectionViewModel] (views.fragment.ChatsFragment). */
class DialogSelectedViewModelFactory(app: MainApplication) : ViewModelFactory({ DialogSelectionViewModel(app) })

/** Factory of TopChatsFragment's [TopChatsViewModel]. */
class TopChatsViewModelFactory(app: MainApplication) : ViewModelFactory({ TopChatsViewModel(app) })
