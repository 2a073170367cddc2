/*
 * Singleton factory that returns a new MutableLiveData<String>, with no value set, on every invoke
 * or createThumbnailLiveData call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

object StringLiveDataProvider : () -> MutableLiveData<String> {
    override operator fun invoke(): MutableLiveData<String> { return createThumbnailLiveData() }

    fun createThumbnailLiveData(): MutableLiveData<String> { return MutableLiveData<String>() }
}
