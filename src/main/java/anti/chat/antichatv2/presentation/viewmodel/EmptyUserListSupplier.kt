/*
 * Lazy initializer for a MutableLiveData preset to an empty list, so readers start from a value
 * rather than null.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.ProfileEntity

internal object EmptyUserListSupplier : () -> MutableLiveData<List<ProfileEntity>> {
    override fun invoke(): MutableLiveData<List<ProfileEntity>> {
        return MutableLiveData<List<ProfileEntity>>()
                .apply { value = listOf() }
    }
}
