/*
 * Holds the view model class that TopChatsFragment passes to its ViewModelProvider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.TopChatsViewModel

internal object TopChatsViewModelKey {

    val viewModelClass = TopChatsViewModel::class.java
}
