/*
 * Callbacks for a selection action and for changed selected and total counts.
 */
package anti.chat.antichatv2.presentation.views.dialogselect.listener

interface SelectionListener {

    fun onAction()

    fun onSelectionChanged(totalSelected: Int, totalItems: Int)

}
