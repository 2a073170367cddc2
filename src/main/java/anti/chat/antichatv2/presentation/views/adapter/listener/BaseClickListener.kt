package anti.chat.antichatv2.presentation.views.adapter.listener

import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener

/** Base of the chat screen's item click listeners (messages, links, stickers, sticker sets). */
abstract class BaseClickListener<T> : ItemClickListener<T>
