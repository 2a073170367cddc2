/*
 * Declares a callback contract for showing and hiding details.
 */
package anti.chat.antichatv2.presentation.views.c

interface StateCallbacks {

    fun onShowDetails()
    fun onHideDetails()
}
