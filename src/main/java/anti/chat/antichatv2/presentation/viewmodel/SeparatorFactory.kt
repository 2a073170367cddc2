/*
 * Builds a SeparatedPairMapper given "|", used as a lazy initializer.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.SeparatedPairMapper

object SeparatorFactory : () -> SeparatedPairMapper {
    override fun invoke() = SeparatedPairMapper("|")
}
