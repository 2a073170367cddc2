/*
 * Keeps profiles whose name contains the filter text, ignoring case, from a list fixed at
 * construction; Transformations.map calls apply on each filter change.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.arch.core.util.Function
import anti.chat.antichatv2.domain.entity.ProfileEntityWithBlockState

internal class UsernameFilter constructor(
        private val list: List<ProfileEntityWithBlockState>
) : Function<String, List<ProfileEntityWithBlockState>> {
    override fun apply(s: String?): List<ProfileEntityWithBlockState> {
        return list.filter { it.profileEntity.profileName.contains(s ?: "", true) }
    }
}
