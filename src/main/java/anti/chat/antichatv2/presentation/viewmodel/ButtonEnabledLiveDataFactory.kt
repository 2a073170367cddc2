/*
 * Creates a Boolean MutableLiveData with no value, for lazy initialization.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

object ButtonEnabledLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData<Boolean>()
}
