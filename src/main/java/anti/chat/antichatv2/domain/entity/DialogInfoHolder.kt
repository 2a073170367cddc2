/*
 * Pairs a dialog with its list of info items, each of which reports a view type.
 */
package anti.chat.antichatv2.domain.entity

data class DialogInfoHolder(
    val dialog: DialogEntity,
    val dialogInfoList: List<DialogInfo>,
)
