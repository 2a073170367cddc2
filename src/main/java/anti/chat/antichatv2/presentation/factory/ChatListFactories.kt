package anti.chat.antichatv2.presentation.factory

import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.ChatInfoViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogCategoryViewModel
import anti.chat.antichatv2.presentation.viewmodel.GiftRecipientsViewModel
import anti.chat.antichatv2.presentation.viewmodel.MainChatsViewModel
import anti.chat.antichatv2.presentation.viewmodel.MainSliderViewModel

/** Factory of MainChatsFragment's [MainChatsViewModel]. */
class HomeViewModelFactory2(app: MainApplication) : ViewModelFactory({ MainChatsViewModel(app) })

/** Factory of ChatsPagerFragment's [MainSliderViewModel]. */
class TenthViewModelFactory(app: MainApplication) : ViewModelFactory({ MainSliderViewModel(app) })

/** Factory of DialogSelectionFragment's [DialogCategoryViewModel] for one chat filter. */
class ChatTypeViewModelFactory(filter: ChatFilter, app: MainApplication) : ViewModelFactory({ DialogCategoryViewModel(filter, app) })

/** Factory of ChatInfoFragment's [ChatInfoViewModel] for one dialog. */
class DialogIdViewModelFactory(dialogId: String, app: MainApplication) : ViewModelFactory({ ChatInfoViewModel(dialogId, app) })

/** Factory of GiftRecipientFragment's [GiftRecipientsViewModel] for one dialog. */
class DialogViewModelFactory2(app: MainApplication, dialogId: String) : ViewModelFactory({ GiftRecipientsViewModel(dialogId, app) })
