/*
 * Supplies the CreateGroupChatViewModel class, which the fragment uses as the key for its
 * view-model lookup.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.CreateGroupChatViewModel

internal object CreateGroupChatViewModelClassHolder {

    val viewModelClass: Class<CreateGroupChatViewModel>
        get() {
            return CreateGroupChatViewModel::class.java
        }

}
