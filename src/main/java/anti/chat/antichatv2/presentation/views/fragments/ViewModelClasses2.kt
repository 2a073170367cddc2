/*
 * Class token used as the key for fetching MainChatsViewModel.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MainChatsViewModel

val MAIN_CHATS_VIEW_MODEL = MainChatsViewModel::class.java
