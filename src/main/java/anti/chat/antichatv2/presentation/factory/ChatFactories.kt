package anti.chat.antichatv2.presentation.factory

import android.net.Uri
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.model.VideoMode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.CropViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogViewModel
import anti.chat.antichatv2.presentation.viewmodel.EleventhTargetViewModel
import anti.chat.antichatv2.presentation.viewmodel.MediaImageViewModel
import anti.chat.antichatv2.presentation.viewmodel.MediaVideoViewModel
import anti.chat.antichatv2.presentation.viewmodel.MessageViewModel
import anti.chat.antichatv2.presentation.viewmodel.StickerPurchaseViewModel
import anti.chat.antichatv2.presentation.views.fragments.ImageEditFragment.ImageSource

/** Factories of the chat screen's ViewModels (chat, media, message lovers, colour, stickers, karma). */
class DialogViewModelFactory(dialogId: String, app: MainApplication) : ViewModelFactory({ DialogFragmentViewModel(dialogId, app) })

class ImagePreviewViewModelFactory(imageUri: Uri?, imageSource: ImageSource, app: MainApplication) : ViewModelFactory({ CropViewModel(imageUri, imageSource, app) })

class MessageMediaViewModelFactory(entity: MessageMediaEntity, app: MainApplication) : ViewModelFactory({ MediaImageViewModel(entity, app) })

class PlayerViewModelFactory(videoUri: Uri?, dialogId: String, mode: VideoMode, app: MainApplication) : ViewModelFactory({ MediaVideoViewModel(videoUri, dialogId, mode, app) })

class MessageViewModelFactory(messageId: String, dialogId: String, app: MainApplication) : ViewModelFactory({ MessageViewModel(messageId, dialogId, app) })

class EleventhViewModelFactory(app: MainApplication) : ViewModelFactory({ EleventhTargetViewModel(app) })

class StickerSetViewModelFactory(stickerSetId: String, app: MainApplication) : ViewModelFactory({ StickerPurchaseViewModel(app, stickerSetId) })

class IntIdViewModelFactory(productPrice: Int, app: MainApplication) : ViewModelFactory({ DialogViewModel(productPrice, app) })
