/*
 * Declares a callback contract for a primary and a secondary action.
 */
package anti.chat.antichatv2.presentation.views.c

interface ActionCallbacks {

    fun onPrimaryAction()
    fun onSecondaryAction()
}
