/*
 * Creates a string-list MutableLiveData with no value, for lazy initialization.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

object SuggestionsLiveDataFactory : () -> MutableLiveData<List<String>> {
    override fun invoke() = MutableLiveData<List<String>>()
}
