/*
 * Singleton factory that gives each caller its own empty MutableLiveData for
 * ConsumableEvent-wrapped ResultCode values. No instance is shared between calls.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.result.status.ResultCode

object MessageResultLiveDataProvider : () -> MutableLiveData<ConsumableEvent<ResultCode>> {
    override operator fun invoke(): MutableLiveData<ConsumableEvent<ResultCode>> { return createMessageResultLiveData() }

    fun createMessageResultLiveData(): MutableLiveData<ConsumableEvent<ResultCode>> = MutableLiveData<ConsumableEvent<ResultCode>>()
}
