/*
 * Singleton factory that gives each caller a new, empty MutableLiveData for
 * ConsumableEvent-wrapped Result<DialogEntity> values. Separate calls never share an instance.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.event.ConsumableEvent

object EventResultLiveDataProvider : () -> MutableLiveData<ConsumableEvent<Result<DialogEntity>>> {
    override operator fun invoke(): MutableLiveData<ConsumableEvent<Result<DialogEntity>>> { return createEventResultLiveData() }

    fun createEventResultLiveData(): MutableLiveData<ConsumableEvent<Result<DialogEntity>>> = MutableLiveData<ConsumableEvent<Result<DialogEntity>>>()
}
