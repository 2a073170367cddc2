/*
 * Singleton factory that returns a new MutableLiveData<Boolean>, with no value set yet, on every
 * invoke or createBooleanLiveData call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

object BooleanLiveDataProvider : () -> MutableLiveData<Boolean> {
    override operator fun invoke(): MutableLiveData<Boolean> { return createBooleanLiveData() }

    fun createBooleanLiveData(): MutableLiveData<Boolean> { return MutableLiveData<Boolean>() }
}
