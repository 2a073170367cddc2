/*
 * Supplies a filter LiveData preset to an empty string, so filtering runs before any text is set.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

internal object EmptyUsernameSupplier : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
                .apply { value = "" }
    }
}
